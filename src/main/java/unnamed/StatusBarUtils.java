/*
 * Static helpers for the Android status bar: measuring its height, and setting color, translucency
 * and light-icon mode on an Activity or Window, with branches by API level. The height is found
 * once and cached in a static field. The lookup tries a resource id read by reflection, then a
 * resource looked up by name, then a 36dp default. setTranslucentStatusBar delegates to
 * setStatusBar, which calls setLightStatusBar on API 23 and later.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.SizeUtils;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.lang.reflect.Field;

public class StatusBarUtils {

    /**
     * Shared cache for all callers; zero or negative means not yet found, so the lookup runs
     * again.
     */
    private static int statusBarHeight;

    /**
     * 默认 statusBar 高度
     */
    private static int getDefaultStatusBarHeight() {
        return SizeUtils.dp2px(36.0F);
    }

    private static int getResourceStatusBarHeight(Resources resources) {
        // -1 marks not found; getIdentifier returns 0 when no resource matches, which fails the
        // check below.
        int result = -1;
        int resourceId = resources.getIdentifier(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""));
        if (resourceId > 0) {
            result = resources.getDimensionPixelSize(resourceId);
        }
        return result;
    }

    public static void setLightStatusBar(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Window window = activity.getWindow();
            View decor = window.getDecorView();
            // OR keeps the flags already set on the decor view.
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    /*
     * 依次尝试：反射取得的资源 Id、按名称查找的资源，最后使用默认高度；结果会被缓存。
     */
    public static int getStatusBarHeight(Resources res) {
        // A null Resources returns the default height without touching the cache.
        if (res == null) {
            return getDefaultStatusBarHeight();
        }

        if (statusBarHeight <= 0) {
            // Loads a class by name, creates an instance and reads one public field, parsing its
            // string as a resource id; any exception is printed and the next fallback is tried.
            try {
                Class<?> clazz = Class.forName(StringDecoder.decode(""));
                Object object = clazz.newInstance();
                Field field = clazz.getField(StringDecoder.decode(""));
                int resourceId = Integer.parseInt(field.get(object).toString());
                statusBarHeight = res.getDimensionPixelSize(resourceId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (statusBarHeight <= 0) {
            statusBarHeight = getResourceStatusBarHeight(res);
        }

        // If both lookups fail, the default is cached, e.g. dp2px(36) = 108 px at density 3.0, and
        // later calls no longer retry.
        if (statusBarHeight <= 0) {
            statusBarHeight = getDefaultStatusBarHeight();
        }

        return statusBarHeight;
    }

    /**
     * Set View fill to status bar height
     */
    public static void setViewStatusBarHeight(Context context, View view) {
        // Below KitKat, or when the view has no layout params, the view is left as it is.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            ViewGroup.LayoutParams params = view.getLayoutParams();
            int statusBarHeight = getStatusBarHeight(context.getResources());
            if (params != null) {
                params.height = statusBarHeight;
                view.setLayoutParams(params);
            }
        }
    }
    /**
     *  设置状态栏沉浸且要状态栏字体颜色
     * @param activity
     * @param lightMode
     */
    public static void setStatusBar(@NonNull Activity activity, boolean lightMode, int startStatusBarColor,int endStatusBarColor) {
        Window window = activity.getWindow();

        // The start color is used on API 23 and later, where light icons can be set; the end color
        // is used on API 21–22 and with the KitKat tint, where lightMode has no effect.
        int endStatus = endStatusBarColor ;
        int startStatus = startStatusBarColor;

        // SDK版本 >= 5.0 时，使用新的方法来实现透明状态栏效果
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // 先清除透明状态栏的 FLAG
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // 再设置出现系统状态栏的 FLAG
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS); //需要设置这个才能设置状态栏颜色
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // 设置状态栏颜色，需要时切换为亮色状态栏
                window.setStatusBarColor(startStatus);
                if (lightMode) {
                    setLightStatusBar(activity);
                }
            } else {
                // 兼容Android5.0，直接设置状态栏颜色
                window.setStatusBarColor(endStatus);
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // SDK版本 >= 4.4 且 < 5.0 时，使用 StatusBarTintManager 进行设置
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // A tint manager failure is swallowed, leaving only the translucent flag.
            try {
                //使用StatusBarTintManager着色
                SystemBarTintManager tintManager = new SystemBarTintManager(activity);
                tintManager.setStatusBarTintEnabled(true);
                tintManager.setTintColor(endStatus);
            } catch (Exception e) {

            }
        }
    }


    /**
     * to make the activity's status bar be Transparent
     *
     * @param activity
     * @param lightMode true means white text and icon, false means dark text and icon
     */
    public static void setTranslucentStatusBar(Activity activity, boolean lightMode) {
        if (null == activity) {
            return;
        }
        // lightMode is inverted for setStatusBar, which treats true as dark icons. With lightMode
        // false, API 23 and later gets a transparent bar with dark icons, and older versions get
        // 0x33000000, black at 51/255 alpha. With lightMode true, the bar is transparent
        // everywhere and the light-icon flag is not set.
        setStatusBar(activity, !lightMode, Color.TRANSPARENT, !lightMode ? 0x33000000 : Color.TRANSPARENT);
    }


    /**
     * Makes the status bar translucent, or the window fullscreen on older versions.
     *
     * @param window The window where the status bar should be set.
     */
    public static void setTranslucentWindow(Window window) {
        /*
         * If the build version is lower than KitKat, we just make
         * the window fullscreen.
         */
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }
}
