/*
 * Renders a splash ad layout with a blurred backdrop and a three-second close countdown. bindData
 * looks up the close ring, close button and background image, and sizes the button's margins from
 * the ring width. It then builds the countdown animator and shows the layout. The animator only
 * starts in onLayoutReady, which is posted to run after the banner container lays out, and it
 * clicks the close button when it ends. initBannerRender installs a render whose loaded image is
 * blurred into the background, and releaseAnimator stops and drops the countdown.
 */
package unnamed;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.telmeno.core.R;
import com.telmeno.core.adcore.ad.view.CircleProgressView2;
import com.telmeno.core.adcore.ad.view.banner_render.AdvancedBannerRender;

import java.util.concurrent.TimeUnit;

public class SplashAdView extends BaseAdStyle {
    private ImageView backgroundImage;
    private CircleProgressView2 closeProgressView;
    private ValueAnimator animator;
    private View closeButton;

    public SplashAdView(Context context, ViewGroup container) {
        super(context, container);
    }

    /***
     * 对Bitmap进行模糊处理
     *
     * @param context 上下文
     * @param bitmap  需要进行高斯模糊的Bitmap对象
     */
    protected Bitmap blurBitmap(Context context, Bitmap bitmap) {
        // rs is declared outside the try so the finally block can destroy it whether blurring
        // succeeds or throws.
        RenderScript rs = null;
        Bitmap bitmapForBlur;
        try {
            // 创建输出用的Bitmap和RenderScript
            bitmapForBlur = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            rs = RenderScript.create(context.getApplicationContext());
            // Allocation分配内存
            Allocation allocationIn = Allocation.createFromBitmap(rs, bitmap);
            Allocation allocationOut = Allocation.createFromBitmap(rs, bitmapForBlur);
            // RenderScript内置的高斯模糊脚本
            ScriptIntrinsicBlur scriptIntrinsicBlur = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));

