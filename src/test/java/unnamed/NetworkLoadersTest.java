/*
 * Drives the ad loaders built by KsAdLoaderFactory, SigmobAdLoaderFactory and
 * BaiduAdLoaderFactory, their bid requests, the commerce record upload and the host game's reward,
 * banner, interstitial and feed bridges. Loader callbacks are recorded as strings in
 * AdTestKit.Events, and bridge replies as log lines under the JsBridge tag. Each test starts
 * TestSdk, builds an activity and publishes it as AppActivity.instance, which the bridges need;
 * tearDown clears that and the static eCPM values on KsAdSDK and BaiduNativeManager. Main-thread
 * work runs when the main looper is idled. Server-backed steps queue an answer on TestSdk.server,
 * then wait in TestSdk.await until the expected result appears.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.FrameLayout;

import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.sigmob.windad.rewardVideo.WindRewardVideoAdListener;
import com.telmeno.core.TestSdk;
import com.telmeno.core.adcore.ad.loader.BaseAdLoader;
import com.telmeno.core.adcore.core.AdWorkerParams;
import com.telmeno.core.base.net.ICommonRequestListener;
import com.telmeno.core.encode.EncodeUtils;
import com.telmeno.core.kuaishoucore.bidding.pb.KuaiShouS2SBiddingBean;
import com.telmeno.core.sigmobcore.SigmobSource;
import com.xmile.hongbao.AppActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.stream.Collectors;

import cn.hutool.setting.Setting;

/** Area B: Kuaishou, Sigmob and Baidu loaders, their bidding, the commerce record and the host game's ad bridges. */
@RunWith(RobolectricTestRunner.class)
public class NetworkLoadersTest {

    private Activity activity;
    /**
     * Every loader callback in the main flow is appended to this list as a string, e.g. "loaded"
     * or "failed:" followed by a code.
     */
    private final AdTestKit.Events events = new AdTestKit.Events();
    private final AdWorkerParams params = new AdWorkerParams();
    private final AdRequestContext source = new AdRequestContext("", "s1", "app1");

    @Before
    public void setUp() {
        TestSdk.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // AppActivity.instance is static, so it is set for every test and cleared in tearDown; a
        // test that nulls it therefore cannot affect the next one.
        AppActivity.instance = activity;
    }

    @After
    public void tearDown() {
        AppActivity.instance = null;
        // Both values are static, so they are reset to keep one test's bid prices out of the next.
        KsAdSDK.setEcpm(0);
        BaiduNativeManager.setEcpmLevel("");
    }

    private static List<String> js() {
        // Bridge replies to the game page are captured as log messages under the JsBridge tag, in
        // order, so the last element is the latest reply.
        return ShadowLog.getLogsForTag("JsBridge").stream().map(log -> log.msg).collect(Collectors.toList());
    }

    /**
     * Callbacks posted to the main thread run only when the looper is idled, so it is drained
     * after load, before show, and again after show.
     */
    private void loadAndShow(com.telmeno.core.adcore.ad.loader.AdLoader loader) {
        loader.load();
        ShadowLooper.idleMainLooper();
        loader.show(activity);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void kuaishouFullScreenVideoLoadsAndPlays() {
        // The SDK value 420 is reported by the loader as 4.2, a division by 100.
        KsAdSDK.setEcpm(420);
        KsFullScreenVideoAdapter loader = (KsFullScreenVideoAdapter) KsAdLoaderFactory.createLoader(activity, source, AdTestKit.item(5, 0), events, params, "1");
        loadAndShow(loader);
        assertEquals(4.2, loader.getEcpm(), 0.001);
        // The order is fixed: load, show, video end, reward, then close.
        assertEquals(Arrays.asList("loaded", "showed", "videoFinish", "reward", "closed"), events.list);
        AdTestKit.Events other = new AdTestKit.Events();
        // A second loader from another item, with its own event list, must load first and
        // eventually close.
        loadAndShow(KsAdLoaderFactory.createLoader(activity, source, AdTestKit.item(14, 0), other, params, "1"));
        assertEquals("loaded", other.list.get(0));
        assertTrue(other.list.contains("closed"));
    }

    @Test
    public void kuaishouRewardVideoGrantsTheReward() {
        // Reward loaders report the reward as "stimulate"; only the position of the first event is
        // fixed.
        loadAndShow(KsAdLoaderFactory.createLoader(activity, source, AdTestKit.item(2, 0), events, params, "1"));
        assertEquals("loaded", events.list.get(0));
        assertTrue(events.list.contains("stimulate"));
        assertTrue(events.list.contains("closed"));
    }

    @Test
    public void kuaishouNativeAdLoadsItsData() {
        KsNativeAdProvider loader = (KsNativeAdProvider) KsAdLoaderFactory.createLoader(activity, source, AdTestKit.item(3, 0), events, params, "1");
        // With no show call, "loaded" must be the only event.
        loader.load();
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("loaded"), events.list);
    }

