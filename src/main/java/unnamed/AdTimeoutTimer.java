/*
 * Starts a five-second countdown as soon as it is created and reports state 0 to the given
 * controller on each 500 ms tick; finishing does nothing.
 */
package unnamed;

import android.os.CountDownTimer;

import java.util.concurrent.TimeUnit;

/**
 *  5 秒内每 500 毫秒回调一次状态
 */
public class AdTimeoutTimer {
    /**
     * 5000 ms at a 500 ms interval gives on the order of ten onTick calls.
     */
    private static final long TIMEOUT_MS = TimeUnit.SECONDS.toMillis(5);
    private CountDownTimer timer;

    private AdTimeoutTimer(AdStateController stateController){
        timer = new CountDownTimer(TIMEOUT_MS, 500) {
            @Override
            public void onTick(long millisUntilFinished) {
                stateController.onStateChanged(0);
            }

            @Override
            public void onFinish() {
            }
        };
        timer.start();
    }

    /**
     * The timer starts inside the constructor and this class offers no cancel method, so it runs
     * until it finishes.
     */
    public static AdTimeoutTimer create(AdStateController stateController) {
        return new AdTimeoutTimer(stateController);
    }

}
