/*
 * Keeps one BannerAd per position key and forwards load, show and destroy requests to it. Each
 * request first looks up the banner or lazily creates it through getOrCreateBanner. When creation
 * fails, the load and show paths report back to the JavaScript side through JsBridge callbacks
 * whose names embed the position. init must run before any request, because it builds the map the
 * other methods read.
 */
package unnamed;

import android.text.TextUtils;

import com.xmile.hongbao.AppActivity;
import com.xmile.hongbao.utils.LogUtil;

import java.util.HashMap;
import java.util.Map;

public class BannerAdManager {
    private Map<String, BannerAd> bannerAds;

    /**
     * Returns null without caching when BannerAd.create yields null, so a later call tries
     * creation again.
     */
    private BannerAd getOrCreateBanner(String pos) {
        BannerAd bannerAd = bannerAds.get(pos);
        if (bannerAd == null) {
            bannerAd = BannerAd.create(AppActivity.instance, pos);
            if (bannerAd != null) {
                bannerAds.put(pos, bannerAd);
            }
        }
        return bannerAd;
    }


    public void destroyBanner(String pos) {
        if (TextUtils.isEmpty(pos)) {
            // An empty or null position destroys every cached banner, and the entries stay in the
            // map.
            if (bannerAds != null && bannerAds.size() > 0) {
                for (String key : bannerAds.keySet()) {
                    BannerAd bannerAd = bannerAds.get(key);
                    bannerAd.destroy();
                }
            }
            return;
        }
        BannerAd bannerAd = getOrCreateBanner(pos);
        if (bannerAd != null) {
            bannerAd.destroy();
        }
    }

    public void init() {
        bannerAds = new HashMap<>();
    }

    public void loadBanner(String pos) {
        final BannerAd bannerAd = getOrCreateBanner(pos);
        if (bannerAd != null) {
            bannerAd.load();
        } else {
            LogUtil.log("BannerRule::loadBannerAd->创建广告失败！！" + pos);
            JsBridge.getInstance().callJs("xm_jsbridge_loadbannerback_" + pos + "('fail')");
        }
    }
    public void showBanner(String pos) {

        final BannerAd banner = getOrCreateBanner(pos);
        if (banner != null) {
            banner.show();
        } else {
            LogUtil.log("BannerRule::loadBannerAd->创建广告失败！！" + pos);
            JsBridge.getInstance().callJs("xm_jsbridge_showbannerback_" + pos + "('error')");
        }
    }
}
