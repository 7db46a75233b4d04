/*
 * Loads an interaction express ad through the ByteDance ad SDK, shows it on an activity and
 * forwards its callbacks to the shared AdListener. loadAd builds the slot, keeps only the first
 * returned ad and renders it. The listener hears of a load only after rendering succeeds. The
 * interaction listener built at load time is stored so that showAd can attach it again before
 * showing. The slot size depends on the configured ad style, and the same slot-building code feeds
 * the bidding token request.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.telmeno.core.adcore.ad.data.PositionConfigBean;
import com.telmeno.core.adcore.core.AdWorkerParams;
import com.telmeno.core.adcore.core.AdListener;
import com.telmeno.core.base.utils.log.LogUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

import org.json.JSONObject;

/**
 * 头条插屏模板广告
 */
@Deprecated
public class ToutiaoExpressAd  extends BaseCsjAdLoader {
    private TTNativeExpressAd nativeExpressAd;
    private TTNativeExpressAd.AdInteractionListener interactionListener;

    /**
     * Style code from the position config; it picks the express view height in adaptExpressSize.
     */
    private int adStyle;

    public ToutiaoExpressAd(Context context,
                            AdRequestContext adRequest,
                            PositionConfigBean.PositionConfigItem positionConfig,
                            AdListener adListener,
                            AdWorkerParams adParams, String sceneAdId) {

        super(context, adRequest, positionConfig, adListener, adParams,sceneAdId);
        adStyle = positionConfig.getAdStyle();

    }

    private AdSlot buildExpressAdSlot() {
        AdSlot.Builder builder = new AdSlot.Builder()
                .setCodeId(positionId) //广告位id
                .setSupportDeepLink(true)
                .setAdCount(1)//请求1条广告
                .setExpressViewAcceptedSize(350, adaptExpressSize(350))//期望模板广告view的大小
                .setImageAcceptedSize(640, 320);

        // A non-empty bidAdm is attached to the slot through withBid.
        if (!TextUtils.isEmpty(bidAdm)) {
            builder.withBid(bidAdm);
        }
        applyRitAndSeq(builder);
        return builder.build();
    }

    /**
     * Height for a given width: style 52 gives 350 for 350, style 53 gives 350/2*3 = 525, style 54
     * gives 350/3*2 = 232 through integer division, and any other style gives 0.
     */
    private int adaptExpressSize(int baseWidth) {
        if (adStyle == 52) {
            return baseWidth;
        } else if (adStyle == 53) {
            return baseWidth/2*3;
        } else if (adStyle == 54) {
            return baseWidth/3*2;
        }
        return 0;
    }



    @Override
    protected void loadAd() {
        AdSlot adSlot = buildExpressAdSlot();
        TTAdNative ttAdNative = createTtAdNative();
        ttAdNative.loadInteractionExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int i, String s) {
                LogUtils.loge(logTag, StringDecoder.decode("")+i+StringDecoder.decode("")+s);
                reportLoadFailure(i + StringDecoder.decode("") + s);
                markLoadFailed();
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                // A null or empty list is marked failed without a failure report.
                if (list == null || list.size() == 0) {
                    markLoadFailed();
                    return;
                }
                // Only the first ad is used, matching the slot's request for one ad.
                nativeExpressAd = list.get(0);
                applyRequestIds(nativeExpressAd.getMediaExtraInfo());
                nativeExpressAd.setDownloadListener(new AdDownloadListener(ToutiaoExpressAd.this));

                interactionListener = new TTNativeExpressAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int i) {
                        LogUtils.logi(logTag, StringDecoder.decode(""));
                        if (adListener != null) {
                            adListener.onAdClicked();
                        }
                    }

                    @Override
                    public void onAdDismiss() {
                        LogUtils.logi(logTag, StringDecoder.decode(""));
                        if (adListener != null) {
                            adListener.onAdClosed();
                        }
                    }

                    @Override
                    public void onAdShow(View view, int i) {
                        LogUtils.logi(logTag, StringDecoder.decode(""));
                        if (adListener != null) {
                            adListener.onAdShowed();
                        }
                    }

                    @Override
                    public void onRenderFail(View view, String s, int i) {
                        // A render failure marks the load failed but makes no failure report.
                        LogUtils.loge(logTag, StringDecoder.decode("") + s);
                        markLoadFailed();
                    }

                    // The listener is told the ad loaded only here, once rendering has succeeded.
                    @Override
                    public void onRenderSuccess(View view, float v, float v1) {
                        if (adListener != null) {
                            adListener.onAdLoaded();
                        }
                    }
                };
                nativeExpressAd.setExpressInteractionListener(interactionListener);

                nativeExpressAd.render();
            }
        });

    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Destroys the SDK ad and clears the reference, so a later showAd does nothing.
        if (nativeExpressAd != null) {
            nativeExpressAd.destroy();
            nativeExpressAd = null;
        }
    }



    @Override
    protected String getBidAdUnitId() {
        // Builds a fresh slot from the current adStyle and bidAdm to request the token.
        return TTAdSdk.getAdManager().getBiddingToken(buildExpressAdSlot(), true, 2);
    }

    @Override
    protected void showAd(Activity activity) {
        // Does nothing unless an ad has loaded and an activity is given; both listeners are set
        // again right before showing.
        if (nativeExpressAd != null && activity != null) {
            nativeExpressAd.setDownloadListener(new AdDownloadListener(this));
            nativeExpressAd.setExpressInteractionListener(interactionListener);
            nativeExpressAd.showInteractionExpressAd(activity);

        }
    }

    @Override
    protected JSONObject getAdInfo() throws Throwable {
        // Reads a private field of the SDK ad by reflection, calls a declared no-argument method
        // on that value and returns the result as a JSONObject; a null nativeExpressAd or a
        // missing member throws.
        Field delegate = nativeExpressAd.getClass().getDeclaredField(StringDecoder.decode(""));
        delegate.setAccessible(true);
        Object mobileNativeAd = delegate.get(nativeExpressAd);

        Method getMediaExtraInfo = mobileNativeAd.getClass().getDeclaredMethod(StringDecoder.decode(""));
        org.json.JSONObject extraInfo = (JSONObject) getMediaExtraInfo.invoke(mobileNativeAd);

        return extraInfo;
    }


}
