/*
 * Drives the ad loaders directly against the test SDK. Loaders load and show while
 * AdTestKit.Events records their callbacks in order. Server-side bidding is answered by
 * AdTestKit.answerProtobuf, and group loaders report a winner or "failed" through
 * AdTestKit.Reporter. Other tests cover loader factories, channel containers, load counters,
 * preferences, protobuf strategy parsing, reward-video rotation and the timeout timer. Every test
 * starts the SDK on channel 14001 with a fresh activity, and tearDown clears the static price and
 * config state so it doesn't carry into the next test.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.managers.GDTAdSdk;
import com.telmeno.core.AdLoaderContainer;
import com.telmeno.core.AdStrategyFactory;
import com.telmeno.core.SplashReporter;
import com.telmeno.core.TestSdk;
import com.telmeno.core.adcore.ad.data.AutoStrategyConfig;
import com.telmeno.core.adcore.ad.data.PositionConfigBean;
import com.telmeno.core.adcore.ad.data.pb.AdAutoStrategyProto;
import com.telmeno.core.adcore.ad.loader.BaseAdLoader;
import com.telmeno.core.adcore.ad.loader.PriceLimitAdLoader;
import com.telmeno.core.adcore.ad.loader.cache.GlobalConfigCache;
import com.telmeno.core.adcore.ad.loader.config.GlobalConfigBean;
import com.telmeno.core.adcore.core.AdWorkerParams;
import com.telmeno.core.adcore.core.SdkParams;
import com.telmeno.core.base.common.ad.SceneAdRequest;
import com.telmeno.core.csjcore.bidding.pb.CSJS2SBiddingBean;
import com.telmeno.core.ext.AdWorkerExt;
import com.telmeno.core.gdtcore.GDTSource;
import com.telmeno.core.gdtcore.bidding.pb.GDTS2SBiddingBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** Area A: loader factories, CSJ and GDT loaders with their bidding and notices, groups, pools and helpers. */
@RunWith(RobolectricTestRunner.class)
public class AdCoreLoadersTest {

    private Activity activity;
    /**
     * JUnit builds a new test instance per test, so each test gets an empty recorder and fresh
     * worker parameters.
     */
    private final AdTestKit.Events events = new AdTestKit.Events();
    private final AdWorkerParams params = new AdWorkerParams();

    @Before
    public void setUp() {
        SdkParams sdkParams = TestSdk.params();
        // Channel 14001 is the one the special-channel test expects to be special.
        sdkParams.setChannelId("14001");
        TestSdk.start(sdkParams);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        // Resets every static a test may have set: global config, the SDK price, app info and the
        // ecpm level. Without this, one test's price or bid mode would change the next test's
        // result.
        GlobalConfigCache.setGlobalConfig(null);
        GDTAdSdk.setEcpm(-1);
        GDTAdSdk.setAppMiitInfo(null);
        BaiduNativeManager.setEcpmLevel("");
    }

    private GdtExpressAd gdt(int bidType, AdTestKit.Events listener) {
        // Builds an express ad of ad type 3 whose source and app ids match those of
        // AdTestKit.item.
        return new GdtExpressAd(activity, new GDTSource("", "s1", "app1"), AdTestKit.item(3, bidType), listener, params, "1");
    }

    @Test
    public void factoriesPickTheLoaderBySourceAndAdType() {
        AdRequestContext source = new AdRequestContext("", "s1", "app1");
        // Ad type 3 is expected to give the feed loader and ad type 14 the full-screen video
        // loader.
        assertTrue(BaiduAdLoaderFactory.createLoader(activity, source, AdTestKit.item(3, 0), events, params, "1") instanceof BaiduFeedAd);
        assertTrue(BaiduAdLoaderFactory.createLoader(activity, source, AdTestKit.item(14, 0), events, params, "1") instanceof BaiduFullScreenVideoAd);
        // An unknown ad type (99) and an unknown source name both give null, not a default loader.
        assertNull(BaiduAdLoaderFactory.createLoader(activity, source, AdTestKit.item(99, 0), events, params, "1"));
        assertNull(BaiduAdLoaderFactory.createLoader(activity, new AdRequestContext("other", "s1", "app1"), AdTestKit.item(3, 0), events, params, "1"));
    }

