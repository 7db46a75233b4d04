/*
 * Fans every ad callback out to two AdListeners, the wrapped one first and the extra one second,
 * skipping whichever is null. The ErrorInfo show failure and the extra reward exist only on
 * ExtendedAdListener. For a plain AdListener, the first falls back to the no-argument
 * onAdShowFailed, and the second is simply not delivered.
 */
package unnamed;

import com.telmeno.core.adcore.core.AdListener;
import com.telmeno.core.adcore.core.ExtendedAdListener;
import com.telmeno.core.adcore.core.bean.ErrorInfo;
import com.telmeno.core.adcore.core.bean.ExtraRewardInfo;

/**
 * 转发广告回调：先给被包装的监听，再给另一个可选的监听
 */
public class ShowAdListener implements ExtendedAdListener {
    private final AdListener listener;
    private final AdListener extraListener;

    public ShowAdListener(AdListener listener, AdListener extraListener) {
        this.listener = listener;
        this.extraListener = extraListener;
    }

    /**
     * With both listeners null every callback is a no-op. An exception thrown by the first
     * listener keeps the second from being called.
     */
    private void each(Callback<AdListener> callback) {
        if (listener != null) {
            callback.accept(listener);
        }
        if (extraListener != null) {
            callback.accept(extraListener);
        }
    }

    @Override
    public void onAdLoaded() {
        each(AdListener::onAdLoaded);
    }

    @Override
    public void onAdFailed(String message) {
        each(l -> l.onAdFailed(message));
    }

    @Override
    public void onAdShowed() {
        each(AdListener::onAdShowed);
    }

    @Override
    public void onAdShowFailed() {
        each(AdListener::onAdShowFailed);
    }

    @Override
    public void onAdClicked() {
        each(AdListener::onAdClicked);
    }

    @Override
    public void onAdClosed() {
        each(AdListener::onAdClosed);
    }

    @Override
    public void onRewardFinish() {
        each(AdListener::onRewardFinish);
    }

    @Override
    public void onVideoFinish() {
        each(AdListener::onVideoFinish);
    }

    @Override
    public void onSkippedVideo() {
        each(AdListener::onSkippedVideo);
    }

    @Override
    public void onStimulateSuccess() {
        each(AdListener::onStimulateSuccess);
    }

    @Override
    public void onAdShowFailed(ErrorInfo errorInfo) {
        each(l -> {
            if (l instanceof ExtendedAdListener) {
                ((ExtendedAdListener) l).onAdShowFailed(errorInfo);
            } else {
                // Plain listeners still hear of the failure, only without the ErrorInfo.
                l.onAdShowFailed();
            }
        });
    }

    @Override
    public void onAdExtraReward(ExtraRewardInfo extraRewardInfo) {
        each(l -> {
            // There is no fallback here, so plain listeners never see extra rewards.
            if (l instanceof ExtendedAdListener) {
                ((ExtendedAdListener) l).onAdExtraReward(extraRewardInfo);
            }
        });
    }
}