    @Test
    public void kuaishouSplashGoesIntoTheContainer() throws Exception {
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        // The splash view goes into the container passed through params, so the container is set
        // on params before the loader is created.
        params.setBannerContainer(container);
        KsSplashAdHolder splash = (KsSplashAdHolder) KsAdLoaderFactory.createLoader(activity, source, AdTestKit.item(6, 0), events, params, "1");
        loadAndShow(splash);
        assertEquals(1, container.getChildCount());
        // After show, the SDK's interaction listener is reached through the splashAd field and its
        // listener field and made to report a show error, which must append exactly "showFailed".
        assertEquals(Arrays.asList("loaded", "showed"), events.list);
        ((KsSplashScreenAd.SplashScreenAdInteractionListener) field(field(splash, "splashAd"), "listener")).onAdShowError(1, "x");
        assertEquals(Arrays.asList("loaded", "showed", "showFailed"), events.list);
    }

    @Test
    public void kuaishouBiddingNeedsTheSdkAndAsksTheBidServer() throws Exception {
        // loadManager is saved, cleared and restored in finally, so later tests still have it;
        // while it is null, loading must fail with code 504.
        Object manager = TestSdk.getStatic(KsAdSDK.class, "loadManager");
        TestSdk.setStatic(KsAdSDK.class, "loadManager", null);
        try {
            KsAdLoaderFactory.createLoader(activity, source, AdTestKit.item(2, 5), events, params, "1").load();
            ShadowLooper.idleMainLooper();
            assertTrue(events.list.get(0).startsWith("failed:504"));
        } finally {
            TestSdk.setStatic(KsAdSDK.class, "loadManager", manager);
        }

        // The answer is queued before the request; requestBid completes asynchronously, so the
        // test waits until the listener stores the response and then checks that the request id
        // comes back.
        AdTestKit.answerProtobuf(KuaiShouS2SBiddingBean.Resp.newBuilder().setRequestId("r1").build());
        AtomicReference<KuaiShouS2SBiddingBean.Resp> got = new AtomicReference<>();
        KsBiddingNetController.getInstance().requestBid("token", "7", "", new ICommonRequestListener<KuaiShouS2SBiddingBean.Resp>() {
            @Override
            public void onSuccess(KuaiShouS2SBiddingBean.Resp resp) {
                got.set(resp);
            }

            @Override
            public void onFail(String msg) {
            }
        });
        TestSdk.await(() -> got.get() != null);
        assertEquals("r1", got.get().getRequestId());
    }

    private static Object field(Object target, String name) throws Exception {
        // Walks from the runtime class up through its superclasses, since the field may be
        // declared in a parent; once the class whose superclass is null (Object) is reached
        // without a match, the NoSuchFieldException is rethrown.
        for (Class<?> type = target.getClass(); ; type = type.getSuperclass()) {
            try {
                java.lang.reflect.Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return field.get(target);
            } catch (NoSuchFieldException e) {
                if (type.getSuperclass() == null) {
                    throw e;
                }
            }
        }
    }

