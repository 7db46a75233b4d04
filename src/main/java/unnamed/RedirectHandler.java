/*
 * Parses the data as JSON and, when its action field matches one fixed value, opens the redirect
 * activity set in the AdCoreContext params as a new task.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.telmeno.core.adcore.core.AdCoreContext;

import org.json.JSONObject;

/**
 * 数据中的动作匹配时打开SDK配置的页面
 */
public class RedirectHandler extends BaseAction {

    @Override
    public boolean handle(Context context, String data) {
            try {
                JSONObject jsonObject = new JSONObject(data);
                String action = jsonObject.optString(StringDecoder.decode(""));
                // A match returns true even when no redirect activity is configured, so the data
                // still counts as handled.
                if (!TextUtils.isEmpty(action) && action.equals(StringDecoder.decode("")) ){
                    if (AdCoreContext.getParams() != null  && AdCoreContext.getParams().getRedirectActivityClass() != null) {
                        Intent intent = new Intent(context,AdCoreContext.getParams().getRedirectActivityClass());
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                    return true;
                }
            } catch (Exception e) {
            }

        // Invalid JSON, a missing action or any other action value all return false.
        return false;
    }


}
