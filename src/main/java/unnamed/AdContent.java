/*
 * Wraps one loaded native ad object of type T together with the listener that hears its events.
 * Subclasses must supply the title and may override the other getters, which otherwise give null
 * or an empty image list. registerView connects click views to the listener and reports the show.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import com.telmeno.core.adcore.core.AdListener;

import java.util.Collections;
import java.util.List;

/**
 * 原生广告的数据：标题、描述、图片，展示和点击回调给广告监听
 */
public abstract class AdContent<T> {
    protected final T ad;
    protected AdListener adListener;
    private boolean shown;

    protected AdContent(T ad, AdListener adListener) {
        this.ad = ad;
        this.adListener = adListener;
    }

    public AdListener getAdListener() {
        return adListener;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public abstract String getTitle();

    public String getDescription() {
        return null;
    }

    public String getIconUrl() {
        return null;
    }

    public List<String> getImageUrlList() {
        return Collections.emptyList();
    }

    public String getBtnText() {
        return null;
    }

    /**
     * 广告视图展示后注册点击区域：展示回调一次，点击回调每次
     */
    public void registerView(ViewGroup container, List<View> clickViews) {
        // Each click listener reads adListener at click time, so a listener swapped in later
        // through setAdListener receives the later clicks.
        for (View view : clickViews) {
            view.setOnClickListener(v -> {
                if (adListener != null) {
                    adListener.onAdClicked();
                }
            });
        }
        // shown is set only when a listener exists, so a first call without a listener leaves the
        // show to be reported by a later call.
        if (!shown && adListener != null) {
            shown = true;
            adListener.onAdShowed();
        }
    }
}
