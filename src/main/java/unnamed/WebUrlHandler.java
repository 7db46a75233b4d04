/*
 * Parses an incoming string as JSON and, when its action field matches the expected value and it
 * carries a params object, starts a web view activity built from those params. Each params entry
 * is copied into the intent as an extra with its own default. The page title and subtitle also tag
 * the url with an ad path. The view type picks which of two activities opens. An exception from
 * parsing or launching is printed and gives false; true means the activity was started.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.telmeno.core.adcore.web.CommonWebViewActivity;
import com.telmeno.core.adcore.web.CommonWebViewStyle1Activity;
import com.telmeno.core.base.common.ad.SceneAdPath;
import com.telmeno.core.statistics.StatisticsUtil;

import org.json.JSONObject;

public class WebUrlHandler extends BaseAction {
    @Override
    public boolean handle(final Context context, String url) {
        // new JSONObject throws on input that is not a JSON object; that lands in the catch, and
        // the method returns false.
        try {
            JSONObject jsonObject = new JSONObject(url);
            String action = jsonObject.optString(StringDecoder.decode(""));
            JSONObject params = jsonObject.optJSONObject(StringDecoder.decode(""));
            // An empty or mismatched action, or a params value that is missing or not an object,
            // returns false before any intent is built.
            if(TextUtils.isEmpty(action) || !action.equals(StringDecoder.decode("")) || params == null){
                return false;
            }
            // optInt yields 0 when the key is absent or not numeric, and 0 falls through to the
            // default activity below.
            int viewType = params.optInt(StringDecoder.decode(""));

            // 通过url打开新页面
            Intent intent = new Intent();
            intent.putExtra(StringDecoder.decode(""), viewType);
            intent.putExtra(StringDecoder.decode(""), params.optString(StringDecoder.decode("")));
            // The url argument is replaced here by the target from params, and every later use,
            // including the ad-path insertion, sees this value.
            url = params.optString(StringDecoder.decode(""));
            intent.putExtra(StringDecoder.decode(""), url);
            // The boolean defaults differ per key, some true and some false, so an absent key does
            // not always mean off.
            intent.putExtra(StringDecoder.decode(""), params.optBoolean(StringDecoder.decode(""), true));
            intent.putExtra(StringDecoder.decode(""), params.optBoolean(StringDecoder.decode(""), false));
            intent.putExtra(StringDecoder.decode(""), params.optBoolean(StringDecoder.decode(""), false));
            intent.putExtra(StringDecoder.decode(""), params.optString(StringDecoder.decode("")));
            intent.putExtra(StringDecoder.decode(""), params.optBoolean(StringDecoder.decode(""), false));
            intent.putExtra(StringDecoder.decode(""), params.optBoolean(StringDecoder.decode(""), false));
            intent.putExtra(StringDecoder.decode(""), params.optBoolean(StringDecoder.decode(""), false));
            intent.putExtra(StringDecoder.decode(""), params.optBoolean(StringDecoder.decode(""), true));
            intent.putExtra(StringDecoder.decode(""), params.optString(StringDecoder.decode("")));
            intent.putExtra(StringDecoder.decode(""), params.optBoolean(StringDecoder.decode(""), false));
            intent.putExtra(StringDecoder.decode(""), params.optString(StringDecoder.decode("")));
            intent.putExtra(StringDecoder.decode(""), params.optString(StringDecoder.decode("")));
            intent.putExtra(StringDecoder.decode(""), params.optString(StringDecoder.decode("")));
            intent.putExtra(StringDecoder.decode(""), params.optString(StringDecoder.decode("")));
            intent.putExtra(StringDecoder.decode(""), params.optString(StringDecoder.decode("")));
            intent.putExtra(StringDecoder.decode(""), params.optString(StringDecoder.decode("")));
            intent.putExtra(StringDecoder.decode(""), params.optBoolean(StringDecoder.decode(""), true));
            intent.putExtra(StringDecoder.decode(""), params.optBoolean(StringDecoder.decode(""), true));

            String pageTitle = params.optString(StringDecoder.decode(""));
            String subTitle = params.optString(StringDecoder.decode(""));
            intent.putExtra(StringDecoder.decode(""), pageTitle);
            intent.putExtra(StringDecoder.decode(""), subTitle);
            // Builds a second url carrying the ad path from title and subtitle. The plain url
            // still goes into its own extra.
            String newUrl = StatisticsUtil.insertAdPathToUrl(url, new SceneAdPath(pageTitle, subTitle));
            intent.putExtra(StringDecoder.decode(""), newUrl);
            // NEW_TASK is required when starting an activity from a context that is not an
            // Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Unlike the lines above, this optBoolean relies on the library default of false.
            intent.putExtra(StringDecoder.decode(""), params.optBoolean(StringDecoder.decode("")));
            IntentHelper.putJsonExtras(intent, params);

            IntentHelper.putUrlExtra(intent, StringDecoder.decode(""), url);

            // A viewType of 1 selects the style-1 activity and forces two extras to false for it.
            // Any other value, including 0 for a missing key, opens CommonWebViewActivity.
            if (viewType == 1) {
                intent.setClass(context, CommonWebViewStyle1Activity.class);
                intent.putExtra(StringDecoder.decode(""), false);
                intent.putExtra(StringDecoder.decode(""), false);
            } else {
                intent.setClass(context, CommonWebViewActivity.class);
            }
            // startActivity can throw, for example when the activity is not declared. The catch
            // below turns that into a false result.
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
