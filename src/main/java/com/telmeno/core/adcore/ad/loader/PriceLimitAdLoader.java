/*
 * Filters ad loaders by their eCPM against a price limit taken from the inherited adConfig,
 * instead of passing every loader straight to BaseAdLoader. The constructor builds a log prefix
 * from the price mode, ad position, reporter tag and placement. loadAd and onLoadFailed stop at
 * any loader that has loaded or still holds a valid cache and whose eCPM is within the limit.
 * selectBetterLoader records loaders within the limit and fails and finishes the rest.
 */
package com.telmeno.core.adcore.ad.loader;

import android.app.Activity;

import com.telmeno.core.base.utils.log.LogUtils;

import unnamed.StringDecoder;

/**
 * 根据eCPM价格加载广告
 */
public class PriceLimitAdLoader extends BaseAdLoader {
    /**
     * Parts of the prefix are picked by price mode, checked in the order fixed, max, min, cap.
     * Only cap mode also replaces the leading part. The result goes into the inherited logPrefix,
     * which every log line below starts with.
     */
    public PriceLimitAdLoader(AdCacheReporter cacheReporter) {
        super(cacheReporter);
        String plPrefix = StringDecoder.decode("");
        String priceInfo = "";
        if (adConfig.isFixedPriceMode()) {
            priceInfo = StringDecoder.decode("");
        } else if (adConfig.isMaxPriceMode()) {
             priceInfo = StringDecoder.decode("");
        } else if (adConfig.isMinPriceMode()) {
             priceInfo = StringDecoder.decode("");
        } else if (adConfig.isPriceCapMode()) {
            priceInfo = StringDecoder.decode("");
            plPrefix = StringDecoder.decode("");
        }
        logPrefix = plPrefix + StringDecoder.decode("") + adPosition + StringDecoder.decode("") + cacheReporter.getLogTag() + StringDecoder.decode("") + placement + StringDecoder.decode("") +
                priceInfo + StringDecoder.decode("");
    }


    @Override
    public boolean isCacheSupported() {
        return false;
    }

    @Override
    protected boolean canShowAd(AdLoader adLoader) {
        return false;
    }

    @Override
    public void onAttachActivity(Activity activity, int reqCode){

    }

    /**
     * A loader counts only when it is non-null and has either finished loading or still holds a
     * valid cache. A null loader short-circuits before any method is called on it.
     */
    private boolean isLoaderUsable(AdLoader hisLoader) {
        return hisLoader != null && (hisLoader.isLoadSucceed() || hisLoader.isCacheValid());
    }
    /**
     * In max mode the eCPM must be at or under the maximum, and a missing maximum counts as 0.0,
     * so then only an eCPM of 0 or less passes. In cap mode it must be strictly under a non-null
     * cap, so a cap of 5.0 rejects 5.0 and accepts 4.99. Every other mode, fixed and min included,
     * yields false.
     */
    private boolean isWithinPriceLimit(AdLoader hisLoader) {
        double hisPrice = hisLoader.getEcpm();
        LogUtils.logi(tag, logPrefix + StringDecoder.decode("") + hisPrice);
        boolean isWithin = true;
        if (adConfig.isMaxPriceMode()) {
            double maxPrice = adConfig.getMaxPrice() != null ? adConfig.getMaxPrice() : 0.0d;
            LogUtils.logi(tag, logPrefix + StringDecoder.decode("") + maxPrice);
            isWithin = hisPrice <= maxPrice;
        }
        else if(adConfig.isPriceCapMode()){
            Double limitPrice = adConfig.getPriceCap();
            LogUtils.logi(tag, logPrefix + StringDecoder.decode("") + limitPrice);
            isWithin = limitPrice != null && hisPrice < limitPrice;
        } else {
            isWithin = false;
        }
        return isWithin;
    }
    /**
     * A usable loader under the limit is logged and dropped here without calling the base load.
     * Anything else, null included, goes on to the base class.
     */
    @Override
    protected void loadAd(AdLoader newLoader){
        LogUtils.logd(tag, logPrefix + StringDecoder.decode(""));
        if(isLoaderUsable(newLoader)) {
            if (isWithinPriceLimit(newLoader)) {
                LogUtils.logw(tag, logPrefix + StringDecoder.decode("") + newLoader.getSourceName() + StringDecoder.decode("") + newLoader.getPositionId() + StringDecoder.decode("") + newLoader.getEcpm() + StringDecoder.decode(""));
                return;
            }
        }
        super.loadAd(newLoader);
    }
    /**
     * Uses the same filter as loadAd: a failure from a usable loader under the limit is logged and
     * swallowed, so the base failure handling runs only for the other loaders.
     */
    @Override
    public void onLoadFailed(String reason, AdLoader loader){
        LogUtils.logd(tag, logPrefix + StringDecoder.decode(""));
        if(isLoaderUsable(loader)) {
            if (isWithinPriceLimit(loader)) {
                LogUtils.logw(tag, logPrefix + StringDecoder.decode("") + loader.getSourceName() + StringDecoder.decode("") + loader.getPositionId() + StringDecoder.decode("") + loader.getEcpm() + StringDecoder.decode(""));
                return;
            }
        }
        super.onLoadFailed(reason, loader);
    }
    /**
     * hisLoader is ignored, and a null newLoader does nothing. A loader outside the limit is
     * recorded, then failed with the inherited failReason, then finished, in that order. The
     * failure goes through the override above; while its eCPM and the mode are unchanged it fails
     * the same check there and reaches the base handler.
     */
    @Override
    protected void selectBetterLoader(AdLoader newLoader, AdLoader hisLoader) {
        if (newLoader != null) {
            double price = newLoader.getEcpm();
            LogUtils.logi(tag, logPrefix + StringDecoder.decode(""));
            if (isWithinPriceLimit(newLoader)) {
                if (adConfig.isMaxPriceMode()) {
                    logBuilder.append(StringDecoder.decode(""));
                    LogUtils.logi(tag, logPrefix + StringDecoder.decode(""));
                }
                else if (adConfig.isPriceCapMode()) {
                    logBuilder.append(StringDecoder.decode(""));
                    LogUtils.logi(tag, logPrefix + StringDecoder.decode("") + newLoader.sceneAdId + StringDecoder.decode("") + price + StringDecoder.decode(""));
                }
                recordLoader(newLoader);
            } else {
                logBuilder.append(StringDecoder.decode(""));
                recordLoader(newLoader);
                onLoadFailed(failReason,newLoader);
                finishLoader(newLoader);
            }
        }
    }
}
