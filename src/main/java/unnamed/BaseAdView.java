/*
 * Interstitial ad style that, on each bind, puts the ad description into the subtitle view. It
 * also runs a countdown on the main thread by posting one tick per second to a
 * CountdownTextHandler. Subclasses supply the countdown and subtitle views.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telmeno.core.CountdownTextHandler;

/**
 * 插屏广告的展示样式：带倒计时
 */
public abstract class BaseAdView extends BaseAdStyle {
    //倒计时的秒数
    private static final int COUNTDOWN_SECONDS = 3;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private CountdownTextHandler countdownHandler;

    public BaseAdView(Context context, ViewGroup container) {
        super(context, container);
        // initCountdown runs during construction and asks getCountdownTextView for the view, so an
        // override must be able to return it at that point.
        initCountdown();
        adjustStatusBarHeight();
    }

    protected void initCountdown() {
        setCountdownHandler(new CountdownTextHandler(getCountdownTextView()));
    }

    protected void setCountdownHandler(CountdownTextHandler countdownHandler) {
        this.countdownHandler = countdownHandler;
    }

    public TextView getCountdownTextView() {
        return null;
    }

    public TextView getSubTitleView() {
        return null;
    }

    protected int getStyleType() {
        return 0;
    }

    /**
     * 留出状态栏的高度
     */
    protected void adjustStatusBarHeight() {
    }

    @Override
    public void bindData(AdContent<?> adContent) {
        super.bindData(adContent);
        if (adContent != null) {
            setText(getSubTitleView(), adContent.getDescription());
        }
        // Posts ticks for 3, 2, 1 and 0 at delays of 0, 1000, 2000 and 3000 ms. For example,
        // seconds 3 gives (3 - 3) * 1000 = 0.
        for (int seconds = COUNTDOWN_SECONDS; seconds >= 0; seconds--) {
            final int secondsLeft = seconds;
            handler.postDelayed(() -> countdownHandler.onTick(secondsLeft), (COUNTDOWN_SECONDS - seconds) * 1000L);
        }
    }
}
