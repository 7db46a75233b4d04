/*
 * Binds the ssdk_native_ad_style_locker2 layout to the view roles BaseAdStyle asks for, looking
 * each one up by id in rootView. The button doubles as the click target, and the layout offers no
 * logo. Banner images are drawn by an AdvancedBannerRender placed in the banner container.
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

public class NativeAdLockerHolder extends BaseAdStyle {
    public NativeAdLockerHolder(Context context, ViewGroup container) {
        super(context, container);
    }

    @NonNull
    @Override
    public View getClickView() {
        // Returns the button view, so the click target and the button text are the same view.
        return getButtonTextView();
    }

    @Override
    public int getLayoutId() {
        return R.layout.ssdk_native_ad_style_locker2;
    }

    @Override
    public TextView getButtonTextView() {
        return rootView.findViewById(R.id.btn);
    }

    @Override
    public ViewGroup getBannerContainer() {
        return rootView.findViewById(R.id.banner_container);
    }

    @Override
    public ImageView getLogoView() {
        // There is no logo view; callers get null and must handle it.
        return null;
    }

    @Override
    public View getCloseView() {
        return rootView.findViewById(R.id.close_btn);
    }

    @Override
    public TextView getTitleView() {
        return rootView.findViewById(R.id.title);
    }

    @Override
    public ImageView getAdTagView() {
        return rootView.findViewById(R.id.ad_tag);
    }

    @Override
    public TextView getDescView() {
        return rootView.findViewById(R.id.des);
    }

    @Override
    public ImageView getIconView() {
        return rootView.findViewById(R.id.icon);
    }

    @Override
    protected void initBannerRender() {
        // Builds the render on the banner container, so the layout must already be inflated into
        // rootView when this runs.
        setBannerRender( new AdvancedBannerRender(getBannerContainer()));
    }
}
