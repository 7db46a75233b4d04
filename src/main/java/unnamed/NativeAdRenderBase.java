/*
 * Inflates a subclass's layout into a given container and fills it from an AdContent. Subclasses
 * supply the layout id and the view hooks. Any hook left at its default returns null and is
 * skipped everywhere. The constructor calls getLayoutId, getBannerContainer and initBannerRender
 * before a subclass's own field initializers run, so those overrides must rely only on rootView.
 * bindData then sets the texts, loads the icon, renders the banner and registers the collected
 * clickable views with the ad.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.telmeno.core.adcore.ad.view.banner_render.AdvancedBannerRender;
import com.telmeno.core.base.net.imageLoader.ImageOptionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 原生广告的展示样式：把布局放进容器，绑定广告的标题、描述、按钮、图标和大图，注册点击区域
 */
public abstract class NativeAdRenderBase implements AdDataInfo {
    protected final View rootView;
    protected final ViewGroup container;
    private final Context context;
    /**
     * Null only if a subclass passes null to setBannerRender; bindData then skips the banner.
     */
    private AdvancedBannerRender bannerRender;

    public NativeAdRenderBase(Context context, ViewGroup container) {
        this.context = context;
        this.container = container;
        // attachToRoot is false, so the container only supplies layout params; the next line does
        // the actual attach.
        rootView = LayoutInflater.from(context).inflate(getLayoutId(), container, false);
        container.addView(rootView);
        // Called after rootView is in place, so getBannerContainer can already find its view
        // there.
        initBannerRender();
    }

    public Context getContext() {
        return context;
    }

    public abstract int getLayoutId();

    @NonNull
    public abstract View getClickView();

    public TextView getButtonTextView() {
        return null;
    }

    public ViewGroup getBannerContainer() {
        return null;
    }

    public View getCloseView() {
        return null;
    }

    public TextView getTitleView() {
        return null;
    }

    public TextView getDescView() {
        return null;
    }

    public ImageView getAdTagView() {
        return null;
    }

    public ImageView getIconView() {
        return null;
    }

    public ImageView getLogoView() {
        return null;
    }

    protected TextView getDiscountTagView() {
        return null;
    }

    @Nullable
    public ViewGroup getShakeGroup() {
        return null;
    }

    protected void initBannerRender() {
        setBannerRender(new AdvancedBannerRender(getBannerContainer()));
    }

    protected void setBannerRender(AdvancedBannerRender bannerRender) {
        this.bannerRender = bannerRender;
    }

    /**
     * 跑马灯效果的显示，只有带跑马灯的样式需要
     */
    public void setMarqueeVisible(boolean isVisible) {
    }

    protected List<View> getClickableViews() {
        List<View> views = new ArrayList<>();
        // The list keeps the order of these calls. Nulls and repeats are dropped, so a click view
        // that is also the title is listed once.
        addClickableView(views, getButtonTextView());
        addClickableView(views, getBannerContainer());
        addClickableView(views, getIconView());
        addClickableView(views, getTitleView());
        addClickableView(views, getDescView());
        addClickableView(views, getClickView());
        return views;
    }

    protected void addClickableView(List<View> views, View view) {
        if (view != null && !views.contains(view)) {
            views.add(view);
        }
    }

    protected static void setText(TextView view, String text) {
        // Null or empty text leaves the view's existing text in place.
        if (view != null && !TextUtils.isEmpty(text)) {
            view.setText(text);
        }
    }

    @Override
    public void bindData(AdContent<?> adContent) {
        // A null ad changes no view and registers nothing.
        if (adContent == null) {
            return;
        }
        setText(getTitleView(), adContent.getTitle());
        setText(getDescView(), adContent.getDescription());
        setText(getButtonTextView(), adContent.getBtnText());
        ImageView iconView = getIconView();
        if (iconView != null && !TextUtils.isEmpty(adContent.getIconUrl())) {
            ImageLoader.getInstance().displayImage(adContent.getIconUrl(), iconView, ImageOptionUtils.getDefaultOption());
        }
        if (bannerRender != null) {
            bannerRender.render(adContent);
        }
        // Runs last, so the views are already filled; the clickable list is rebuilt from the hooks
        // on every bind.
        adContent.registerView(container, getClickableViews());
    }
}
