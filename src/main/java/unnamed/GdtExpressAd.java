/*
 * Loads and shows one template native ad from the Tencent ad SDK within the bidding loader flow.
 * loadAd sizes the ad to the container and registers a listener whose load callback stores the
 * first ad view, reports its price and marks the loader loaded. For bidding, onAdReady sends a win
 * notice with the own price and sendReport sends a loss notice. showAd attaches the stored view to
 * the container and ties its destruction to the container's lifecycle, while onDestroy frees it
 * too.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.blankj.utilcode.util.SizeUtils;
import com.telmeno.core.adcore.ad.controller.AdViewLifecycle;
import com.telmeno.core.adcore.ad.data.PositionConfigBean;
import com.telmeno.core.adcore.core.AdWorkerParams;
import com.telmeno.core.adcore.core.AdListener;
import com.telmeno.core.base.utils.log.LogUtils;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.pi.AdData;
import com.qq.e.comm.util.AdError;

import java.util.List;

import org.json.JSONObject;

/**
 * 优量汇模版信息流
 */
public class GdtExpressAd extends BiddingAdLoader {

    public GdtExpressAd(Context context, AdRequestContext adRequest, PositionConfigBean.PositionConfigItem positionConfig, final AdListener adListener, AdWorkerParams adParams, String sceneAdId) {
        super(context, adRequest, positionConfig, adListener, adParams, sceneAdId);
    }

    /**
     * The single loaded ad view; set in onADLoaded and read by showing, bidding notices,
     * reflection and destruction.
     */
    private NativeExpressADView expressAdView;