    @Test
    public void csjFullScreenVideoLoadsThenPlaysToItsEnd() {
        FullScreenVideoLoader loader = new FullScreenVideoLoader(activity, new AdRequestContext("", "s1", "app1"), AdTestKit.item(5, 0), events, params, "1");
        // With bid type 0 no bid request is made, and the load finishes once the main looper is
        // drained.
        loader.load();
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("loaded"), events.list);
        assertTrue(loader.isLoadSucceed());
        // Show is expected to run the whole playback synchronously, so every callback appears
        // without more looper work.
        loader.show(activity);
        assertEquals(Arrays.asList("loaded", "showed", "videoFinish", "reward", "closed"), events.list);
    }

    @Test
    public void csjBiddingFailsWithTheBidServersStatus() {
        // The bid server answers with status code 0, an adm and a price.
        AdTestKit.answerProtobuf(CSJS2SBiddingBean.Resp.newBuilder().setStatusCode(0).setAdm("adm").setPrice(300).build());
        new FullScreenVideoLoader(activity, new AdRequestContext("", "s1", "app1"), AdTestKit.item(5, 5), events, params, "1").load();
        TestSdk.await(() -> !events.list.isEmpty());
        // The test expects the load to fail and to report the bid server's status code as the
        // failure message, even with an adm and a price present.
        assertEquals(Arrays.asList("failed:0"), events.list);
    }

    @Test
    public void gdtBiddingWinsTheGroupAndSendsItsWinNotice() {
        GlobalConfigBean config = new GlobalConfigBean();
        // The group runs with global bid mode 1, set before the loader is created.
        config.bidMode = 1;
        GlobalConfigCache.setGlobalConfig(config);
        // The bid price is in cents: 250 becomes an ecpm of 2.5, as asserted below.
        AdTestKit.answerProtobuf(GDTS2SBiddingBean.Resp.newBuilder().setToken("token").addSeatbid(GDTS2SBiddingBean.SeatBid.newBuilder()
                .addBid(GDTS2SBiddingBean.Bid.newBuilder().setPrice(250).setNurl("http://127.0.0.1/win").setLurl("http://127.0.0.1/loss"))).build());
        AdTestKit.Reporter reporter = new AdTestKit.Reporter();
        BaseAdLoader group = new BaseAdLoader(reporter);
        GdtExpressAd loader = gdt(5, events);
        group.addLoader(loader);
        group.load();
        TestSdk.await(() -> reporter.outcome != null);
        // reporter.outcome is set by onGroupLoaded, so the same instance means this loader won.
        assertSame(loader, reporter.outcome);
        assertEquals(2.5, loader.getEcpm(), 0.001);
        // the price macro is a hidden string (""), so the price lands between every character of the notice URL
        String winNotice = "http://127.0.0.1/win".replace("", "250");
        TestSdk.await(() -> TestSdk.server.requests.stream().anyMatch(request -> winNotice.equals(request.getUrl())));

        // Clearing the captured requests makes the no-bid run start without the win notice.
        TestSdk.server.requests.clear();
        // A response with no seat bid and a no-bid reason of "3" is expected to surface as
        // "failed:3".
        AdTestKit.answerProtobuf(GDTS2SBiddingBean.Resp.newBuilder().setNbr("3").build());
        AdTestKit.Events failed = new AdTestKit.Events();
        gdt(5, failed).load();
        TestSdk.await(() -> !failed.list.isEmpty());
        assertEquals(Arrays.asList("failed:3"), failed.list);
    }

    @Test
    public void gdtExpressAdTakesTheSdkPriceAndRendersIntoTheContainer() {
        // The SDK price is in cents: 300 becomes an ecpm of 3.0.
        GDTAdSdk.setEcpm(300);
        FrameLayout container = new FrameLayout(activity);
        // The express ad renders into this container, which is why show adds exactly one child.
        params.setBannerContainer(container);
        GdtExpressAd loader = gdt(0, events);
        loader.load();
        ShadowLooper.idleMainLooper();
        assertEquals(3.0, loader.getEcpm(), 0.001);
        loader.show(activity);
        assertEquals(1, container.getChildCount());
        assertEquals(Arrays.asList("loaded", "showed"), events.list);
    }

    @Test
    public void priceLimitGroupDropsLoadersOverTheMaxPrice() {
        // Runs once under and once over the limit: 500 cents is 5.0, within the max price of 10.0,
        // and the loader wins. 2000 cents is 20.0, so the loader is dropped and the group reports
        // "failed".
        for (int cents : new int[]{500, 2000}) {
            GDTAdSdk.setEcpm(cents);
            AdTestKit.Reporter reporter = new AdTestKit.Reporter();
            // The price mode and max price are set on the reporter's config before the group is
            // built, because the group reads them through getPositionConfig.
            reporter.config.setPriceMode(PositionConfigBean.PRICE_MODE_MAX);
            reporter.config.setMaxPrice(10.0);
            PriceLimitAdLoader group = new PriceLimitAdLoader(reporter);
            GdtExpressAd loader = gdt(0, new AdTestKit.Events());
            group.addLoader(loader);
            group.load();
            ShadowLooper.idleMainLooper();
            // Compares as Object, so one assertion covers both the winning loader and the "failed"
            // string.
            assertEquals(cents == 500 ? loader : "failed", reporter.outcome);
        }
    }

    @Test
    public void priceLimitedPositionLoadsAndIsShownThroughTheAdWorker() {
        // The ecpm level string "5" is expected to become the loader's price of 5.0.
        BaiduNativeManager.setEcpmLevel("5");
        // The server's position reply uses price mode 2, a max price of 10 and one item of ad type
        // 14 with bid type 5.
        TestSdk.server.answerGzipJson("{\"\":{\"adPositionId\":\"7\",\"priceMode\":2,\"maxPrice\":10,"
                + "\"adConfig\":[{\"sourceType\":\"\",\"adType\":14,\"bidType\":5,\"adId\":\"c7\"}]}}");
        AdWorkerExt worker = new AdWorkerExt(activity, new SceneAdRequest("7"), params, events);
        worker.load();
        TestSdk.await(() -> events.list.contains("loaded"));
        // A price of 5 is under the max price of 10, so the position loads and keeps that price.
        assertEquals(5, worker.getAdInfo().getEcpm(), 0.001);
        worker.show(activity);
        assertTrue(events.list.contains("showed"));
    }

    @Test
    public void gdtNativeAdCarriesItsMiitInfoIntoStyle29() {
        // The app info's second argument is the author name later read back from the style-29
        // view.
        GDTAdSdk.setAppMiitInfo(new NativeUnifiedADData.AppMiitInfo("2.1", "Example Studio", "http://127.0.0.1/privacy", "http://127.0.0.1/permissions"));
        List<NativeAdStyle29View> views = new ArrayList<>();
        params.setBannerContainer(new FrameLayout(activity));
        // The factory records each view it creates and always returns the first, so the assertion
        // reads the view the ad was bound to.
        params.setAdViewFactory((adType, context, container, data) -> {
            views.add(new NativeAdStyle29View(context, container));
            return views.get(0);
        });
        GdtNativeAd loader = new GdtNativeAd(activity, new GDTSource("", "s1", "app1"), AdTestKit.item(3, 0), events, params, "1");
        loader.load();
        ShadowLooper.idleMainLooper();
        loader.show(activity);
        assertEquals("Example Studio", ((TextView) views.get(0).getAuthorNameView()).getText().toString());
    }

    @Test
    public void channelContainerHoldsAsManyLoadersAsTheServerAllows() {
        GdtExpressAd first = gdt(0, events);
        GdtExpressAd second = gdt(0, events);
        // The factory picks a container from the loader. With no global config it is expected to
        // hold one loader at a time.
        AdLoaderContainer container = new AdStrategyFactory().getStrategy(first);
        assertTrue(container.addLoader(first));
        assertFalse(container.addLoader(second));
        // Removing the first loader frees its slot for the second.
        container.removeLoader(first, false);
        assertTrue(container.addLoader(second));

        GlobalConfigBean config = new GlobalConfigBean();
        config.channelConcurrentConfig = new GlobalConfigBean.ChannelConcurrentConfig();
        // A common limit of 2 lets two loaders share a channel.
        config.channelConcurrentConfig.commonLimit = 2;
        GlobalConfigCache.setGlobalConfig(config);
        // A new container is fetched after the config change, so it reads the new limit.
        AdLoaderContainer wider = new AdStrategyFactory().getStrategy(first);
        assertTrue(wider.addLoader(first));
        assertTrue(wider.addLoader(second));
    }

    @Test
    public void splashAndInteractionLoadsAreCountedAcrossRestarts() {
        List<String> counts = new ArrayList<>();
        // The three loaders differ only in ad type: 6, 4 and 5.
        new SplashReporter().load(new FullScreenVideoLoader(activity, new AdRequestContext("", "s1", "app1"), AdTestKit.item(6, 0), events, params, "1"), counts::add);
        new SplashReporter().load(new FullScreenVideoLoader(activity, new AdRequestContext("", "s1", "app1"), AdTestKit.item(4, 0), events, params, "1"), counts::add);
        new SplashReporter().load(new FullScreenVideoLoader(activity, new AdRequestContext("", "s1", "app1"), AdTestKit.item(5, 0), events, params, "1"), counts::add);
        // Only the first two are counted, and the count keeps rising across separate
        // SplashReporter instances, so it is held outside the instance. Ad type 5 adds nothing.
        assertEquals(Arrays.asList("1", "2"), counts);
    }

    @Test
    public void specialChannelsAreTheFourteenThousands() {
        // True because setUp started the SDK on channel 14001.
        assertTrue(AdChannelUtils.isSpecialChannel());
        SdkParams params = TestSdk.params();
        params.setChannelId("15000");
        // Restarting with channel 15000 is expected to change the answer without a new test setup.
        TestSdk.start(params);
        assertFalse(AdChannelUtils.isSpecialChannel());
    }

    @Test
    public void preferenceStoreKeepsValues() {
        AdPreferenceStore.setLongValue(5);
        assertEquals(5, AdPreferenceStore.getLongValue());
    }

    @Test
    public void autoStrategiesParseFromProtobuf() {
        AdAutoStrategyProto.AdAutoStrategyResponse response = AdAutoStrategyProto.AdAutoStrategyResponse.newBuilder()
                .addAutoStrategies(AdAutoStrategyProto.AdAutoStrategy.newBuilder().setAutoStrategyId("a")
                        .addAdAutoStrategyTables(AdAutoStrategyProto.AdAutoStrategyTable.newBuilder().setBidPriceHigh(9.7)
                                .addAutoStrategyDetails(AdAutoStrategyProto.AdAutoStrategyDetail.newBuilder().setProbability(0.5))))
                .addAutoStrategies(AdAutoStrategyProto.AdAutoStrategy.newBuilder().setAutoStrategyId("b")).build();
        AutoStrategyConfig config = AutoStrategyConfig.parseFromProtoBuf(response);
        assertEquals(2, config.getAutoStrategies().size());
        // A high bid price of 9.7 is expected back as 9, only the whole part.
        assertEquals(9, config.getAutoStrategies().get(0).getAdAutoStrategyTables().get(0).getBidPriceHigh());
        assertEquals(0.5, config.getAutoStrategies().get(0).getAdAutoStrategyTables().get(0).getAutoStrategyDetails().get(0).getProbability(), 0);
        // A strategy with no tables is expected to give null, not an empty list.
        assertNull(config.getAutoStrategies().get(1).getAdAutoStrategyTables());
    }

    @Test
    public void rotationShowsTheNextRewardVideoOnlyWhenTheGameAllowsAds() {
        AdRotationManager rotation = new AdRotationManager();
        rotation.init(activity);
        // One log line under JsBridge is the bridge reporting that it could not reach a game page.
        rotation.showIfReady(activity);
        // no game page here: the reward video's bridge tells the game page it could not be created
        assertEquals(1, ShadowLog.getLogsForTag("JsBridge").size());
        // With ads turned off for the game, a second call must add no log line. finally restores
        // the static flag for later tests.
        JsBridge.setAdEnabled(false);
        try {
            rotation.showIfReady(activity);
        } finally {
            JsBridge.setAdEnabled(true);
        }
        assertEquals(1, ShadowLog.getLogsForTag("JsBridge").size());
    }

    @Test
    public void timeoutTimerTicksEveryHalfSecond() {
        List<Integer> states = new ArrayList<>();
        // States arrive on the main looper, so none are recorded until the looper is advanced.
        AdTimeoutTimer.create(states::add);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // One second at a half-second tick gives at least two states, and the first is 0.
        assertTrue(states.size() >= 2);
        assertEquals(Integer.valueOf(0), states.get(0));
    }
}