    @Test
    public void aRewardVideoThatFailsToPlayTellsTheHostOnce() throws Exception {
        KsRewardVideoAdLoader kuaishou = (KsRewardVideoAdLoader) KsAdLoaderFactory.createLoader(activity, source, AdTestKit.item(2, 0), events, params, "1");
        loadAndShow(kuaishou);
        // The events from the normal play are cleared, and then the listener, reached by
        // reflection, reports a play error; it must produce exactly one "showFailed".
        events.list.clear();
        ((KsRewardVideoAd.RewardAdInteractionListener) field(field(kuaishou, "rewardVideoAd"), "listener")).onVideoPlayError(1, 2);
        assertEquals(Arrays.asList("showFailed"), events.list);

        AdTestKit.Events sigmobEvents = new AdTestKit.Events();
        com.telmeno.core.adcore.ad.loader.AdLoader sigmob = SigmobAdLoaderFactory.createLoader(activity,
                new SigmobSource("", "s1", "app1", "key1"), AdTestKit.item(2, 0), sigmobEvents, params, "1");
        // The listener is fed a play error right after load, without show, so the only events are
        // "loaded" and one "showFailed".
        sigmob.load();
        ((WindRewardVideoAdListener) field(sigmob, "rewardListener")).onRewardAdPlayError(null, "1001");
        assertEquals(Arrays.asList("loaded", "showFailed"), sigmobEvents.list);
    }

    @Test
    public void baiduLoadersThatLoseTheGroupAreToldTheWinner() {
        // With the division by 100 seen above, 1250 becomes 12.5, above the level "5" given to
        // every loader from BaiduAdLoaderFactory, so the KsAdLoaderFactory loader wins the group.
        KsAdSDK.setEcpm(1250);
        BaiduNativeManager.setEcpmLevel("5");
        AdTestKit.Reporter reporter = new AdTestKit.Reporter();
        BaseAdLoader group = new BaseAdLoader(reporter);
        com.telmeno.core.adcore.ad.loader.AdLoader winner = KsAdLoaderFactory.createLoader(activity, source, AdTestKit.item(5, 0), events, params, "1");
        group.addLoader(winner);
        // Three loaders from BaiduAdLoaderFactory, one for each listed ad type, join the group
        // after the winner.
        for (int adType : new int[]{3, 12, 14}) {
            group.addLoader(BaiduAdLoaderFactory.createLoader(activity, source, AdTestKit.item(adType, 5), events, params, "1"));
        }
        group.load();
        ShadowLooper.idleMainLooper();
        assertSame(winner, reporter.outcome);
        // Each losing loader logs one message starting with "biddingFail" under the BaiduAd tag,
        // so exactly three are expected.
        assertEquals(3, ShadowLog.getLogsForTag("BaiduAd").stream().filter(log -> log.msg.startsWith("biddingFail")).count());
    }

    @Test
    public void sigmobRewardVideoAndInterstitialLoadAndShow() {
        SigmobSource sigmob = new SigmobSource("", "s1", "app1", "key1");
        loadAndShow(SigmobAdLoaderFactory.createLoader(activity, sigmob, AdTestKit.item(2, 0), events, params, "1"));
        assertEquals("loaded", events.list.get(0));
        assertTrue(events.list.containsAll(Arrays.asList("showed", "stimulate", "closed")));

        AdTestKit.Events interstitial = new AdTestKit.Events();
        loadAndShow(SigmobAdLoaderFactory.createLoader(activity, sigmob, AdTestKit.item(3, 0), interstitial, params, "1"));
        assertEquals("loaded", interstitial.list.get(0));
        assertTrue(interstitial.list.contains("closed"));
    }

    @Test
    public void sigmobBiddingTakesThePriceOfTheFirstBid() throws Exception {
        // The bid document nests the price inside ads[0].bids[0] as text, together with win and
        // loss notice URLs.
        JSONObject bid = new JSONObject().put("bidId", "b1").put("code", "0").put("ads", new org.json.JSONArray()
                .put(new JSONObject().put("bids", new org.json.JSONArray().put(new JSONObject().put("price", "650")
                        .put("winNoticeUrl", "http://127.0.0.1/w").put("lossNoticeUrl", "http://127.0.0.1/l")))));
        // The server answers with the bid document as a string inside an outer JSON object, passed
        // through EncodeUtils.encode.
        TestSdk.server.answerText(EncodeUtils.encode(new JSONObject().put("", bid.toString()).toString()));
        com.telmeno.core.adcore.ad.loader.AdLoader loader = SigmobAdLoaderFactory.createLoader(activity,
                new SigmobSource("", "s1", "app1", "key1"), AdTestKit.item(2, 5), events, params, "1");
        loader.load();
        // Loading is asynchronous, so the test waits for the first event; the price text "650"
        // becomes an eCPM of 650, with no scaling.
        TestSdk.await(() -> !events.list.isEmpty());
        assertEquals(Arrays.asList("loaded"), events.list);
        assertEquals(650, loader.getEcpm(), 0.001);

        AdTestKit.Events refused = new AdTestKit.Events();
        // A response with code "9" and no bids makes the load fail with that code in the event
        // text.
        TestSdk.server.answerText(EncodeUtils.encode(new JSONObject().put("", new JSONObject().put("code", "9").toString()).toString()));
        SigmobAdLoaderFactory.createLoader(activity, new SigmobSource("", "s1", "app1", "key1"), AdTestKit.item(2, 5), refused, params, "1").load();
        TestSdk.await(() -> !refused.list.isEmpty());
        assertEquals(Arrays.asList("failed:9"), refused.list);
    }

