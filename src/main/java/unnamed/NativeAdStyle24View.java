/*
 * Minimal style 24 ad view. Only the icon is looked up, and the whole root view serves as the
 * click target. The title, description, tag, logo, button, close and banner getters all return
 * null, and banner rendering is a no-op.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.telmeno.core.R;

public class NativeAdStyle24View extends BaseAdStyle {

    public NativeAdStyle24View(Context context, ViewGroup container) {
        super(context, container);
    }

    @Override
    public int getLayoutId() {
        return R.layout.ssdk_native_ad_style_24;
    }

    @Override
    public TextView getButtonTextView() {
        return null;
    }

    @Override
    public ViewGroup getBannerContainer() {
        return null;
    }

    @Override
    @NonNull
    public View getClickView() {
        // The entire rootView is the click area, which meets the @NonNull contract without a
        // dedicated button.
        return rootView;
    }

    @Override
    public View getCloseView() {
        return null;
    }

    @Override
    public TextView getTitleView() {
        return null;
    }

    @Override
    public ImageView getLogoView() {
        return null;
    }

    /**
     * Left empty because this style has no banner container; getBannerContainer returns null.
     */
    @Override
    protected void initBannerRender() {

    }

    @Override
    public ImageView getAdTagView() {
        return null;
    }

    @Override
    public TextView getDescView() {
        return null;
    }

    @Override
    public ImageView getIconView() {
        ImageView imageView = rootView.findViewById(R.id.iv_ad_icon);
        return imageView;
    }
}
