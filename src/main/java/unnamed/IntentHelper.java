/*
 * Helpers to open a URL in an external viewer and to copy values into Intent extras.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import org.json.JSONObject;

import java.util.Iterator;

public class IntentHelper {

    /**
     * 用浏览器打开链接
     */
    public static void openBrowser(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Needed when context is not an Activity, since startActivity throws otherwise. If no app
        // handles the URL, ActivityNotFoundException reaches the caller.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 把 JSON 的每一项放入 Intent 的参数
     */
    public static void putJsonExtras(Intent intent, JSONObject params) {
        for (Iterator<String> keys = params.keys(); keys.hasNext(); ) {
            String key = keys.next();
            // Every value is stored as text, so 3 becomes "3". An existing extra with the same key
            // is overwritten.
            intent.putExtra(key, params.optString(key));
        }
    }

    public static void putUrlExtra(Intent intent, String key, String url) {
        intent.putExtra(key, url);
    }
}
