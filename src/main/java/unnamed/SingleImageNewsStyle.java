/*
 * Defines a news-style native ad layout with one image. It maps each role the renderer asks for to
 * a view in ssdk_native_ad_style_15 and returns null for the ad tag, logo and close views. The
 * banner image is rendered with rounded corners.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.telmeno.core.R;
import com.telmeno.core.adcore.ad.view.banner_render.AdvancedBannerRender;

public class SingleImageNewsStyle extends BaseAdStyle {

    public SingleImageNewsStyle(Context mContext, ViewGroup container) {
        super(mContext, container);
    }

    @Override
    @NonNull
    public View getClickView() {
        // The button text view is also the click target.
        return getButtonTextView();
    }

    @Override
    public int getLayoutId() {
        return R.layout.ssdk_native_ad_style_15;
    }

    @Override
    public TextView getButtonTextView() {
        return rootView.findViewById(R.id.tv_btn);
    }

    @Override
    public ViewGroup getBannerContainer() {
        return rootView.findViewById(R.id.news_single_img);
    }

    @Override
    public TextView getTitleView() {
        return rootView.findViewById(R.id.news_title);
    }

    @Override
    public ImageView getAdTagView() {
        // Null here and in getLogoView means this layout has no tag or logo view to fill.
        return null;
    }

    @Override
    public TextView getDescView() {
        return rootView.findViewById(R.id.news_info);
    }

    @Override
    public ImageView getLogoView() {
        return null;
    }

    @Override
    public View getCloseView() {
        // Null, so BaseAdStyle.bindData installs no close handling for this style.
        return null;
    }

    @Override
    protected void initBannerRender() {
        // The corner radius is read in pixels from the ad_style_15_corner dimension, so it follows
        // the screen density.
        int defaultCornerRadius = getContext().getResources().getDimensionPixelSize(R.dimen.ad_style_15_corner);
        setBannerRender(new AdvancedBannerRender(getBannerContainer(),
                defaultCornerRadius));
    }
}
