/*
 * Stamps an ad path's entrance and source onto launch data, either into a nested object inside a
 * launch JSON string or as query parameters on a URL. Each helper returns its input unchanged when
 * it cannot process it: invalid JSON, or an empty URL.
 */
package com.telmeno.core.statistics;

import android.net.Uri;
import android.text.TextUtils;

import com.telmeno.core.base.common.ad.SceneAdPath;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.StringDecoder;

public class StatisticsUtil {
    /**
     * Reuses any existing nested object and writes it back under the key; adPath must be non-null.
     */
    public static String insertAdPathToLaunchJson(String originLaunch, SceneAdPath adPath){
        String adPathKey = StringDecoder.decode("");
        JSONObject launchJson = null;
        try {
            launchJson = new JSONObject(originLaunch);
            JSONObject adPathJson = launchJson.optJSONObject(adPathKey);
            if (adPathJson == null){
                adPathJson = new JSONObject();
            }
            adPathJson.put(StringDecoder.decode(""), adPath.getActivityEntrance());
            adPathJson.put(StringDecoder.decode(""), adPath.getActivitySource());
            launchJson.put(adPathKey, adPathJson);
            return launchJson.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return originLaunch;
    }

    public static String insertAdPathToUrl(String originUrl, SceneAdPath adPath){
        if (TextUtils.isEmpty(originUrl)){
            return originUrl;
        }
        Uri.Builder builder = Uri.parse(originUrl).buildUpon();
        String entrance = adPath.getActivityEntrance();
        builder.appendQueryParameter(StringDecoder.decode(""), entrance);
        String source = adPath.getActivitySource();
        builder.appendQueryParameter(StringDecoder.decode(""), source);
        // appendQueryParameter adds parameters rather than replacing them, so a URL that already
        // has these names ends up with both values.
        return builder.toString();
    }
}
