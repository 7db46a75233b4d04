package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.telmeno.core.adcore.ad.data.PositionConfigBean;
import com.telmeno.core.adcore.ad.loader.AdLoader;
import com.telmeno.core.adcore.core.AdClickTracker;
import com.telmeno.core.adcore.core.AdImpTracker;
import com.telmeno.core.adcore.global.AdSourceType;
import com.telmeno.core.base.utils.log.LogUtils;
import com.sigmob.windad.WindAdError;
import com.sigmob.windad.rewardVideo.WindRewardAdRequest;
import com.sigmob.windad.rewardVideo.WindRewardInfo;
import com.sigmob.windad.rewardVideo.WindRewardVideoAd;
import com.sigmob.windad.rewardVideo.WindRewardVideoAdListener;

import java.util.HashMap;
import java.util.Map;

public class SigmobRewardVideoAd extends SigmobBaseAdapter {

    private WindRewardVideoAd rewardVideoAd;
    private WindRewardVideoAdListener rewardListener;

    public SigmobRewardVideoAd(Context context, AdRequestContext requestContext, PositionConfigBean.PositionConfigItem configItem, AdImpTracker adImpTracker, AdClickTracker adClickTracker, String addedTag) {
        super(context, requestContext, configItem, adImpTracker, adClickTracker, addedTag);
    }

    @Override
    protected void requestAd() {
        rewardListener = new WindRewardVideoAdListener() {
            @Override
            public void onRewardAdLoadSuccess(String placementId) {
                LogUtils.logi(tag, StringDecoder.decode(""));
                if (listener != null) {
                    listener.onAdLoaded();
                }
            }

            @Override
            public void onRewardAdLoadError(WindAdError error, String placementId) {
                String errorMsg = StringDecoder.decode("");
                if (error != null) {
                    errorMsg = error.getErrorCode() + StringDecoder.decode("") + error.toString();
                }
                LogUtils.logi(tag, StringDecoder.decode("") + errorMsg);
                resetState();
                onLoadError(errorMsg);
            }

            @Override
            public void onRewardAdPlayStart(String placementId) {
                LogUtils.logi(tag, StringDecoder.decode(""));
                if (listener != null) {
                    listener.onAdShowed();
                }
            }

            @Override
            public void onRewardAdPlayError(WindAdError error, String placementId) {
                String errorMsg = StringDecoder.decode("");
                if (error != null) {
                    errorMsg = error.getErrorCode() + StringDecoder.decode("") + error.toString();
                }
                LogUtils.logi(tag, StringDecoder.decode("") + errorMsg);
                onShowError(errorMsg);
                if (listener != null) {
                    listener.onAdShowFailed();
                }
            }

            @Override
            public void onRewardAdPlayEnd(String placementId) {
                LogUtils.logi(tag, StringDecoder.decode(""));
                if (listener != null) {
                    listener.onVideoFinish();
                }
            }

            @Override
            public void onRewardAdClicked(String placementId) {
                LogUtils.logi(tag, StringDecoder.decode(""));
                if (listener != null) {
                    listener.onAdClicked();
                }
            }

            @Override
            public void onRewardAdClosed(String placementId) {
                if (listener != null) {
                    listener.onRewardFinish();
                    listener.onAdClosed();
                }
            }

            @Override
            public void onRewardAdRewarded(WindRewardInfo info, String placementId) {
                boolean isReward = info != null && info.isReward();
                LogUtils.logi(tag, StringDecoder.decode("") + isReward);
                if (listener != null && isReward) {
                    listener.onStimulateSuccess();
                }
            }

            @Override
            public void onRewardAdPreLoadSuccess(String placementId) {
                LogUtils.logi(tag, StringDecoder.decode(""));
            }

            @Override
            public void onRewardAdPreLoadFail(String placementId) {
                LogUtils.logi(tag, StringDecoder.decode(""));
            }
        };
        Map<String, Object> options = JSON.parseObject(getExtraParams(),
                new TypeReference<HashMap<String, Object>>() {
                });
        WindRewardAdRequest request = new WindRewardAdRequest(placementId, getUserId(), options);
        rewardVideoAd = new WindRewardVideoAd(request);
        rewardVideoAd.setWindRewardVideoAdListener(rewardListener);
        if (isLoadWithToken() && !TextUtils.isEmpty(bidToken)) {
            rewardVideoAd.loadAd(bidToken);
        } else {
            rewardVideoAd.loadAd();
        }

    }

    @Override
    protected void onLoaderAttached(AdLoader adLoader) {
        super.onLoaderAttached(adLoader);
    }

    @Override
    protected void onLoaderDetached(AdLoader adLoader) {
        super.onLoaderDetached(adLoader);
    }

    @Override
    public void destroyAd() {
        super.destroyAd();
        if (rewardVideoAd != null) {
            rewardVideoAd.destroy();
        }
        rewardVideoAd = null;
    }

    @Override
    protected void showAd(Activity activity) {
        try {
            if (rewardVideoAd != null && rewardVideoAd.isReady()) {
                rewardVideoAd.setWindRewardVideoAdListener(rewardListener);
                HashMap<String, String> options = new HashMap<>();
                rewardVideoAd.show( options);
            }
        } catch (Exception e) {
            onShowError(e.getMessage());
        }
    }

    @Override
    protected AdSourceType getAdSourceType() {
        return AdSourceType.REWARD_VIDEO;
    }

    @Override
    protected boolean isVideoAdSupported() {
        return true;
    }
}
