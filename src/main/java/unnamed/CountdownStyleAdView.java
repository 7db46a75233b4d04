/*
 * Renders an interstitial-style ad from a fixed layout whose bottom button pulses without end and
 * is also the click target. The constructor looks up the countdown row, the button and the title
 * image once. initCountdown installs an inner updater that writes each remaining second into the
 * countdown text; at zero or below it hides the countdown row and shows the title image instead.
 * bindData runs the base logic, then copies the ad's button text onto the button. No logo, icon or
 * description view is supplied by this style.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.telmeno.core.CountdownTextHandler;
import com.telmeno.core.R;

public class CountdownStyleAdView extends BaseAdView {

    private LinearLayout countdownLayout = null;
    private TextView bottomButton;
    private ImageView titleImage;

    public CountdownStyleAdView(Context context, ViewGroup parent) {
        super(context, parent);
        // rootView is read right after super(), so it must already be set by the superclass
        // constructor, or these lookups fail.
        countdownLayout = (LinearLayout) rootView.findViewById(R.id.ll_countdown_title);
        bottomButton = (TextView) rootView.findViewById(R.id.bottom_btn);
        titleImage = (ImageView) rootView.findViewById(R.id.scene_title_iv);

        // Scales between 90% and 100% around the button's centre. With REVERSE and INFINITE, each
        // 200 ms leg alternates shrink and grow, so one full pulse takes 400 ms.
        ScaleAnimation animation = new ScaleAnimation(0.9f, 1.0f, 0.9f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f
                , Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setRepeatMode(Animation.REVERSE);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setInterpolator(new AccelerateDecelerateInterpolator());
        animation.setDuration(200);
        bottomButton.setAnimation(animation);
        animation.start();
    }

    @Override
    protected void initCountdown() {
        // The updater keeps the countdown TextView found now. countdownLayout and titleImage are
        // read only when a tick fires.
        setCountdownHandler(new CountdownTextUpdater(getCountdownTextView()));
    }

    @Override
    public TextView getTitleView() {
        return rootView.findViewById(R.id.sceneadsdk_sub_title);
    }

    @Override
    @NonNull
    public View getClickView() {
        return bottomButton;
    }

    @Override
    protected int getStyleType() {
        return 1;
    }

    @Override
    public TextView getButtonTextView() {
        // Looks up the same view id as bottomButton, so text set through this getter and in
        // bindData lands on one TextView.
        return rootView.findViewById(R.id.bottom_btn);
    }

    @Override
    public void bindData(AdContent<?> adWrapper) {
        super.bindData(adWrapper);
        // A null ad still goes to the base class; only the button text update is skipped.
        if (adWrapper != null) {
            bottomButton.setText(adWrapper.getBtnText());
        }
    }

    @Override
    public ViewGroup getBannerContainer() {
        return rootView.findViewById(R.id.advanced_view_container);
    }

    @Override
    public int getLayoutId() {
        return R.layout.ssdk_interction_style_12;
    }

    @Override
    public ImageView getAdTagView() {
        return (ImageView)rootView.findViewById(R.id.ad_tag);
    }

    @Override
    public ImageView getLogoView() {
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
    public View getCloseView() {
        return rootView.findViewById(R.id.close_btn);
    }

    @Override
    public TextView getCountdownTextView() {
        return rootView.findViewById(R.id.native_interction_countdown_text);
    }

    /**
     * Does nothing on a tick once its text view is gone, so a detached countdown cannot throw
     * here.
     */
    private class CountdownTextUpdater extends CountdownTextHandler {
        CountdownTextUpdater(TextView countdownText) {
            super(countdownText);
        }

        @Override
        public void onTick(int secondsUntilExpire) {
            TextView countdownText = getTextView();
            if (countdownText != null) {
                // For example, 5 writes a formatted 5, while 0 or a negative value switches the
                // header from countdown to title image.
                if ((secondsUntilExpire > 0)) {
                    countdownText.setText(String.format(StringDecoder.decode(""), secondsUntilExpire));
                } else {
                    // GONE rather than INVISIBLE frees the row's space in the layout.
                    countdownLayout.setVisibility(View.GONE);
                    titleImage.setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
