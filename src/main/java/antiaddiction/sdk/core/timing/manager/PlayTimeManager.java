/*
 * Accumulates foreground play time on the monotonic elapsedRealtime clock: resume opens a span,
 * pause folds it into the total, and getPlayTime adds any open span. A resumeTime of -1 means no
 * span is open.
 */
package antiaddiction.sdk.core.timing.manager;

import android.os.SystemClock;

/**
 * 游戏时长计时：开启计时后，应用在前台时累计时长
 */
public class PlayTimeManager {

    private static final PlayTimeManager instance = new PlayTimeManager();
    private static boolean enabled;

    private long playTime;
    private long resumeTime = -1;

    public static void setEnabled(boolean enabled) {
        PlayTimeManager.enabled = enabled;
    }

    public static PlayTimeManager getInstance() {
        return instance;
    }

    public synchronized void resume() {
        // A second resume while a span is open is ignored, so repeated calls do not restart the
        // span; with timing disabled, no span starts.
        if (enabled && resumeTime < 0) {
            resumeTime = SystemClock.elapsedRealtime();
        }
    }

    public synchronized void pause() {
        if (resumeTime >= 0) {
            // Example: resume at 10000 ms and pause at 13000 ms adds 3000 ms. Pause still closes a
            // span opened before timing was disabled.
            playTime += SystemClock.elapsedRealtime() - resumeTime;
            resumeTime = -1;
        }
    }

    /**
     * 已累计的游戏时长（毫秒）
     */
    public synchronized long getPlayTime() {
        return resumeTime < 0 ? playTime : playTime + SystemClock.elapsedRealtime() - resumeTime;
    }
}
