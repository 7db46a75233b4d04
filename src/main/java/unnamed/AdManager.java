package unnamed;

import android.app.Activity;

/**
 * 轮播展示的激励视频：广告位取远程配置中的高价激励视频
 */
public class AdManager {
    private final RewardAdBridge rewardAdBridge = new RewardAdBridge();

    public void show(Activity activity) {
        String code = rewardAdBridge.getRewardCodeHigh();
        RewardAdItem item = RewardAdItem.create(activity, code);
        if (item != null) {
            item.show(code);
        }
    }
}
