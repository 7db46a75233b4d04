/*
 * Loads one native ad through ByteDance's open ad SDK for this position. It supports loading from
 * bid markup and supplies a bidding token built from the same slot. On success it keeps the first
 * ad, applies its request ids, wraps it in ToutiaoNativeAdWrapper and signals onAdLoaded; failures
 * are marked and reported. showAd only signals readiness, and getAdInfo walks private fields
 * reflectively to reach a JSON object.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.blankj.utilcode.util.ReflectUtils;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.telmeno.core.adcore.ad.data.PositionConfigBean;
import com.telmeno.core.adcore.core.AdListener;
import com.telmeno.core.adcore.core.AdWorkerParams;
import com.telmeno.core.base.utils.log.LogUtils;

import java.util.List;

import org.json.JSONObject;

@Deprecated
public class ToutiaoNativeAdProvider extends BaseCsjAdLoader {
    private TTNativeAd ttNativeAd;

    public ToutiaoNativeAdProvider(Context context, AdRequestContext adRequest,
                                   PositionConfigBean.PositionConfigItem positionConfig, AdListener adListener,
                                   AdWorkerParams adParams,
                                   String sceneAdId) {
        super(context, adRequest, positionConfig, adListener, adParams,
                sceneAdId);
    }

    /**
     * Shared by loadAd and getBidAdUnitId, so the load and the bidding token describe the same
     * slot: a 600x257 image, native type 2 and a count of one ad.
     */
    private AdSlot buildNativeAdSlot() {
        AdSlot.Builder builder = new AdSlot.Builder()
                .setCodeId(positionId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(600, 257)
                .setNativeAdType(2)
                .setAdCount(1);
        // The bid markup is attached only when it is non-empty; otherwise the slot is a plain
        // code-id request.
        if(!TextUtils.isEmpty(bidAdm)){
            builder.withBid(bidAdm);
        }
        // Applied after the bid markup and just before build, so its settings are part of the
        // built slot.
        applyRitAndSeq(builder);
        return builder.build();
    }

    @Override
    protected void loadAd() {
        TTAdNative adNative = createTtAdNative();
        adNative.loadNativeAd(buildNativeAdSlot(), new TTAdNative.NativeAdListener() {
            @Override
            public void onError(int i, String s) {
                markLoadFailed();
                reportLoadFailure(i + StringDecoder.decode("") + s);
            }

            @Override
            public void onNativeAdLoad(List<TTNativeAd> list) {
                // A null or empty list is a failure; otherwise only the first ad is kept.
                if(list == null || list.isEmpty()) {
                    markLoadFailed();
                    reportLoadFailure(StringDecoder.decode(""));
                    return;
                }
                ttNativeAd = list.get(0);
                applyRequestIds(ttNativeAd.getMediaExtraInfo());
                // The wrapper also gets this provider as well as the listener.
                nativeAdWrapper = new ToutiaoNativeAdWrapper(ttNativeAd, adListener, ToutiaoNativeAdProvider.this);
                LogUtils.logi(logTag, StringDecoder.decode(""));
                if(adListener != null) {
                    adListener.onAdLoaded();
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // The SDK ad is released before the parent cleanup runs.
        if(ttNativeAd != null) {
            ttNativeAd.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected String getBidAdUnitId() {
        // Builds a fresh slot and returns the SDK's bidding token for it as the bid ad unit id;
        // the false flag and the 2 are passed through unchanged.
        String biddingToken = TTAdSdk.getAdManager().getBiddingToken(buildNativeAdSlot(), false, 2);
        return biddingToken;
    }

    @Override
    protected void showAd(Activity activity) {
        notifyShowReady();
    }

    /**
     * Takes three reflective steps: a field of the ad, a field of that object, then a no-argument
     * method whose result is cast to JSONObject. Any failure propagates as a Throwable.
     */
    @Override
    protected JSONObject getAdInfo() throws Throwable {
        // 通过反射逐层读取广告信息
        Object mNativeAdDataObj = ReflectUtils.reflect(ttNativeAd).field(StringDecoder.decode("")).get();
        Object mAdInfo = ReflectUtils.reflect(mNativeAdDataObj).field(StringDecoder.decode("")).get();
        return (JSONObject) ReflectUtils.reflect(mAdInfo).method(StringDecoder.decode("")).get();

    }

}
