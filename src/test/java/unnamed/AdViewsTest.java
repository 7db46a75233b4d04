/*
 * Builds the ad views and UI helpers against a Robolectric activity whose content is one
 * FrameLayout container. Each test checks what a view adds to the container and what it reports
 * through the shared AdTestKit.Events listener. The reward-complete views report to a recording
 * Host instead of an ad listener. Timed views such as the splash countdown are driven by advancing
 * the main looper clock, and the update check uses a local MockWebServer. Statics set by a test,
 * such as AppActivity.instance and AppConfigDef values, are restored afterwards.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PointF;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.telmeno.core.DayRewardCompleteView;
import com.telmeno.core.DialogCallback;
import com.telmeno.core.R;
import com.telmeno.core.RewardCompleteView;
import com.telmeno.core.TestSdk;
import com.telmeno.core.base.beans.AdModuleExcitationBean;
import com.xmile.hongbao.AppActivity;
import com.xmile.hongbao.def.AppConfigDef;
import com.xmile.hongbao.view.UpdateActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BiFunction;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/** Area C: ad view styles, splash and interaction views, reward-complete views, handlers and UI helpers. */
@RunWith(RobolectricTestRunner.class)
public class AdViewsTest {

    private Activity activity;
    private FrameLayout container;
    private final AdTestKit.Events events = new AdTestKit.Events();
    /**
     * Built at field initialization with the shared events list, for the tests that need one ad.
     */
    private final AdContent<Object> ad = newAd();

    private AdContent<Object> newAd() {
        // The first constructor argument is null and only title, description and button text are
        // filled, so a view's bound text can be traced back to these three strings.
        return new AdContent<Object>(null, events) {
            @Override
            public String getTitle() {
                return "Title";
            }

            @Override
            public String getDescription() {
                return "Desc";
            }

            @Override
            public String getBtnText() {
                return "Go";
            }
        };
    }

    @Before
    public void setUp() {
        TestSdk.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new FrameLayout(activity);
        // Making the container the activity's content attaches views to a window, so clicks and
        // lookups by id work as they would in the app.
        activity.setContentView(container);
    }

    @After
    public void tearDown() {
        AppActivity.instance = null;
    }

    @Test
    public void nativeStylesBindTheAdAndCloseThemselves() {
        // Each style is created only through a (Context, ViewGroup) constructor, so one loop runs
        // the same checks on all nine.
        List<BiFunction<Context, ViewGroup, NativeAdRenderBase>> styles = Arrays.asList(BannerAdViewHolder::new, NativeAdStyle12Holder::new,
                SingleImageNewsStyle::new, NewsSingleImageAdView::new, NativeAdStyle24View::new, NativeAdStyle29View::new,
                NativeAdLockerHolder::new, CountdownStyleAdView::new, InteractionNativeAdView::new);
        for (BiFunction<Context, ViewGroup, NativeAdRenderBase> style : styles) {
            // Clearing per style lets the index checks below start from "showed" each time.
            events.list.clear();
            NativeAdRenderBase view = style.apply(activity, container);
            view.bindData(newAd());
            // Binding alone is expected to add exactly one child and report the show.
            assertEquals(1, container.getChildCount());
            assertEquals(Arrays.asList("showed"), events.list);
            // Some styles have no title view, so the title check is skipped for them.
            if (view.getTitleView() != null) {
                assertEquals("Title", view.getTitleView().getText().toString());
            }
            view.getClickView().performClick();
            // Index 1 because "showed" is always first.
            assertEquals("clicked", events.list.get(1));
            View close = view.getCloseView();
            // Styles without a close view skip this part, and removeAllViews below clears them
            // instead.
            if (close != null) {
                close.performClick();
                assertEquals(0, container.getChildCount());
                assertEquals("closed", events.list.get(2));
            }
            container.removeAllViews();
        }
    }

    @Test
    public void splashCountsDownThenClosesItself() {
        SplashAdView splash = new SplashAdView(activity, container);
        splash.bindData(ad);
        // After binding, the splash is expected to show its other layout.
        assertEquals(View.VISIBLE, container.findViewById(R.id.sceneadsdk_splash_ad_layout_other).getVisibility());
        // Four seconds of looper time is expected to let the countdown end, remove the view and
        // report "closed".
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        assertEquals(0, container.getChildCount());
        assertTrue(events.list.contains("closed"));
    }

