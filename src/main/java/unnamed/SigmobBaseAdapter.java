/*
 * Base for Sigmob ad loaders that adds server-to-server bidding. When isS2SBidding holds,
 * startBiddingLoad posts device info with the SDK token, takes the price of the first bid in the
 * first ad, and records it together with its win and loss notice URLs; otherwise it calls loadAd
 * directly. The win URL is signed and fired from sendClickTrackers and the loss URL from
 * sendImpressionTrackers, each by filling placeholders in the URL text. A timeout flag causes
 * bidding replies that arrive late to be ignored.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.telmeno.core.adcore.ad.data.PositionConfigBean;
import com.telmeno.core.adcore.ad.loader.AdLoader;
import com.telmeno.core.adcore.ad.loader.LoadState;
import com.telmeno.core.adcore.core.AdListener;
import com.telmeno.core.adcore.core.AdCoreContext;
import com.telmeno.core.adcore.core.AdWorkerParams;
import com.telmeno.core.base.net.GETNetRequest;
import com.telmeno.core.base.net.ICommonRequestListener;
import com.telmeno.core.base.utils.log.LogUtils;
import com.telmeno.core.base.utils.thread.ThreadUtils;
import com.telmeno.core.sigmobcore.SigmobSource;
import com.sigmob.windad.WindAds;

import java.math.BigDecimal;
import java.util.List;

public abstract class SigmobBaseAdapter  extends AdLoader {
    /**
     * Placeholder markers searched for in the notice URLs; the app-key marker is replaced by the
     * signature, not by the app key itself.
     */
    private static final String APP_KEY_PLACEHOLDER = StringDecoder.decode("");
    private static final String COUNT_PLACEHOLDER = StringDecoder.decode("");
    private static final String CODE_PLACEHOLDER = StringDecoder.decode("");

    public SigmobBaseAdapter(Context context, AdRequestContext adRequest, PositionConfigBean.PositionConfigItem positionConfig, AdListener adListener, AdWorkerParams adParams, String sceneAdId) {
        super(context, adRequest, positionConfig, adListener, adParams, sceneAdId);
    }

    private String getSdkToken() {
        return WindAds.sharedAds().getSDKToken();
    }

    /**
     * Logging callbacks for the notice requests; they ignore their response and error arguments.
     */
    private void logSuccessUrl(String response) {
        LogUtils.logd(logTag + StringDecoder.decode(""), StringDecoder.decode(""));
    }

    private void logFailUrl(VolleyError error) {
        LogUtils.logd(this.logTag + StringDecoder.decode(""), StringDecoder.decode(""));
    }

    private void logBannerSuccess(String response) {
        LogUtils.logd(logTag, StringDecoder.decode(""));
    }

    private void logBannerFail(VolleyError error) {
        LogUtils.logd(this.logTag, StringDecoder.decode(""));
    }

    @Override
    protected void sendImpressionTrackers() {
        // Sends the loss notice, and only for server-to-server bidding where a loss URL was
        // recorded.
        if(lossNoticeUrl != null){
            if(isS2SBidding()){
                LogUtils.logd(StringDecoder.decode("") + logTag, StringDecoder.decode(""));
                // nt_num is 2 by default and becomes 2000 when either the load state or this
                // loader reports a timeout.
                int nt_num = 2;
                LoadState requestConfig = getLoadState();
                if(requestConfig != null){
                    if(requestConfig.isTimeout()){
                        nt_num = 2000;
                    }
                }
                if(timeout) {
                    nt_num = 2000;
                }
                // nt_code stays 10001 when there is no winner or when the winner's source type
                // matches none of the six checked strings; a matching type maps to a code from 1
                // to 6.
                int nt_code = 10001;
                if(winnerLoader != null){
                    String type = winnerLoader.getSource().getSourceType();
                    if (type.equals(StringDecoder.decode(""))) {
                        nt_code = 2;
                    } else if (type.equals(StringDecoder.decode(""))) {
                        nt_code = 3;
                    } else if (type.equals(StringDecoder.decode(""))) {
                        nt_code = 5;
                    } else if (type.equals(StringDecoder.decode(""))) {
                        nt_code = 4;
                    } else if (type.equals(StringDecoder.decode(""))) {
                        nt_code = 6;
                    } else if (type.equals(StringDecoder.decode(""))) {
                        nt_code = 1;
                    }
                }
                LogUtils.logd(StringDecoder.decode("") + logTag, StringDecoder.decode("") + nt_num + StringDecoder.decode("") + CODE_PLACEHOLDER + StringDecoder.decode("") + nt_code);
                // The signed amount is the winning price exactly as stored, with no scaling,
                // unlike the win notice.
                int amount = winnerPrice;
                LogUtils.logd(logTag, StringDecoder.decode("") + getSource().getSourceType() + StringDecoder.decode("") + amount);
                String sign = SignUtils.sign(((SigmobSource)getSource()).getSigmobAppKey(),String.valueOf(amount));
                // The field is reassigned with the substituted URL, so later calls reuse that
                // text.
                lossNoticeUrl = lossNoticeUrl.replace(APP_KEY_PLACEHOLDER, sign).replace(COUNT_PLACEHOLDER, String.valueOf(nt_num)).replace(CODE_PLACEHOLDER, String.valueOf(nt_code));
                LogUtils.logd(logTag + StringDecoder.decode(""), StringDecoder.decode("") + lossNoticeUrl);

                GETNetRequest getNetRequest = (GETNetRequest) GETNetRequest.requestBuilder(AdCoreContext.getApplication())
                        .Url(lossNoticeUrl)
                        .Success(this::logSuccessUrl)
                        .Fail(this::logFailUrl)
                        .build();
                // The outcome of the GET request is only logged.
                getNetRequest.request();
            }
        }
    }

    @Override
    protected void sendClickTrackers() {
        if(winNoticeUrl != null){
            if(isS2SBidding()){
                LogUtils.logd(logTag, StringDecoder.decode(""));
                // The price is scaled by 100 before signing, so an eCPM of 15.0 becomes the string
                // 1500.0.
                String amount = BigDecimal.valueOf(getEcpm() * 100).toString();
                LogUtils.logd(logTag, StringDecoder.decode("") + getSource().getSourceType() + StringDecoder.decode("") + amount);
                String sign = SignUtils.sign(((SigmobSource)getSource()).getSigmobAppKey(),amount);
                // Only the app-key placeholder is filled here; the count and code markers are left
                // as they are.
                winNoticeUrl = winNoticeUrl.replace(APP_KEY_PLACEHOLDER, sign);
                LogUtils.logd(logTag, StringDecoder.decode("") + winNoticeUrl);
                GETNetRequest getNetRequest = (GETNetRequest) GETNetRequest.requestBuilder(AdCoreContext.getApplication())
                        .Url(winNoticeUrl)
                        .Success(this::logBannerSuccess)
                        .Fail(this::logBannerFail)
                        .build();
                getNetRequest.request();
            }
        }
    }

    @Override
    public boolean isBiddingRequest(){
        return isS2SBidding();
    }

    @Override
    protected void startBiddingLoad(){
        if(isS2SBidding()){
            // Sends the app id, the position and the SDK token through DeviceReportController;
            // both callbacks move to the UI thread before they touch loader state.
            DeviceReportController.getInstance().reportDeviceInfo(((SigmobSource)getSource()).getAppId(), positionId, getSdkToken(), new ICommonRequestListener<DeviceReportResponse>() {
                @Override
                public void onSuccess(DeviceReportResponse response) {
                    ThreadUtils.runInUIThread(()-> handleSuccess(response) );
                }

                private void postFailure(String s, String m) {
                    ThreadUtils.runInUIThread(()-> handleFailure(s, m) );
                }

                private void handleFailure(String s, String m) {
                    // A reply that arrives after the timeout is dropped so that it cannot change a
                    // load already given up on.
                    if(timeout){
                        return;
                    }
                    markLoadFailed();
                    reportLoadFailure(s+StringDecoder.decode("")+m);
                    // A failed bid also sends the loss notice, which does nothing unless a loss
                    // URL was recorded earlier.
                    sendImpressionTrackers();
                }

                private void handleSuccess(DeviceReportResponse response) {
                    if(timeout){
                        return;
                    }
                    String bidId = response.bidId;
                    boolean needBid = false;
                    List<DeviceReportResponse.AdItem> list = response.ads;
                    if(list != null && !list.isEmpty()){
                        // Only the first bid of the first ad item is read.
                        List<DeviceReportResponse.AdItem.Bid> bidList = list.get(0).bids;
                        if(bidList != null && !bidList.isEmpty()){
                            DeviceReportResponse.AdItem.Bid bid = bidList.get(0);
                            String price = bid.price;
                            if(!TextUtils.isEmpty(price)){
                                try {
                                    // A price that does not parse as a number is swallowed here
                                    // and ends in the failure path below, which reports
                                    // response.code.
                                    Double priceAmount = Double.parseDouble(price);
                                    applyBidResult(bidId, priceAmount, bid.winNoticeUrl, bid.lossNoticeUrl);
                                    needBid = true;
                                }catch (Exception e){

                                }
                            }
                        }
                    }

                    if(!needBid){
                        postFailure(response.code, StringDecoder.decode(""));
                    }
                }

                @Override
                public void onFail(final String errorInfo) {
                    // Transport failures are reported with code 504 and the error text.
                    postFailure(String.valueOf(504), errorInfo);
                }
            });
        }else{
            // Placements without server-to-server bidding skip the bid request and load straight
            // away.
            loadAd();
        }
    }
}
