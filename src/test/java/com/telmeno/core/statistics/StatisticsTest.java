/*
 * Runs the statistics pipeline end to end under Robolectric. Events enter through
 * StatisticsManager, EventReporter, AdStatisticsReporter, the trackers and the install and
 * screen-time helpers, and pass through the StatCacheManager cache. They count as uploaded once
 * their marker text shows up in a request body captured by TestSdk.server. Each test starts the
 * SDK afresh with install reporting on and a server that answers every request with gzip JSON
 * "{}". Some events are produced on worker threads, so assertions poll with TestSdk.await, often
 * flushing the cache on each poll, instead of checking once.
 */
package com.telmeno.core.statistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageInfo;

import com.android.volley.Request;
import com.telmeno.core.AdReporterRegistry;
import com.telmeno.core.EventReporter;
import com.telmeno.core.InstallInfo;
import com.telmeno.core.PendingInstallManager;
import com.telmeno.core.ScreenTimeTracker;
import com.telmeno.core.TestSdk;
import com.telmeno.core.TrackerDispatcher;
import com.telmeno.core.adcore.ad.data.PositionConfigBean;
import com.telmeno.core.adcore.ad.statistics.bean.StatisticsAdBean;
import com.telmeno.core.adcore.core.SdkParams;
import com.telmeno.core.base.common.ad.SceneAdPath;
import com.telmeno.core.base.common.ad.SceneAdRequest;
import com.telmeno.core.deviceActivate.ActivateManager;
import com.telmeno.core.statistics.cache.StatCacheManager;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import unnamed.AdRequestContext;
import unnamed.AdStatisticsReporter;
import unnamed.FullScreenVideoLoader;

/** Area E: events, the privacy gate, the local cache and its upload, ad statistics, limiters, install and screen time. */
@RunWith(RobolectricTestRunner.class)
public class StatisticsTest {

