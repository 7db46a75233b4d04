/*
 * Binds a banner ad style to the ssdk_native_ad_style_8 layout by handing the base style child
 * views of rootView, looked up by id, once the base constructor returns. One button view serves as
 * both the click target and the button text. The icon, description and logo slots return null, so
 * the base style gets no view for them. The marquee view is hidden at construction and toggled
 * later through setMarqueeVisible. The banner image area is drawn by an AdvancedBannerRender.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.telmeno.core.R;
import com.telmeno.core.adcore.ad.view.banner_render.AdvancedBannerRender;

public class BannerAdViewHolder extends BaseAdStyle {
    /**
     * Looked up once in the constructor; it is null when the layout has no adMarqueeView.
     */
    private final View adMarqueeView;
    public BannerAdViewHolder(Context context, ViewGroup parent) {
        super(context, parent);
        adMarqueeView = rootView.findViewById(R.id.adMarqueeView);

        if (adMarqueeView != null) {
            ImageViewUtils.hide(adMarqueeView);
        }
    }

    @Override
    @NonNull
    public View getClickView() {
        return rootView.findViewById(R.id.tv_ad_btn);
    }

    @Override
    public int getLayoutId() {
        return R.layout.ssdk_native_ad_style_8;
    }

    @Override
    public TextView getButtonTextView() {
        return rootView.findViewById(R.id.tv_ad_btn);
    }

    @Override
    public ViewGroup getBannerContainer() {
        return rootView.findViewById(R.id.fl_ad_img);
    }

    @Override
    public View getCloseView() {
        return rootView.findViewById(R.id.close_btn);
    }

    @Override
    public ImageView getAdTagView() {
        return rootView.findViewById(R.id.iv_tag);
    }

    @Override
    public TextView getTitleView() {
        return rootView.findViewById(R.id.tv_ad_title);
    }

    @Override
    public void setMarqueeVisible(boolean isVisible) {
        // The base class is told first, then this layout's marquee view is shown or hidden to
        // match.
        super.setMarqueeVisible(isVisible);
        if (isVisible) {
            ImageViewUtils.show(adMarqueeView);
        } else {
            ImageViewUtils.hide(adMarqueeView);
        }
    }

    @Override
    public ImageView getIconView() {
        return null;
    }
    @Override
    protected TextView getDiscountTagView() {
        return rootView.findViewById(R.id.discount_tag);
    }
    @Override
    @Nullable
    public ViewGroup getShakeGroup() {
        return rootView.findViewById(R.id.fl_shake_group);
    }

    @Override
    public TextView getDescView() {
        return null;
    }

    @Override
    public ImageView getLogoView() {
        return null;
    }

    @Override
    protected void initBannerRender() {
        // Renders into the fl_ad_img container that getBannerContainer returns.
        setBannerRender(new AdvancedBannerRender(getBannerContainer()));
    }
}
