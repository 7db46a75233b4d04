/*
 * Adds close behaviour to native ad styles. When data is bound and the subclass supplies a close
 * view, that view is made visible, and a click on it detaches the ad view and notifies the ad's
 * listener.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.telmeno.core.adcore.core.AdListener;

public abstract class BaseAdStyle extends NativeAdRenderBase {
    public BaseAdStyle(Context mContext, ViewGroup container) {
        super(mContext, container);
    }

    /**
     *  关闭按钮处理：移除广告视图并通知广告关闭
     */
    private void handleCloseClick(AdContent adContent, View v) {
        // The parent is removed too, but only when its runtime class name equals one of four
        // configured names; any other parent stays and only rootView is detached.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            try {
                String classNameVar = parent.getClass().getName();
                if (StringDecoder.decode("").equals(classNameVar)
                        || StringDecoder.decode("").equals(classNameVar)
                        || StringDecoder.decode("").equals(classNameVar)
                        || StringDecoder.decode("").equals(classNameVar)) {
                    ImageViewUtils.removeFromParent(parent);
                }
            } catch (Exception e) {
            }

        }
        // Each removal sits in its own try block, so a failure on the parent does not stop
        // rootView from being detached or onAdClosed from being sent.
        try {
            ImageViewUtils.removeFromParent(rootView);
        } catch (Exception e) {
        }
        AdListener adListener = adContent.getAdListener();
        if (adListener != null) {
            adListener.onAdClosed();
        }
    }

    @Override
    public void bindData(AdContent<?> adContent) {
        super.bindData(adContent);
        View privacyView = getCloseView();
        // Subclasses that return null from getCloseView get no close handling.
        if (adContent != null && privacyView != null) {
            privacyView.setVisibility(View.VISIBLE);
            privacyView.setOnClickListener(v -> handleCloseClick(adContent, v));
        }
    }

}
