/*
 * Lays out a native news-style ad with a title, a close button and one image drawn by an advanced
 * banner renderer inside the news image container. The whole root view is the click target. The ad
 * tag, icon, description and button text getters return null.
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

public class NewsSingleImageAdView extends BaseAdStyle {

    public NewsSingleImageAdView(Context context, ViewGroup parent) {
        super(context, parent);
    }

    @Override
    protected void initBannerRender() {
        // The renderer draws into the same container that getBannerContainer returns, so changing
        // that id moves the image.
        setBannerRender(new AdvancedBannerRender(getBannerContainer(), true));
    }

    @Override
    public ViewGroup getBannerContainer() {
        return rootView.findViewById(R.id.news_single_img);
    }

    @Override
    public int getLayoutId() {
        return R.layout.ssdk_native_ad_style_23;
    }

    @Override
    public TextView getTitleView() {
        return rootView.findViewById(R.id.news_title);
    }

    @Override
    public ImageView getAdTagView() {
        return null;
    }

    @Override
    public ImageView getIconView() {
        return null;
    }

    @Override
    public TextView getDescView() {
        return null;
    }

    @Override
    public TextView getButtonTextView() {
        return null;
    }

    @Override
    public View getCloseView() {
        return rootView.findViewById(R.id.close_btn);
    }

    @Override
    @NonNull
    public View getClickView() {
        return rootView;
    }

}
