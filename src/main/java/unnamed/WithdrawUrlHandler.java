/*
 * Action handler that parses extraData as JSON and reads its type field. When the type matches a
 * fixed value, it opens the withdraw screen through the support service and returns true. A
 * missing, empty or different type returns false, as does unparseable JSON, whose error is
 * printed.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.telmeno.core.base.services.ISupportService;
import com.telmeno.core.base.services.ModuleService;

import org.json.JSONObject;

public class WithdrawUrlHandler extends BaseAction {

    @Override
    public boolean handle(Context context, String extraData) {
        try {
            JSONObject jsonObject = new JSONObject(extraData);
            String type = jsonObject.optString(StringDecoder.decode(""));

            // optString returns an empty string for a missing key, so this check also covers an
            // absent type.
            if(!TextUtils.isEmpty(type)){
                if(type.equals(StringDecoder.decode(""))){
                    // Any exception from service lookup or launch lands in the catch block and the
                    // method returns false.
                    ModuleService.getService(ISupportService.class)
                            .launchWithdrawActivity(context);
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
