/*
 * Hears download-complete and install-complete events for an ad and sends one statistics event for
 * each. Each event is tagged with the loader's source id, the loader's position id and the app
 * name.
 */
package unnamed;

import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.telmeno.core.adcore.ad.loader.AdLoader;
import com.telmeno.core.adcore.core.AdCoreContext;
import com.telmeno.core.statistics.IStatisticsConstant;
import com.telmeno.core.statistics.StatisticsManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 穿山甲下载类广告：下载完成和安装完成时上报统计
 */
public class AdDownloadListener implements TTAppDownloadListener {
    private final AdLoader adLoader;

    public AdDownloadListener(AdLoader adLoader) {
        this.adLoader = adLoader;
    }

    /**
     * Builds the event properties. If a put fails, the error is only printed and the event is
     * still sent with whatever fields were already put.
     */
    private void report(String eventName, String appName) {
        JSONObject data = new JSONObject();
        try {
            data.put(IStatisticsConstant.PROPERTIES_AD.SOURCE_ID, adLoader.getSourceId());
            data.put(IStatisticsConstant.PROPERTIES_AD.PLACEMENT_ID, adLoader.getPositionId());
            data.put(IStatisticsConstant.PROPERTIES_AD.APP_NAME, appName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        StatisticsManager.getIns(AdCoreContext.getContext()).doStatistics(eventName, data);
    }

    @Override
    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
        report(IStatisticsConstant.EventName.DOWNLOAD_FINISH, appName);
    }

    @Override
    public void onInstalled(String fileName, String appName) {
        report(IStatisticsConstant.EventName.INSTALL_FINISH, appName);
    }
}
