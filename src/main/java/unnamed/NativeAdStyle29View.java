/*
 * Ad style view for layout ssdk_native_ad_style_29. It maps the base class's view roles to view
 * ids in that layout, and adds app-detail views for author, version, permissions and policy. The
 * button is also the click view, the style has no logo view, and getClickableViews gathers the
 * views that take ad clicks. Banner rendering uses an AdvancedBannerRender over the banner
 * container.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blankj.utilcode.util.StringUtils;
import com.telmeno.core.R;
import com.telmeno.core.adcore.ad.view.banner_render.AdvancedBannerRender;

import java.util.ArrayList;
import java.util.List;

public class NativeAdStyle29View extends BaseAdStyle {
    public NativeAdStyle29View(Context context, ViewGroup container){
        super(context,container);
    }
    @Override
    public int getLayoutId() {
        return R.layout.ssdk_native_ad_style_29;
    }

    public View getAuthorNameView(){
        return rootView.findViewById(R.id.sceneadsdk_default_ad_app_author_name);
    }
    public View getAppVersionView(){
        return rootView.findViewById(R.id.sceneadsdk_app_version_name);
    }

    /**
     * Does nothing if the layout lacks the view, and keeps the current text when the name is
     * empty.
     */
    public void setAuthorName(String authorName){
        if (getAuthorNameView()!=null){
            if (!StringUtils.isEmpty(authorName)){
                ((TextView)getAuthorNameView()).setText(authorName);
            }
        }
    }

    /**
     * When permissions is non-empty, the permissions view gets fixed label text and a click
     * handler that opens a browser on a URL built around the given value.
     */
    public void setPermissions(String permissions){
        if (!StringUtils.isEmpty(permissions)){
            TextView tv = (TextView) rootView.findViewById(R.id.sceneadsdk_default_ad_app_permissions);
            tv.setText(StringDecoder.decode(""));
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener captures the permissions value passed in, so later calls must
                    // run again to change the link.
                    IntentHelper.openBrowser(rootView.getContext(), StringDecoder.decode("") + permissions + StringDecoder.decode(""));

                }
            });
        }
    }
    /**
     * Same pattern as setPermissions, for the policy view and value.
     */
    public void setPolicy(String policy){
        if (!StringUtils.isEmpty(policy)){
            TextView tv = (TextView) rootView.findViewById(R.id.sceneadsdk_default_ad_app_policy);
            tv.setText(StringDecoder.decode(""));
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IntentHelper.openBrowser(rootView.getContext(),StringDecoder.decode("") + policy+StringDecoder.decode(""));

                }
            });
        }
    }
    /**
     * Like setAuthorName: missing view or empty version leaves things unchanged.
     */
    public void setAppVersion(String appVersion){
        if (getAppVersionView()!=null){
            if (!StringUtils.isEmpty(appVersion)){
                ((TextView)getAppVersionView()).setText(appVersion);
            }
        }
    }

    @NonNull
    @Override
    public View getClickView() {
        // The button is the primary click target, so getClickableViews receives it both directly
        // and through getClickView.
        return getButtonTextView();
    }

    @Nullable
    @Override
    public ViewGroup getShakeGroup() {
        // The shake group may be absent from the layout, hence Nullable.
        return rootView.findViewById(R.id.fl_shake_group);
    }

    @Override
    protected void initBannerRender() {
        setBannerRender(new AdvancedBannerRender(getBannerContainer()));
    }
    @Override
    public TextView getButtonTextView() {
        return rootView.findViewById(R.id.default_btn);
    }
    @Override
    public ViewGroup getBannerContainer() {
        return rootView.findViewById(R.id.advanced_view_container);
    }

    @Override
    public View getCloseView() {
        return rootView.findViewById(R.id.close_btn);
    }

    @Override
    public TextView getTitleView() {
        return rootView.findViewById(R.id.sceneadsdk_default_ad_title);
    }

    @Override
    public ImageView getAdTagView() {
        return rootView.findViewById(R.id.ad_tag);
    }

    @Override
    public TextView getDescView() {
        return rootView.findViewById(R.id.ad_subtitle);
    }

    @Override
    public ImageView getIconView() {
        return rootView.findViewById(R.id.ad_icon);
    }

    @Override
    public ImageView getLogoView() {
        // This style has no logo view.
        return null;
    }

    @Override
    protected List<View> getClickableViews() {
        // Each candidate view goes through addClickableView in the order the views are listed.
        List<View> viewList = new ArrayList<>();
        addClickableView(viewList,getButtonTextView());
        addClickableView(viewList,getBannerContainer());
        addClickableView(viewList,getIconView());
        addClickableView(viewList,getTitleView());
        addClickableView(viewList,getDescView());
        addClickableView(viewList,getClickView());
        addClickableView(viewList,getAppVersionView());
        addClickableView(viewList,getAuthorNameView());
        return viewList;
    }
}