    /**
     * Kept as a field so a test can change flags on the live parameters after the SDK has started,
     * as the privacy-gate test does.
     */
    private Application app;
    private SdkParams params;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        params = TestSdk.params();
        // Set before start, so the installed-app test finds install reporting already on when the
        // SDK reads its parameters.
        params.setInstallReportEnabled(true);
        TestSdk.start(params);
        // Every request made from here on, including uploads, gets an empty JSON object as a gzip
        // reply.
        TestSdk.server.answerGzipJson("{}");
    }

    /**
     * Request.getBody can throw. Any failure becomes an empty string, so a request without a
     * readable body adds no marker hits. The bytes are decoded with the platform default charset.
     */
    private static String body(Request<?> request) {
        try {
            return new String(request.getBody());
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Counts occurrences across all captured bodies, not requests, so two events batched into one
     * upload count as 2. Pattern.quote makes markers such as "\"day_count\":1" literal, and limit
     * -1 keeps trailing empty pieces. For example, the body [{"m":"held-1"},{"m":"held-1"}] splits
     * into 3 pieces, giving 2 hits.
     */
    private static long uploads(String marker) {
        return TestSdk.server.requests.stream().mapToLong(request -> body(request).split(java.util.regex.Pattern.quote(marker), -1).length - 1).sum();
    }

    /** Flushes the local cache until the marker has reached the server (events may come from worker threads). */
    private void awaitUploaded(String marker) {
        // The flush sits inside the polled condition because an event queued by a worker thread
        // after one flush would otherwise stay in the cache.
        TestSdk.await(() -> {
            StatCacheManager.getInstance(app).flush();
            return uploads(marker) > 0;
        });
    }

    /**
     * The marker goes in as a plain JSON value, so it appears verbatim in any serialized body that
     * carries the event.
     */
    private static JSONObject marked(String marker) throws Exception {
        return new JSONObject().put("m", marker);
    }

    @Test
    public void eventsAreCachedThenUploadedWhenNoActivityIsVisible() throws Exception {
        // setup() leaves the activity resumed, so the app is in the foreground while the events
        // are recorded.
        ActivityController<Activity> activity = Robolectric.buildActivity(Activity.class).setup();
        StatisticsManager.getIns(app).doStatistics("e", marked("cached-1"));
        StatisticsManager.getIns(app).doPageShowStatistics("home");
        // Draining the main looper first makes the zero check meaningful, because any upload
        // posted there would already have run.
        ShadowLooper.idleMainLooper();
        assertEquals(0, uploads("cached-1"));
        // Moving the only activity to stopped puts the app in the background. The cached event is
        // then expected to go out exactly once.
        activity.pause().stop();
        TestSdk.await(() -> uploads("cached-1") == 1);
    }

    @Test
    public void privacyGateHoldsEventsUntilTheHostAllowsThem() throws Exception {
        // Turning this flag on closes the privacy gate before any event is recorded.
        params.setDisableAndroidId(true);
        StatisticsManager.getIns(app).doStatistics("e", marked("held-1"));
        // A duplicate is sent on purpose: the pending list is expected to hold both copies, not
        // merge them.
        StatisticsManager.getIns(app).doStatistics("e", marked("held-1"));
        assertEquals(2, StatisticsManager.getIns(app).pendingEvents.size());
        // Flushing and draining the looper shows the held events never reached the cache, since
        // nothing carrying the marker is uploaded.
        StatCacheManager.getInstance(app).flush();
        ShadowLooper.idleMainLooper();
        assertEquals(0, uploads("held-1"));

        params.setDisableAndroidId(false);
        // Both the parameter and the manager are switched off. The test expects the manager call
        // to empty the pending list at once and send both held copies.
        StatisticsManager.getIns(app).disableAndroidId(false);
        assertTrue(StatisticsManager.getIns(app).pendingEvents.isEmpty());
        TestSdk.await(() -> uploads("held-1") == 2);
    }

    @Test
    public void kuaishouShowCallbackOnlyForTodaysShows() {
        // A show time two days old is expected to be dropped, so no request with a=1 should ever
        // reach the server.
        StatisticsManager.getIns(app).uploadAdShowStatisticsToKuaiShou("http://127.0.0.1/ks?a=1", System.currentTimeMillis() - TimeUnit.DAYS.toMillis(2));
        StatisticsManager.getIns(app).uploadAdShowStatisticsToKuaiShou("http://127.0.0.1/ks?a=2", System.currentTimeMillis());
        // The trailing "&" in the prefix means extra query parameters are expected after the
        // callback URL's own query.
        TestSdk.await(() -> TestSdk.server.requests.stream().anyMatch(request -> request.getUrl().startsWith("http://127.0.0.1/ks?a=2&")));
        // Checked only after the current show's request has arrived, so the stale one had the same
        // chance to be sent.
        assertFalse(TestSdk.server.requests.stream().anyMatch(request -> request.getUrl().startsWith("http://127.0.0.1/ks?a=1")));
    }

    @Test
    public void adPathDecoratesLaunchJsonOrLeavesBadInputAlone() {
        SceneAdPath path = new SceneAdPath("entrance", "source");
        // Input that isn't JSON is expected back unchanged rather than raising an error.
        assertEquals("not json", StatisticsUtil.insertAdPathToLaunchJson("not json", path));
        assertTrue(StatisticsUtil.insertAdPathToLaunchJson("{\"a\":1}", path).contains("source"));
        assertTrue(StatisticsUtil.insertAdPathToUrl("http://h/p?x=1", path).contains("source"));
    }

    @Test
    public void adLifecycleReportsReachTheUpload() throws Exception {
        // One bean carries the marker into all seven report kinds below.
        StatisticsAdBean bean = new StatisticsAdBean();
        bean.setEventDataJsonObject(marked("ad-report"));
        AdStatisticsReporter.reportRequestResult(bean);
        AdStatisticsReporter.reportRequestFailure(bean, 3);
        AdStatisticsReporter.reportSourceResult(bean, true, 200);
        AdStatisticsReporter.reportAdClick(bean);
        AdStatisticsReporter.reportAdClose(bean);
        AdStatisticsReporter.reportConfigRequest(bean);
        AdStatisticsReporter.reportPositionEvent(bean);
        TestSdk.await(() -> {
            StatCacheManager.getInstance(app).flush();
            // Seven calls each carry the bean's event data, so the marker must appear exactly
            // seven times across the uploads.
            return uploads("ad-report") == 7;
        });
        // Besides uploading, the reporter is expected to write at least one line under this log
        // tag.
        assertFalse(ShadowLog.getLogsForTag("SensorsDataAPI").isEmpty());
    }

    @Test
    public void adErrorReportIsSentThroughTheUploader() {
        // The trace argument is used as the marker, so the upload must include the error trace
        // text.
        StatisticsManager.getIns(app).doAdErrorStat(1, "40001", "platform", "ad-1", "trace-of-the-error");
        TestSdk.await(() -> uploads("trace-of-the-error") == 1);
    }

    @Test
    public void rateLimiterStopsEventsPastTheWindowLimit() {
        TrackerDispatcher dispatcher = new TrackerDispatcher();
        // The limiter is configured directly on a fresh dispatcher with no SDK state involved.
        dispatcher.trackConfig(10, 1, 0, null);
        assertEquals(0, dispatcher.track("a", "", "", false, false));
        dispatcher.trackEvent("a", "b", "");
        // Only the recorded event changes between the two identical calls, so the changed return
        // value comes from the limiter.
        assertEquals(6, dispatcher.track("a", "", "", false, false));
        // The same call with its fourth argument true is expected to return 0 despite the window
        // being used.
        assertEquals(0, dispatcher.track("a", "", "", true, false));
    }

    @Test
    public void namedEventsGoThroughTheHostService() throws Exception {
        EventReporter.report("e", marked("named-1"));
        awaitUploaded("named-1");
    }

    @Test
    public void installedAppIsReportedAsAnInstallClick() throws Exception {
        StatisticsAdBean bean = new StatisticsAdBean();
        bean.setEventDataJsonObject(marked("installed-1"));
        // The app is recorded as pending while the package is not yet installed on the shadow
        // package manager.
        PendingInstallManager.getInstance().addApp(new InstallInfo("com.example.game", System.currentTimeMillis(), bean));
        Thread.sleep(200);
        // Waiting 200 ms with no upload shows that a pending install alone is not reported.
        assertEquals(0, uploads("installed-1"));

        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.game";
        shadowOf(app.getPackageManager()).installPackage(info);
        // Advances the main looper clock by 61 seconds, so a check posted with a delay of up to a
        // minute gets to run.
        ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
        awaitUploaded("installed-1");
    }

    @Test
    public void screenTimeIsReportedWhenTheAppGoesToTheBackground() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The tracker is given the test activity's canonical class name, matching the activity
        // passed to the callbacks below.
        ScreenTimeTracker tracker = new ScreenTimeTracker(Activity.class.getCanonicalName());
        tracker.onActivityCreated(activity);
        tracker.onActivityResumed(activity, 1);
        // The resume with 1 followed by the pause with 0 is the move to the background the test
        // name refers to.
        tracker.onActivityPaused(activity, 0);
        // The marker is a JSON fragment, so the upload must hold a day count of exactly 1.
        awaitUploaded("\"day_count\":1");
    }

    @Test
    public void loadCountsReachTheServerOnceTheDeviceIsLoggedIn() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PositionConfigBean.PositionConfigItem splash = new PositionConfigBean.PositionConfigItem();
        // A splash position item (ad type 6) is used for the load report.
        splash.setAdType(6);
        splash.setAdId("1001");
        // The device is marked logged out before the load is reported, so the count must be held.
        ActivateManager.getInstance().setDeviceLoggedIn(false);
        AdReporterRegistry.getInstance().reportLoad(new FullScreenVideoLoader(activity, new AdRequestContext("", "s", "a"), splash, new unnamed.AdTestKit.Events(), null, "1"));
        // This is the exact body fragment expected to carry a load count of "1".
        String count = "{\"\":\"1\"}";
        try {
            // Gives any worker thread time to send, so the zero check below would catch an early
            // upload.
            Thread.sleep(200);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        assertEquals(0, uploads(count));
        // Logging the device in is expected to release the held count, uploaded exactly once.
        ActivateManager.getInstance().setDeviceLoggedIn(true);
        TestSdk.await(() -> uploads(count) == 1);
    }
}
