package unnamed;

import com.telmeno.core.deviceActivate.PrejudgeNatureBean;

public interface PrejudgeNatureListener {
    void onPrejudgeResult(PrejudgeNatureBean bean, Callback2 callback2);

    interface Callback2 {
    }
}