    @Override
    protected void loadAd() {
        NativeExpressAD.NativeExpressADListener expressADLister = new NativeExpressAD.NativeExpressADListener() {

            @Override
            public void onNoAD(AdError adError) {
                LogUtils.logi(logTag, StringDecoder.decode(""));
                // Failure report sent before the loader state is marked failed, with price 0 and
                // code 3.
                sendReportUrl("", 0, 3);
                markLoadFailed();
                // The error code and message are joined so that both reach the failure report.
                reportLoadFailure(adError.getErrorCode() + StringDecoder.decode("") + adError.getErrorMsg());
            }

            @Override
            public void onADLoaded(List<NativeExpressADView> list) {
                LogUtils.logi(logTag, StringDecoder.decode(""));
                // Only the first view is used because loadAD asks for a single ad.
                if ( list != null && !list.isEmpty()) {
                    expressAdView = list.get(0);
                    AdData adData = expressAdView.getBoundData();
                    if (adData != null) {
                        // The price is reported only when the SDK bound data to the view; without
                        // it no price notice is sent.
                        notifyPrice(adData.getECPM(), adData.getECPMLevel());
                    }
                    setPlacementRequest(expressAdView.getExtraInfo());

                    // The flag is set before the listener is told, so a listener that checks load
                    // state sees it loaded.
                    adLoaded = true;
                    if (adListener != null) {
                        adListener.onAdLoaded();
                    }
                } else {
                    // An empty or null list counts as a load failure even though the SDK called
                    // the success path.
                    markLoadFailed();
                }
            }

            // Render outcomes are only logged; they do not change load state or reach the
            // listener.
            @Override
            public void onRenderFail(NativeExpressADView nativeExpressADView) {
                LogUtils.logi(logTag, StringDecoder.decode(""));
            }

            @Override
            public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
                LogUtils.logi(logTag, StringDecoder.decode(""));
            }

            @Override
            public void onADExposure(NativeExpressADView nativeExpressADView) {
                LogUtils.logi(logTag, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onAdShowed();
                }
            }


            @Override
            public void onADClicked(NativeExpressADView nativeExpressADView) {
                LogUtils.logi(logTag, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onAdClicked();
                }
            }

            @Override
            public void onADLeftApplication(NativeExpressADView nativeExpressADView) {
                LogUtils.logi(logTag, StringDecoder.decode(""));
            }

            @Override
            public void onADClosed(NativeExpressADView nativeExpressADView) {
                LogUtils.logi(logTag, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onAdClosed();
                }
            }
        };
        ContextWrapper activity = getActivity();
        // The activity is preferred as the SDK context, and the plain context is used when no
        // activity is available.
        Context adContext = activity != null ? activity : context;
        int maxAdWidth = 320;//模版背景默认320
        // The default stays 320 when there is no container or it has not been laid out yet,
        // because its width is then 0 or less.
        if (adParams != null && adParams.getContainer() != null) {
            ViewGroup viewGroup = adParams.getContainer();
            int adSpaceWidth = viewGroup.getWidth() - viewGroup.getPaddingLeft() - viewGroup.getPaddingRight();
            if (adSpaceWidth > 0) {
                // The SDK sizes in dp, so the inner width in pixels is converted; for example 1080
                // px minus 30 px padding each side at density 3 gives 1020 / 3 = 340 dp.
                maxAdWidth = SizeUtils.px2dp(adSpaceWidth);//优量汇单位：dp
            }
        }
        NativeExpressAD gdt;
        // A non-empty bid response selects the constructor that carries it, so the load fills that
        // bid instead of a plain request.
        if (TextUtils.isEmpty(bidResponse))
            gdt= new NativeExpressAD(adContext, new ADSize(maxAdWidth,ADSize.AUTO_HEIGHT), positionId, expressADLister);
        else
            gdt =new NativeExpressAD(adContext, new ADSize(maxAdWidth,ADSize.AUTO_HEIGHT),  positionId, expressADLister,bidResponse);
        gdt.setVideoOption(new VideoOption.Builder()
                .setAutoPlayPolicy(0) // WIFI 环境下可以自动播放视频
                .setAutoPlayMuted(true) // 自动播放时为静音
                .build());
        // Asks for exactly one ad, matching the first-element pick in onADLoaded.
        gdt.loadAD(1);

    }


    private void destroyAdView() {
        if (expressAdView != null) {
            expressAdView.destroy();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        destroyAdView();
    }


    @Override
    public boolean isNativeExpress() {
        return true;
    }

    @Override
    protected void sendReport(String fromPlace, int downPrice) {
        if(expressAdView!=null){
            LogUtils.logd(logTag, StringDecoder.decode("")+getSource().getSourceType()+StringDecoder.decode("")+positionId+StringDecoder.decode("")+fromPlace+StringDecoder.decode("")+downPrice);
            // The loss notice carries the competing price, reason 1 and where it came from;
            // nothing is sent if no ad view was loaded.
            expressAdView.sendLossNotification(downPrice,1,fromPlace);
        }
    }

    @Override
    protected void onAdReady() {
        if(expressAdView!=null){
            // Tells the SDK this ad won, at the loader's own price.
            expressAdView.sendWinNotification(ownPrice);
        }
    }

    @Override
    protected JSONObject getAdInfo() throws Throwable {
        // Walks four private fields by reflection, reading each on a named class: the view's own
        // class, the next object's own class, then a superclass twice. A null at any level makes
        // the next getClass throw, which the Throwable clause passes to the caller.
        Object adContainer = ReflectionUtils.getFieldValue(expressAdView, expressAdView.getClass(), StringDecoder.decode(""));
        Object dataMgr = ReflectionUtils.getFieldValue(adContainer, adContainer.getClass(), StringDecoder.decode(""));
        Object adData = ReflectionUtils.getFieldValue(dataMgr, dataMgr.getClass().getSuperclass(), StringDecoder.decode(""));
        return (JSONObject) ReflectionUtils.getFieldValue(adData, adData.getClass().getSuperclass(), StringDecoder.decode(""));
    }

    @Override
    protected void showAd(Activity activity) {
        // A view that already has a parent is skipped, since Android refuses to add a child view
        // to a second parent.
        if (expressAdView != null && expressAdView.getParent() == null) {
            if (adParams != null) {
                ViewGroup adContainer = adParams.getContainer();
                if (adContainer != null) {
                    expressAdView.render();
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    FrameLayout container = new FrameLayout(activity);
                    layoutParams.gravity = Gravity.CENTER;
                    // The ad sits in its own centered FrameLayout so the lifecycle binding below
                    // can watch that wrapper.
                    adContainer.addView(container, layoutParams);
                    FrameLayout.LayoutParams paramsAdView = new FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    paramsAdView.gravity = Gravity.CENTER;
                    container.addView(expressAdView, paramsAdView);
                    // Binding the wrapper lets the ad view be destroyed when the container goes
                    // away, not only when onDestroy runs.
                    AdViewLifecycle.bind(container, expressAdView, () -> {
                        destroyAdView();
                    });
                }
            }
        }
    }
}
