/*
 * Binds the interaction layout ssdk_interction_style_13 to the BaseAdView contract by returning
 * its views, looked up by id in rootView. The description and logo getters return null, so this
 * style supplies no such views. adjustStatusBarHeight first runs the base adjustment, then sizes a
 * placeholder view to the status bar height. getStyleType reports a fixed style number to the base
 * class.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.telmeno.core.R;

public class InteractionNativeAdView extends BaseAdView {

    public InteractionNativeAdView(Context context, ViewGroup container) {
        super(context,container);
    }

    @Override
    public int getLayoutId() {
        return R.layout.ssdk_interction_style_13;
    }

    @Override
    public TextView getButtonTextView() {
        return rootView.findViewById(R.id.tv_action_text);
    }

    @Override
    public ViewGroup getBannerContainer() {
        return rootView.findViewById(R.id.advanced_view_container);
    }

    @Override
    @NonNull
    public View getClickView() {
        // Declared @NonNull, so the layout must contain this button for the click contract to
        // hold.
        return rootView.findViewById(R.id.naive_interction_ad_click_btn);
    }

    @Override
    public View getCloseView() {
        return rootView.findViewById(R.id.naive_interction_ad_close_btn);
    }

    @Override
    public TextView getTitleView() {
        return rootView.findViewById(R.id.naive_interction_title_tv);
    }

    @Override
    public TextView getDescView() {
        // This style has no description view; callers receive null.
        return null;
    }

    @Override
    public ImageView getLogoView() {
        return null;
    }

    @Override
    public ImageView getAdTagView() {
        return rootView.findViewById(R.id.native_interction_ad_tag);
    }

    @Override
    public TextView getSubTitleView() {
        return rootView.findViewById(R.id.naive_interction_subTitle_tv);
    }

    @Override
    public ImageView getIconView() {
        return rootView.findViewById(R.id.iv_ad_icon);
    }

    @Override
    protected void adjustStatusBarHeight() {
        super.adjustStatusBarHeight();
        // tv_status_bar must exist in the layout, or getLayoutParams fails on null; its height is
        // set to the system status bar height so the content below starts under the bar.
        View view = rootView.findViewById(R.id.tv_status_bar);
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.height = StatusBarUtils.getStatusBarHeight(getContext().getResources());
    }

    @Override
    protected int getStyleType() {
        // Fixed style identifier returned to the base class.
        return 1;
    }
}
