/*
 * Stand-in for a class of the host game app that embeds the SDK. Only the members the project calls.
 */
package unnamed;

import android.app.Activity;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/** One reward video of the host game; created only when there is a game page to show it on. */
public class RewardAdItem {
    private String adId;
    private String name;
    private String msg;
    private double cpm;
    private int ecpm;
    private boolean available;

    private RewardAdItem(String adId) {
        this.adId = adId;
    }

    public static RewardAdItem create(Activity activity, String adId) {
        return activity == null ? null : new RewardAdItem(adId);
    }

    public void show(String adId) {
        Log.i("RewardAdItem", "show " + adId);
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("adId", adId).put("name", name).put("msg", msg).put("cpm", cpm).put("ecpm", ecpm).put("available", available);
        } catch (JSONException e) {
            return null;
        }
        return json;
    }

    public void setCpm(double cpm) {
        this.cpm = cpm;
    }

    public void setAvailable(boolean available) {
        this.available = available;
    }

    public void setEcpm(int ecpm) {
        this.ecpm = ecpm;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }
}
