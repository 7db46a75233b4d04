/*
 * Keeps one interstitial ad helper per unit id and forwards load, show and close requests to it.
 * Creation failures are reported to the JavaScript side through JsBridge. init must run first
 * because it creates the cache map, and every lookup goes through getOrCreateAd.
 */
package unnamed;

import android.text.TextUtils;

import com.xmile.hongbao.AppActivity;
import com.xmile.hongbao.utils.LogUtil;

import java.util.HashMap;
import java.util.Map;

public class InterstitialAdManager {
	private Map<String, InterstitialAdHelper> adCache;
	
	public void init(){
		adCache = new HashMap<>();
	}
	
	/**
	 * Creates the helper lazily from AppActivity.instance; a null result is returned but not
	 * cached, so a later call tries again.
	 */
	private InterstitialAdHelper getOrCreateAd(String unitId){
		InterstitialAdHelper adHelper = adCache.get(unitId);
		if (adHelper == null){
			adHelper = InterstitialAdHelper.newInstance(AppActivity.instance, unitId);
			if (adHelper != null){
				adCache.put(unitId, adHelper);
			}
		}
		return adHelper;
	}
	
	public void destroyAds(String unitId){
		// A null or empty id closes every cached helper; otherwise the helper for that id is
		// fetched or created, then closed.
		if (TextUtils.isEmpty(unitId)) {
			if(adCache!=null && adCache.size()>0){
        	    for(String key : adCache.keySet()){
        	    	adCache.get(key).close();
        	    }
        	}
        } else {
        	InterstitialAdHelper ad = getOrCreateAd(unitId);
        	ad.close();
        }
	}
	
	public void loadInterstitialAd(String unitId) {
		InterstitialAdHelper ad = getOrCreateAd(unitId);
		if (ad == null){
			LogUtil.log("InterActionRule::loadInterstitialAd->创建广告失败！！" + unitId);
			JsBridge.getInstance().callJs("xm_jsbridge_loadinterstitialback_" + unitId + "(\'fail\')");
		} else {
			ad.load();
		}
      
    }
	
    public void showInterstitialAd(String unitId) {
    	InterstitialAdHelper ad = getOrCreateAd(unitId);
    	if (ad == null){
    		LogUtil.log("InterActionRule::showInterActionAd->创建广告失败！！" + unitId);
			JsBridge.getInstance().callJs("xm_jsbridge_showinterstitialback_" + unitId + "(\'error\')");
		} else {
			ad.show();
		}
    }

}
