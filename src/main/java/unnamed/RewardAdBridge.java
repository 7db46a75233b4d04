/*
 * Keeps one RewardAdItem per ad id and passes reward-video requests and results between the app
 * and a JavaScript bridge. init must run first to create the map. getOrCreateAd then creates items
 * lazily against AppActivity.instance, and both showRewardVideo and reportReward go through it,
 * sending an error callback to JS when no item can be made. Volume, title, subtitle, placement and
 * callback name are plain holders, and two getters read ad codes from remote config JSON.
 */
package unnamed;

import com.xmile.hongbao.AppActivity;
import com.xmile.hongbao.utils.LogUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RewardAdBridge
{
    /**
     * Created by init, which must run before toJsonArray, showRewardVideo or reportReward use it.
     */
    private Map<String, RewardAdItem> adMap;
    private String callbackName;

    private float volume;
    private String title;
    private String subtitle;
    private String placement;

    /**
     * Reads the config entry rewardads_high_A6, whose value is itself a JSON string, parses it and
     * returns its code field; a missing key or malformed JSON is caught and yields the empty
     * string.
     */
    public String getRewardCodeA6()
    {
        try
        {
            RemoteConfigStore rm = RemoteConfigStore.getInstance();
            JSONObject config = rm.getConfig(null);
            String codeHigh = config.getString("rewardads_high_A6");
            JSONObject js = new JSONObject(codeHigh);
            return js.getString("code");
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        return "";
    }

    public String getCallbackName()
    {
        return callbackName;
    }

    public float getVolume()
    {
        return volume;
    }

    /**
     * Uses the same two-step lookup as getRewardCodeA6 but on rewardads_high; for example, a
     * stored string {"code":"x"} returns x.
     */
    public String getRewardCodeHigh()
    {
        try
        {
            RemoteConfigStore rm = RemoteConfigStore.getInstance();
            JSONObject config = rm.getConfig(null);
            String codeHigh = config.getString("rewardads_high");
            JSONObject js = new JSONObject(codeHigh);
            return js.getString("code");
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        return "";
    }

    public String getTitle()
    {
        return title;
    }

    public String getSubtitle()
    {
        return subtitle;
    }

    public String getPlacement()
    {
        return placement;
    }

    /**
     * The order follows HashMap iteration and is not stable, and items whose toJson returns null
     * are skipped.
     */
    public JSONArray toJsonArray()
    {
        {
            JSONArray arr = new JSONArray();
            for (String key : adMap.keySet())
            {
                RewardAdItem item = adMap.get(key);
                JSONObject jso = item.toJson();
                if (jso != null)
                {
                    arr.put(jso);
                }
            }
            return arr;
        }
    }

    public void init()
    {
        adMap = new HashMap<>();
    }

    private RewardAdItem getOrCreateAd(String adId)
    {
        RewardAdItem item = adMap.get(adId);
        if (item == null)
        {
            // A null result is not cached, so the next call for the same id tries to create the
            // item again.
            item = RewardAdItem.create(AppActivity.instance, adId, this);
            if (item != null)
            {
                adMap.put(adId, item);
            }
        }

        return item;
    }

    public void showRewardVideo(String adId)
    {
        RewardAdItem item = getOrCreateAd(adId);
        if (item == null)
        {
            LogUtil.log(""+adId);
            // The JS function name is built by appending the ad id, so the page needs one callback
            // per id; it receives the literal 'error'.
            JsBridge.getInstance().callJs("xm_jsbridge_showrewardvideoback_" + adId + "('error')");
        }
        else
        {
            item.show(adId);
        }

    }

    public void setCallbackName(String callbackName)
    {
        this.callbackName = callbackName;
    }

    public void setVolume(float volume)
    {
        this.volume = volume;

    }

    public void setTitle(String title)
    {
        this.title = title;

    }

    public void setSubtitle(String subtitle)
    {
        this.subtitle = subtitle;

    }

    public void setPlacement(String placement)
    {
        this.placement = placement;
    }

    /**
     * Stores the bid outcome on the item for adId, creating the item if needed, and then notifies
     * the shared listener. If no item can be created, it sends the same JS error callback as
     * showRewardVideo.
     */
    public void reportReward(String adId, boolean availble, double cpm, int ecpm, String name, String msg)
    {
        RewardAdItem item = getOrCreateAd(adId);
        if (item == null)
        {
            LogUtil.log(""+adId);
            JsBridge.getInstance().callJs("xm_jsbridge_showrewardvideoback_" + adId + "('error')");

        }
        else
        {
            item.setCpm(cpm);
            item.setAvailable(availble);
            item.setEcpm(ecpm);
            item.setMsg(msg);
            item.setName(name);
            item.setAdId(adId);
            // The shared listener is told a result is ready but is passed null, so it must read
            // the values from the items.
            AdManagerHolder.getInstance().getListener().onResult(null);
        }
    }
}
