/*
 * Sets up a RewardAdBridge once at construction. Every show call then plays a reward video for the
 * bridge's high reward code.
 */
package unnamed;

import android.app.Activity;

/**
 * 轮播展示的激励视频：广告位取远程配置中的高价激励视频
 */
public class AdManager {
    private final RewardAdBridge rewardAdBridge = new RewardAdBridge();

    public AdManager() {
        rewardAdBridge.init();
    }

    public void show(Activity activity) {
        rewardAdBridge.showRewardVideo(rewardAdBridge.getRewardCodeHigh());
    }
}