            // 传入模糊半径
            scriptIntrinsicBlur.setRadius(5.0f);
            // 将allocationIn对象赋值给高斯模糊要处理的对象
            scriptIntrinsicBlur.setInput(allocationIn);
            // 开始处理，将处理后的数据输出到allocationOut
            scriptIntrinsicBlur.forEach(allocationOut);
            // 拷贝到输出的Bitmap上
            allocationOut.copyTo(bitmapForBlur);
            // 在模糊结果上叠加一层颜色
            new Canvas(bitmapForBlur).drawColor(Color.parseColor(StringDecoder.decode("DgkABAYPAAEB")));
        } catch (Exception exp) {
            // Any failure yields null, which the banner render treats as a reason to hide the
            // background.
            return null;
        } finally {
            if (rs != null) {
                rs.destroy();
            }
        }
        return bitmapForBlur;
    }

    /**
     * Listeners are removed before cancel, so cancelling here does not reach onAnimationEnd and
     * its automatic close click.
     */
    public void releaseAnimator() {
        if (animator != null) {
            animator.removeAllUpdateListeners();
            animator.removeAllListeners();
            animator.cancel();
            animator = null;
        }
    }

    protected void onLayoutReady() {
        if (container != null) {
            // Height over width is compared with 16:9. A 1080x2340 container gives about 2.17 and
            // shows the blurred background, while 1080x1620 gives 1.5 and hides it.
            float scaleRate = container.getMeasuredHeight() * 1.0f / container.getMeasuredWidth();
            if (scaleRate > (16f / 9)) {
                ImageViewUtils.show(backgroundImage);
            } else {
                ImageViewUtils.hide(backgroundImage);
            }
        }
        // The countdown starts only here, so its three seconds count from when the layout is
        // measured, not from bindData.
        if (animator != null) {
            animator.start();
        }
    }

    protected void showSplashLayout() {
        ViewGroup bannerContainer = getBannerContainer();
        container.findViewById(R.id.sceneadsdk_splash_ad_layout_other).setVisibility(View.VISIBLE);
        // Posting queues onLayoutReady on the view's message queue, so it runs after the current
        // pass, when the container has measured sizes.
        bannerContainer.post(new Runnable() {
            @Override
            public void run() {
                onLayoutReady();
            }
        });
    }

    @NonNull
    @Override
    public View getClickView() {
        return container.findViewById(R.id.sceneadsdk_splash_ad_layout_other);
    }

    @Override
    public int getLayoutId() {
        return R.layout.ssdk_splash_style_layout_1;
    }

    @Override
    public ImageView getLogoView() {
        // This layout has no logo view.
        return null;
    }

    @Override
    public TextView getButtonTextView() {
        return container.findViewById(R.id.default_btn);
    }

    @Override
    public ViewGroup getBannerContainer() {
        return container.findViewById(R.id.fl_ad_img);
    }

    @Override
    public void bindData(AdContent<?> adContent) {
        closeProgressView = container.findViewById(R.id.sceneadsdk_splash_ad_close_progress);
        closeButton = container.findViewById(R.id.close_btn);
        backgroundImage = container.findViewById(R.id.sceneadsdk_splash_ad_iv_bg);
        Context context = closeProgressView.getContext();
        // The ring's stroke width in pixels also sets the close button's margins.
        int processWidth = context.getResources().getDimensionPixelOffset(R.dimen.ssdk_splash_style_close_progress_width);
        closeProgressView.setProcessColor(ContextCompat.getColor(context, R.color.ssdk_splash_style_close_progress_color));
        closeProgressView.setProcessWidth(processWidth);
        ViewGroup.LayoutParams layoutParams = closeButton.getLayoutParams();
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            // The button is inset by half the stroke width on every side; for example, a width of
            // 8 px gives 4 px margins.
            int offset = (int) (processWidth / 2f);
            ((ViewGroup.MarginLayoutParams) layoutParams).setMargins(offset, offset, offset, offset);
            closeButton.setLayoutParams(layoutParams);
        }

        // 倒计时动效，结束时自动点击关闭按钮
        animator = ValueAnimator.ofFloat(0, 1f);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float valueFloat = (float) animation.getAnimatedValue();
                closeProgressView.setProgress(valueFloat);
            }
        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // At the end of the countdown the close button is clicked in code, running the
                // same click handler a user tap would.
                SplashAdView.this.closeButton.performClick();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        // Three seconds, that is 3000 ms.
        animator.setDuration(TimeUnit.SECONDS.toMillis(3));
        // The animator exists before the base binding runs and is handed to the ring afterwards;
        // showSplashLayout comes last, so the countdown cannot start before these steps.
        super.bindData(adContent);
        this.closeProgressView.setAnimator(animator);
        showSplashLayout();
    }

    @Override
    public View getCloseView() {
        return closeButton;
    }

    @Override
    public TextView getTitleView() {
        return container.findViewById(R.id.sceneadsdk_default_ad_title);
    }

    @Override
    public ImageView getAdTagView() {
        return container.findViewById(R.id.ad_tag);
    }

    @Override
    public TextView getDescView() {
        return container.findViewById(R.id.ad_subtitle);
    }

    @Override
    public ImageView getIconView() {
        return container.findViewById(R.id.ad_icon);
    }

    @Override
    protected void initBannerRender() {
        // The banner render is extended so that each loaded image also feeds the blurred
        // background.
        AdvancedBannerRender advancedBannerRender = new AdvancedBannerRender(getBannerContainer()) {
            @Override
            protected void onImageLoaded(Bitmap bitmap, ImageView imageView) {
                super.onImageLoaded(bitmap, imageView);
                // The blur keeps the loaded bitmap's size, and its result is center-cropped into
                // the background.
                Bitmap blurBitmap = blurBitmap(imageView.getContext(), bitmap);
                if (blurBitmap != null) {
                    backgroundImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    backgroundImage.setImageBitmap(blurBitmap);
                } else {
                    // If blurring failed, the background image is hidden instead of being set.
                    ImageViewUtils.hide(backgroundImage);
                }
            }
        };
        advancedBannerRender.setImageStyle(1);
        setBannerRender(advancedBannerRender);
    }
}