    @Test
    public void baiduFeedLoadsAtItsBidPrice() {
        // The level string "350" becomes an eCPM of 350, unchanged.
        BaiduNativeManager.setEcpmLevel("350");
        BaiduFeedAd loader = (BaiduFeedAd) BaiduAdLoaderFactory.createLoader(activity, source, AdTestKit.item(3, 5), events, params, "1");
        loader.load();
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("loaded"), events.list);
        assertEquals(350, loader.getEcpm(), 0.001);
    }

    @Test
    public void baiduFullScreenVideoLoadsAndPlays() {
        loadAndShow(BaiduAdLoaderFactory.createLoader(activity, source, AdTestKit.item(14, 0), events, params, "1"));
        assertEquals("loaded", events.list.get(0));
        assertTrue(events.list.containsAll(Arrays.asList("showed", "videoFinish", "closed")));
    }

    @Test
    public void commerceRecordIsPostedToTheServer() {
        CommerceNetController.getInstance().submitRecord("data", "", "boom");
        // The record is sent asynchronously; the test waits until any request captured by the
        // server has a body containing the third argument, and a body that cannot be read counts
        // as no match.
        TestSdk.await(() -> TestSdk.server.requests.stream().anyMatch(request -> {
            try {
                return new String(request.getBody()).contains("boom");
            } catch (Exception e) {
                return false;
            }
        }));
    }

    @Test
    public void rewardBridgeReadsTheCodeFromRemoteConfigAndShowsItems() throws Exception {
        // Remote config stores each code as a JSON string under its key; only rewardads_high is
        // set, so the other getter returns empty text.
        RemoteConfigStore.getInstance().setConfig(new JSONObject().put("rewardads_high", new JSONObject().put("code", "7").toString()));
        RewardAdBridge bridge = new RewardAdBridge();
        bridge.init();
        assertEquals("7", bridge.getRewardCodeHigh());
        assertEquals("", bridge.getRewardCodeA6());
        // The next configuration fetch gets position 7 with one ad entry, and showing it must make
        // the bridge send 'start' to the game page.
        TestSdk.server.answerGzipJson(FULL_SCREEN_CONFIG);
        bridge.showRewardVideo(bridge.getRewardCodeHigh());
        TestSdk.await(() -> js().contains("xm_jsbridge_showrewardvideoback_7('start')"));

        // a position with no ad source fails: the game page and the host's listener hear of it
        TestSdk.server.answerGzipJson("{\"\":{\"adPositionId\":\"8\"}}");
        RewardAdBridge failing = new RewardAdBridge();
        failing.init();
        // Starts as "none" so the check can tell a listener called with null from one never
        // called.
        AtomicReference<Object> result = new AtomicReference<>("none");
        AdManagerHolder.getInstance().setListener(result::set);
        failing.showRewardVideo("8");
        TestSdk.await(() -> js().contains("xm_jsbridge_showrewardvideoback_8('fail')"));
        // A position without ad entries reports null to the listener and is listed as unavailable
        // in toJsonArray.
        assertEquals(null, result.get());
        assertFalse(failing.toJsonArray().getJSONObject(0).getBoolean("available"));

        // Without a host activity the show request is answered with 'error' at once, so no wait is
        // needed: it is already the latest JsBridge message.
        AppActivity.instance = null;
        bridge.showRewardVideo("9");
        assertEquals("xm_jsbridge_showrewardvideoback_9('error')", js().get(js().size() - 1));
    }

    @Test
    public void bannerBridgeShowsTheBannerAtTheBottomOfTheGamePageOrTellsItFailed() {
        // Configuration for position "top" with one entry; its adId "b3" ends up as the banner's
        // title text.
        TestSdk.server.answerGzipJson("{\"\":{\"adPositionId\":\"top\",\"adConfig\":[{\"sourceType\":\"\",\"adType\":3,\"adId\":\"b3\"}]}}");
        BannerAdManager banners = new BannerAdManager();
        banners.init();
        banners.loadBanner("top");
        TestSdk.await(() -> js().contains("xm_jsbridge_loadbannerback_top('success')"));
        banners.showBanner("top");
        ShadowLooper.idleMainLooper();
        android.view.ViewGroup content = activity.findViewById(android.R.id.content);
        // The banner is appended as the last child of the activity's content view and anchored to
        // the bottom by its layout gravity.
        FrameLayout banner = (FrameLayout) content.getChildAt(content.getChildCount() - 1);
        assertEquals(android.view.Gravity.BOTTOM, ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity);
        assertEquals("b3", ((android.widget.TextView) banner.findViewById(com.telmeno.core.R.id.tv_ad_title)).getText().toString());
        assertTrue(js().contains("xm_jsbridge_showbannerback_top('start')"));
        // Destroying the banner detaches it from the content view, so its parent becomes null.
        banners.destroyBanner("");
        assertEquals(null, banner.getParent());

        // A position with no ad entries fails to load; with no host activity, a load fails at once
        // and its reply is the latest message.
        TestSdk.server.answerGzipJson("{\"\":{\"adPositionId\":\"8\"}}");
        banners.loadBanner("8");
        TestSdk.await(() -> js().contains("xm_jsbridge_loadbannerback_8('fail')"));
        AppActivity.instance = null;
        banners.loadBanner("bottom");
        assertEquals("xm_jsbridge_loadbannerback_bottom('fail')", js().get(js().size() - 1));
    }

    /**
     * Position 7 with one entry of adType 14 and adId "c7", shared by the reward, interstitial and
     * feed tests.
     */
    private static final String FULL_SCREEN_CONFIG = "{\"\":{\"adPositionId\":\"7\",\"adConfig\":[{\"sourceType\":\"\",\"adType\":14,\"adId\":\"c7\"}]}}";

    @Test
    public void interstitialBridgeLoadsThroughTheAdWorkerAndTellsTheGamePage() {
        TestSdk.server.answerGzipJson(FULL_SCREEN_CONFIG);
        InterstitialAdManager interstitials = new InterstitialAdManager();
        interstitials.init();
        // Loading sends 'start' and then 'success' to the game page; showing sends its own 'start'
        // once the main looper runs the posted work.
        interstitials.loadInterstitialAd("7");
        TestSdk.await(() -> js().contains("xm_jsbridge_loadinterstitialback_7('success')"));
        assertTrue(js().contains("xm_jsbridge_loadinterstitialback_7('start')"));
        interstitials.showInterstitialAd("7");
        ShadowLooper.idleMainLooper();
        assertTrue(js().contains("xm_jsbridge_showinterstitialback_7('start')"));
    }

    @Test
    public void feedBridgeLoadsAndShowsInTheHostContainer() {
        TestSdk.server.answerGzipJson(FULL_SCREEN_CONFIG);
        // The feed manager is created for position 7 in the host activity and loads from the
        // queued configuration.
        FeedExpressAdManager feed = FeedExpressAdManager.create(activity, "7");
        feed.load();
        TestSdk.await(() -> js().contains("xm_jsbridge_loadexpressback_7('success')"));
        // refreshAd shows the loaded ad at once, and close hides the shared feed container by
        // setting it to GONE.
        feed.refreshAd(0, 0, 0);
        assertTrue(js().contains("xm_jsbridge_showexpressback_7('start')"));
        feed.close();
        assertEquals(android.view.View.GONE, com.xmile.hongbao.view.FeedAdContainerManager.getInstance().getContainer().getVisibility());
    }

    @Test
    public void pooledDataSourceIsOnePerGroup() {
        // One group, "a", configured with only a url; asking twice for the same group must return
        // the same instance, and the pool is closed at the end.
        Setting setting = new Setting();
        setting.setByGroup("url", "a", "jdbc:none://127.0.0.1/db");
        PooledDataSourcePool pool = new PooledDataSourcePool(setting);
        assertSame(pool.getDataSource("a"), pool.getDataSource("a"));
        pool.close();
    }
}