    @Test
    public void style29ShowsTheAppInfoAndOpensItsLinks() {
        NativeAdStyle29View view = new NativeAdStyle29View(activity, container);
        view.setAuthorName("author");
        view.setAppVersion("1.2");
        view.setPolicy("http://policy");
        assertEquals("author", ((TextView) view.getAuthorNameView()).getText().toString());
        assertEquals("1.2", ((TextView) view.getAppVersionView()).getText().toString());
        // Clicking the policy link is expected to start a view intent for the exact URL given to
        // setPolicy.
        container.findViewById(R.id.sceneadsdk_default_ad_app_policy).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("http://policy", opened.getDataString());
    }

    @Test
    public void interactionCountdownSwapsToTheTitleImage() {
        CountdownStyleAdView view = new CountdownStyleAdView(activity, container);
        view.bindData(ad);
        assertEquals("Go", view.getButtonTextView().getText().toString());
        assertEquals(View.VISIBLE, container.findViewById(R.id.ll_countdown_title).getVisibility());
        // After three seconds the countdown title is expected to be hidden and the title image
        // shown in its place.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(View.GONE, container.findViewById(R.id.ll_countdown_title).getVisibility());
        assertEquals(View.VISIBLE, container.findViewById(R.id.scene_title_iv).getVisibility());

        container.removeAllViews();
        InteractionNativeAdView style13 = new InteractionNativeAdView(activity, container);
        style13.bindData(ad);
        // Style 13 shows the ad description as its subtitle.
        assertEquals("Desc", style13.getSubTitleView().getText().toString());
    }

    /** Records what a reward-complete view asks of its host. */
    private static final class Host implements DialogCallback {
        final List<String> calls = new ArrayList<>();

        @Override public void handleJump(String protocol) { calls.add("jump:" + protocol); }
        @Override public void requestClose() { calls.add("close"); }
        @Override public void finishPage() { calls.add("finish"); }
        /**
         * Always false, so the views must ask for closing through requestClose, not close
         * themselves.
         */
        @Override public boolean isAutoPop() { return false; }
    }

    @Test
    public void rewardCompleteViewsCloseOrJumpToTheRecommendation() {
        AdModuleExcitationBean bean = new AdModuleExcitationBean();
        bean.setModuleName("m");
        bean.setRecommendProtocol("{\"p\":1}");
        Host host = new Host();
        DayRewardCompleteView day = new DayRewardCompleteView(activity, container, host);
        day.bindData(bean);
        // The continue button only asks to close.
        container.findViewById(R.id.continue_btn).performClick();
        assertEquals(Arrays.asList("close"), host.calls);
        container.findViewById(R.id.earn_more_btn).performClick();
        // The earn-more click adds jump, close and finish after the earlier close, in that order.
        assertEquals(Arrays.asList("close", "jump:{\"p\":1}", "close", "finish"), host.calls);

        container.removeAllViews();
        Host second = new Host();
        RewardCompleteView reward = new RewardCompleteView(activity, container, second);
        reward.bindData(bean);
        // The recommendation image jumps and then closes, without finishing the page.
        container.findViewById(R.id.rec_img).performClick();
        assertEquals(Arrays.asList("jump:{\"p\":1}", "close"), second.calls);
    }

    @Test
    public void launchHandlersNeedTheirHiddenActionNames() {
        String json = "{\"\":\"web\",\"params\":{}}";
        // Each handler is expected to reject this launch JSON and return false.
        assertFalse(new WebUrlHandler().handle(activity, json));
        assertFalse(new WithdrawUrlHandler().handle(activity, json));
        assertFalse(new RedirectHandler().handle(activity, json));
        // No handler may start an activity for JSON it rejected.
        assertNull(shadowOf(activity.getApplication()).getNextStartedActivity());
    }

    @Test
    public void statusBarHeightAndTranslucentBar() {
        assertTrue(StatusBarUtils.getStatusBarHeight(activity.getResources()) > 0);
        StatusBarUtils.setTranslucentStatusBar(activity, false);
        // The non-dark setting is expected to turn on the light status-bar flag, which darkens the
        // status bar icons.
        assertEquals(Color.TRANSPARENT, activity.getWindow().getStatusBarColor());
        assertTrue((activity.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) != 0);
    }

