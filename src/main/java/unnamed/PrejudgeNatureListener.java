/*
 * Contract for receiving a prejudge result bean together with a callback object.
 */
package unnamed;

import com.telmeno.core.deviceActivate.PrejudgeNatureBean;

public interface PrejudgeNatureListener {
    void onPrejudgeResult(PrejudgeNatureBean bean, PrejudgeCallback callback);

    interface PrejudgeCallback {
    }
}
