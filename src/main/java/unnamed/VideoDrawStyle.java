/*
 * Renders a draw-style video ad layout whose action button gets a rounded gradient background and
 * an optional text color, applied each time getButtonTextView is called. Callers can replace the
 * gradient or text color before the view is fetched. The banner container is rendered with image
 * style 2, and no logo or close view is provided, so BaseAdStyle's close handling stays off.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.SizeUtils;
import com.telmeno.core.R;
import com.telmeno.core.adcore.ad.view.banner_render.AdvancedBannerRender;

public class VideoDrawStyle extends BaseAdStyle {

    /**
     * Kept at two or more entries by setGradientColors, which matches the length check in
     * getButtonTextView.
     */
    private int[] gradientColors = new int[]{0xFFF5454D, 0xFFC835F4};
    /**
     * Parsed once per instance; setTextColor replaces it, and a value of 0 means no color is
     * applied.
     */
    private int textColor = Color.parseColor(StringDecoder.decode(""));

    public VideoDrawStyle(Context mContext, ViewGroup container) {
        super(mContext, container);
    }
    /**
     * A single color is doubled into a flat two-stop gradient, so {c} becomes {c, c}; null or
     * empty input keeps the current colors.
     */
    public void setGradientColors(int[] colors) {
        if (colors != null && colors.length > 1) {
            gradientColors = colors;
        } else if (colors != null && colors.length == 1) {
            gradientColors = new int[]{colors[0],colors[0]};
        }
    }
    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    @Override
    @NonNull
    public View getClickView() {
        return rootView.findViewById(R.id.click_view);
    }

    @Override
    public int getLayoutId() {
        return R.layout.ssdk_video_draw_style_layout;
    }

    @Override
    public TextView getButtonTextView() {
        TextView textView = rootView.findViewById(R.id.ad_btn);
        // Each call builds and applies a new drawable, so changes made through the setters appear
        // the next time this is called.
        if (gradientColors != null && gradientColors.length > 1) {
            GradientDrawable backgroundGradientDrawable = new GradientDrawable(GradientDrawable.Orientation.BL_TR,
                    gradientColors);
            // The corner radius is 22 dp converted to pixels for the current screen.
            backgroundGradientDrawable.setCornerRadius(SizeUtils.dp2px(22.0f));
            backgroundGradientDrawable.setShape(GradientDrawable.RECTANGLE);
            textView.setBackground(backgroundGradientDrawable);
        }
        // A color of 0 is treated as unset and leaves the layout's own text color.
        if (textColor != 0) {
            textView.setTextColor(textColor);
        }
        return textView;
    }


    @AdvancedBannerRender.ImageStyle
    protected int getImageStyle() {
        // Read by initBannerRender and passed to the render unchanged.
        return 2;
    }

    @Override
    public ViewGroup getBannerContainer() {
        return rootView.findViewById(R.id.ad_view_container);
    }

    @Override
    public TextView getTitleView() {
        return rootView.findViewById(R.id.ad_title);
    }

    @Override
    public ImageView getAdTagView() {
        return rootView.findViewById(R.id.ad_tag);
    }

    @Override
    public TextView getDescView() {
        return rootView.findViewById(R.id.ad_des);
    }

    @Override
    public ImageView getLogoView() {
        return null;
    }

    @Override
    public ImageView getIconView() {
        // Supplies an icon view, which SingleImageNewsStyle does not override.
        return rootView.findViewById(R.id.ad_icon);
    }

    @Override
    public View getCloseView() {
        return null;
    }

    @Override
    protected void initBannerRender() {
        // Uses the render's constructor without a corner radius, then sets the image style before
        // handing the render over.
        AdvancedBannerRender bannerRender = new AdvancedBannerRender(getBannerContainer());
        bannerRender.setImageStyle(getImageStyle());
        setBannerRender(bannerRender);
    }
}