    @Test
    public void pointsAreHitTestedAgainstChildren() {
        FrameLayout parent = new FrameLayout(activity);
        View child = new View(activity);
        parent.addView(child);
        // The child is laid out at 0..10 on both axes, so (5,5) is inside and (15,5) is outside.
        child.layout(0, 0, 10, 10);
        PointF out = new PointF();
        assertTrue(ScrollUtils.isPointInChild(parent, child, 5, 5, out));
        assertFalse(ScrollUtils.isPointInChild(parent, child, 15, 5, out));

        // a fixed child under the point stops the scroll, unless its parent scrolls its own content
        child.setTag("fixed");
        assertFalse(ScrollUtils.canScrollAtPoint(parent, new PointF(5, 5), true));
        parent.removeView(child);
        ScrollView scrollView = new ScrollView(activity);
        scrollView.addView(child);
        scrollView.layout(0, 0, 10, 10);
        child.layout(0, 0, 10, 10);
        // The same fixed child inside a ScrollView no longer blocks scrolling at the same point.
        assertTrue(ScrollUtils.canScrollAtPoint(scrollView, new PointF(5, 5), true));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void closeButtonsShowTheirWholeWord() {
        int[] layouts = {R.layout.ssdk_native_ad_style_8, R.layout.ssdk_native_ad_style_locker2, R.layout.ssdk_native_ad_style_23,
                R.layout.ssdk_native_ad_style_29, R.layout.ssdk_interction_style_12, R.layout.ssdk_interction_style_13,
                R.layout.ssdk_day_reward_complete_layout, R.layout.ssdk_day_reward_complete_layout_2, R.layout.ssdk_splash_style_layout_1};
        for (int layout : layouts) {
            View root = LayoutInflater.from(activity).inflate(layout, container, false);
            // Every layout is measured at an exact 360 by 640, so each close button is sized as it
            // would be on such a screen.
            root.measure(View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(640, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 360, 640);
            // Interaction style 13 names its close button differently from the other layouts.
            TextView close = root.findViewById(layout == R.layout.ssdk_interction_style_13 ? R.id.naive_interction_ad_close_btn : R.id.close_btn);
            // One line with the full word means the button is wide enough that "Close" isn't
            // wrapped or cut.
            assertEquals(1, close.getLayout().getLineCount());
            assertEquals("Close", close.getLayout().getText().toString());
        }
    }

    @Test
    public void clipboardServiceNameIsHidden() {
        ClipboardUtils.copyToClipboard(activity, "text");
        // The test expects the copy to leave the platform clipboard without a primary clip.
        assertFalse(((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE)).hasPrimaryClip());
    }

    @Test
    public void selfUpdateOpensTheUpdatePageForANewerVersion() throws Exception {
        MockWebServer web = new MockWebServer();
        // The one queued reply offers version code 99 under a different game id, marked as a
        // forced update.
        web.enqueue(new MockResponse().setBody("{\"update\":{\"gameid\":\"g2\",\"versionCode\":99,\"packageName\":\"p\",\"isForceUpdate\":\"1\"}}"));
        web.start();
        try {
            AppConfigDef.gameId = "g1";
            AppConfigDef.forceConfigUrl = web.url("/version").toString();
            // The update check starts its page from this static activity, which tearDown clears
            // again.
            AppActivity.instance = activity;
            UpdateManager.getInstance().checkForUpdate();
            // The check runs off the main thread, so the started activity is polled for.
            TestSdk.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
            Intent update = shadowOf(activity).getNextStartedActivity();
            assertEquals(UpdateActivity.class.getName(), update.getComponent().getClassName());
            assertTrue(update.hasExtra(UpdateManager.VERSION_CONFIG_KEY));
        } finally {
            // Restores the static config so later tests don't see this game id or URL.
            AppConfigDef.gameId = "";
            AppConfigDef.forceConfigUrl = "";
            web.shutdown();
        }
    }

    @Test
    public void shareIsAPlaceholder() {
        // The share content is expected to be empty.
        assertEquals("", ShareManager.getInstance().getShareContent());
    }
}
