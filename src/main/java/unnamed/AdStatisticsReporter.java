/*
 * Builds advertising statistics events and sends them to the statistics pipeline. Most report
 * methods take a StatisticsAdBean or AdInfoBean and fill an org.json object through shared
 * helpers: putAdFields, putPositionFields, putBidFields and putLimitFields. putEventData then
 * merges in the bean's own event JSON. The lazily created singleton passes the result through
 * buildEventPayload, which layers device and app parameters captured once at construction under
 * per-event channel, city and timestamp values, then hands it to StatisticsManager. uploadEvent
 * also forwards two event names to the third-party statistics channel. reportS2SRequest may drop
 * an event, logging it only in debug builds, depending on the bean's upload flag, strategy type,
 * priority and the errorMessages table.
 */
package unnamed;

import android.content.pm.PackageInfo;
import android.graphics.Point;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.alibaba.fastjson.serializer.SimplePropertyPreFilter;
import com.blankj.utilcode.util.JsonUtils;
import com.telmeno.core.ChannelReader;
import com.telmeno.core.adcore.ad.data.PositionConfigBean;
import com.telmeno.core.adcore.ad.loader.config.LoaderConfig;
import com.telmeno.core.adcore.ad.statistics.bean.AdInfoBean;
import com.telmeno.core.adcore.ad.statistics.bean.ReportBean;
import com.telmeno.core.adcore.ad.statistics.bean.StatisticsAdBean;
import com.telmeno.core.adcore.core.AdCoreContext;
import com.telmeno.core.adcore.core.bean.ErrorInfo;
import com.telmeno.core.base.beans.wx.WxUserLoginResult;
import com.telmeno.core.base.services.IUserService;
import com.telmeno.core.base.services.ModuleService;
import com.telmeno.core.base.utils.SceneUtil;
import com.telmeno.core.base.utils.device.Machine;
import com.telmeno.core.base.utils.log.LogUtils;
import com.telmeno.core.base.utils.net.NetUtil;
import com.telmeno.core.sensorsdata.StatisticsDataAUtils;
import com.telmeno.core.statistics.StatisticsManager;
import com.telmeno.core.statistics.third_party.ThirdPartyFactory;

import java.sql.Timestamp;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The only instance state is commonParams; the static errorMessages table is the only other state.
 * All report entry points are static and reach the single instance through getInstance, so the
 * first upload or record call triggers construction and the device and app parameter snapshot.
 */
public class AdStatisticsReporter {

    /**
     * Log tag for the pretty-printed debug payloads written by reportS2SRequest and
     * buildEventPayload. It is public and static and is only read here, so LogUtils gets whatever
     * value it holds when the log line is written.
     */
    public static String tag;

    /**
     * Built once by the constructor and wrapped unmodifiable. buildEventPayload copies it into a
     * fresh JSONObject for every event, so per-event puts never reach it. Values such as screen
     * size, app version and user id stay as they were when the instance was first created.
     */
    private final Map<String, Object> commonParams;
    /**
     * Maps an error code to the reason text that isCodeIgnored compares against. It is filled in
     * the static initializer and, being private, is changed nowhere else. A code with no entry
     * never matches, which affects whether reportS2SRequest uploads.
     */
    private static final Map<Integer, String> errorMessages = new HashMap<>();

    static {
        errorMessages.put(310001, StringDecoder.decode(""));
        errorMessages.put(40021, StringDecoder.decode(""));
        errorMessages.put(40006, StringDecoder.decode(""));
        errorMessages.put(40004, StringDecoder.decode(""));
        errorMessages.put(40003, StringDecoder.decode(""));
        errorMessages.put(20001, StringDecoder.decode(""));
        errorMessages.put(6000, StringDecoder.decode(""));
        errorMessages.put(5004, StringDecoder.decode(""));
        errorMessages.put(200, "");
    }

    /**
     * Initialization-on-demand holder. The JVM initializes InstanceHolder, and so runs the
     * constructor, only when getInstance is first called. Class initialization runs that
     * constructor once even if several threads report at the same moment.
     */
    private static class InstanceHolder {
        private static final AdStatisticsReporter INSTANCE = new AdStatisticsReporter();
    }

    /**
     * Private, so callers go through the static report methods. Every upload and record path in
     * this class reaches the instance through this accessor.
     */
    private static AdStatisticsReporter getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Reads the values that buildEventPayload puts into every event: system version, distinct id,
     * brand, model, app version, screen size, Android ID and user id, plus fixed constants. Most
     * values are written under two keys each. Failures in the package and display lookups are
     * caught, so construction still completes with fewer keys.
     */
    private Map<String, Object> buildCommonParams() {
        Map<String, Object> params = new HashMap<>();

        params.put(StringDecoder.decode(""), StringDecoder.decode(""));
        params.put(StringDecoder.decode(""), StringDecoder.decode(""));
        // A null RELEASE is replaced by a fixed text, so both version keys are always present in
        // the map.
        params.put(StringDecoder.decode(""), Build.VERSION.RELEASE == null ? StringDecoder.decode("") : Build.VERSION.RELEASE);
        params.put(StringDecoder.decode(""), Build.VERSION.RELEASE == null ? StringDecoder.decode("") : Build.VERSION.RELEASE);
        params.put(StringDecoder.decode(""), StatisticsDataAUtils.getDistinctId());
        params.put(StringDecoder.decode(""), StatisticsDataAUtils.getDistinctId());
        params.put(StringDecoder.decode(""), Build.BRAND);
        //手机型号
        String model = Build.MODEL;
        // A null or empty model gets the fixed fallback text under both keys. Otherwise the model
        // is trimmed first, so a value of " X1 " is stored as "X1".
        if (TextUtils.isEmpty(model)) {
            params.put(StringDecoder.decode(""), StringDecoder.decode(""));
            params.put(StringDecoder.decode(""), StringDecoder.decode(""));
        } else {
            params.put(StringDecoder.decode(""), model.trim());
            params.put(StringDecoder.decode(""), model.trim());
        }
        // If the package lookup fails, the exception is swallowed and the three app-version keys
        // are simply absent. versionCode is stored as an int and versionName as a String.
        try {
            PackageInfo info = AdCoreContext.getContext().getPackageManager().getPackageInfo(AdCoreContext.getContext().getPackageName(), 0);
            params.put(StringDecoder.decode(""), info.versionName);
            params.put(StringDecoder.decode(""), info.versionCode);
            params.put(StringDecoder.decode(""), info.versionName);
        } catch (Exception e) {
        }
        // Default size from the resources' display metrics. These values are kept if the
        // WindowManager path below throws before replacing them.
        DisplayMetrics dm = AdCoreContext.getContext().getResources().getDisplayMetrics();
        int screenWith = dm.widthPixels;
        int screenHeight = dm.heightPixels;

        // On API 17 and later, getRealSize overwrites the defaults with the full display size, and
        // StatisticsDataAUtils derives width and height from that size and the current rotation.
        // Any exception, such as a null WindowManager, goes to the catch, which stores whatever
        // the two locals hold at that moment. If getRealSize had already run, the catch therefore
        // stores the real size, without the rotation step.
        try {
            WindowManager manager = (WindowManager) AdCoreContext.getContext().getSystemService(StringDecoder.decode(""));
            Display display = manager.getDefaultDisplay();
            int rotation = display.getRotation();
            // getRealSize exists only from JELLY_BEAN_MR1; older devices keep the display-metrics
            // values here.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                Point size = new Point();
                display.getRealSize(size);
                screenWith = size.x;
                screenHeight = size.y;
            }
            params.put(StringDecoder.decode(""), StatisticsDataAUtils.getScreenWidth(rotation, screenWith, screenHeight));
            params.put(StringDecoder.decode(""), StatisticsDataAUtils.getScreenHeight(rotation, screenWith, screenHeight));
            params.put(StringDecoder.decode(""), StatisticsDataAUtils.getScreenWidth(rotation, screenWith, screenHeight));
            params.put(StringDecoder.decode(""), StatisticsDataAUtils.getScreenHeight(rotation, screenWith, screenHeight));
        } catch (Exception e) {
            // Fallback path: the same four keys receive the raw locals, in the same pairing as the
            // success path.
            params.put(StringDecoder.decode(""), screenWith);
            params.put(StringDecoder.decode(""), screenHeight);
            params.put(StringDecoder.decode(""), screenWith);
            params.put(StringDecoder.decode(""), screenHeight);
        }

        // The Android ID from Machine is added under two keys only when non-empty. A device
        // without one produces events that lack both keys rather than carry an empty value.
        String bdOaid = Machine.getAndroidId(AdCoreContext.getContext());
        if (!TextUtils.isEmpty(bdOaid)) {
            params.put(StringDecoder.decode(""), bdOaid);
            params.put(StringDecoder.decode(""), bdOaid);
        }

        // Holds AdCoreContext.getUserId(), read once here. The singleton never rebuilds
        // commonParams, so a user id that changes later does not show up in events.
        String channel = AdCoreContext.getUserId();
        params.put(StringDecoder.decode(""), channel);
        params.put(StringDecoder.decode(""), 23607);
        params.put(StringDecoder.decode(""), StringDecoder.decode(""));
        params.put(StringDecoder.decode(""), StringDecoder.decode(""));
        params.put(StringDecoder.decode(""), StringDecoder.decode(""));

        // Made read-only because the one instance shares this map across all events.
        // buildEventPayload only ever copies it.
        return Collections.unmodifiableMap(params);
    }

    /**
     * Reports a completed ad request: the common ad fields, the start and finish times, the
     * request duration, then the bean's event data. A null bean is ignored without logging. A
     * JSONException is printed and the event is not uploaded, because the upload call sits inside
     * the same try.
     */
    public static void reportRequestResult(StatisticsAdBean statisticsAdBean) {
         if (statisticsAdBean == null ){
            return;
        }
        JSONObject obj = new JSONObject();
        try {

            putAdFields(statisticsAdBean, obj);

            obj.put(StringDecoder.decode(""), statisticsAdBean.getStartRequestTime());
            obj.put(StringDecoder.decode(""), statisticsAdBean.getFinishRequestTime());
            obj.put(StringDecoder.decode(""), statisticsAdBean.getAdRequestTake());
            putEventData(obj, statisticsAdBean);
            getInstance().uploadEvent(StringDecoder.decode(""), obj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports an impression served from the cache. failReason, previousSeesionId and the
     * cache-pool text are added only when non-empty, and the adpool position id only when
     * non-null. The cached placement eCPM is skipped when it equals -1, so such a bean sends no
     * eCPM key at all, while 0 is sent.
     */
    public static void reportCachedImpression(StatisticsAdBean statisticsAdBean,
                                              String previousSeesionId, int result, String failReason) {
         if (statisticsAdBean == null ){
            return;
        }
        JSONObject obj = new JSONObject();
        try {
            putAdFields(statisticsAdBean, obj);
            obj.put(StringDecoder.decode(""), result);
            if (!TextUtils.isEmpty(failReason)) {
                obj.put(StringDecoder.decode(""), failReason);
            }
            if (!TextUtils.isEmpty(previousSeesionId)) {
                obj.put(StringDecoder.decode(""), previousSeesionId);
            }
            if (!TextUtils.isEmpty(statisticsAdBean.getCachePoolStrWhenAdShow())) {
                obj.put(StringDecoder.decode(""), statisticsAdBean.getCachePoolStrWhenAdShow());
            }

            obj.put(StringDecoder.decode(""), statisticsAdBean.getImpressionType());
            obj.put(StringDecoder.decode(""), statisticsAdBean.getImpressionOrder());
            obj.put(StringDecoder.decode(""), statisticsAdBean.getStartRequestTime());
            obj.put(StringDecoder.decode(""), statisticsAdBean.getFinishRequestTime());
            if (statisticsAdBean.getAdpoolAdposId() != null) {
                obj.put(StringDecoder.decode(""), statisticsAdBean.getAdpoolAdposId());
            }
            if (statisticsAdBean.getAdPoolCachePlacementEcpm() != -1) {
                obj.put(StringDecoder.decode(""), statisticsAdBean.getAdPoolCachePlacementEcpm());
            }

            // Today's and total impression counts are always sent, even when zero.
            obj.put(StringDecoder.decode(""), statisticsAdBean.getTodayImpTimes());
            obj.put(StringDecoder.decode(""), statisticsAdBean.getTotalImpTimes());

            putEventData(obj, statisticsAdBean);
            getInstance().uploadEvent(StringDecoder.decode(""), obj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports a reward-video request with the unit request count and type, the timings and the
     * reward duration. The flow is the same as the other bean reports: null check, common ad
     * fields, event data, then upload inside the try.
     */
    public static void reportRewardRequest(StatisticsAdBean statisticsAdBean) {
         if (statisticsAdBean == null ){
            return;
        }
        JSONObject obj = new JSONObject();
        try {
            putAdFields(statisticsAdBean, obj);
            obj.put(StringDecoder.decode(""), statisticsAdBean.getUnitRequestNum());
            obj.put(StringDecoder.decode(""), statisticsAdBean.getUnitRequestType());
            obj.put(StringDecoder.decode(""), statisticsAdBean.getStartRequestTime());
            obj.put(StringDecoder.decode(""), statisticsAdBean.getFinishRequestTime());
            obj.put(StringDecoder.decode(""), statisticsAdBean.getAdRewardTake());

            putEventData(obj, statisticsAdBean);
            getInstance().uploadEvent(StringDecoder.decode(""), obj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Click event with request count and type, timings, click duration and install flag. The
     * adpool position id and the click-same flag are skipped when null. reportAdClickSimple sends
     * the same set minus the click-same flag.
     */
    public static void reportAdClick(StatisticsAdBean statisticsAdBean) {
         if (statisticsAdBean == null ){
            return;
        }

        JSONObject obj = new JSONObject();
        try {
            putAdFields(statisticsAdBean, obj);
            obj.put(StringDecoder.decode(""), statisticsAdBean.getUnitRequestNum());
            obj.put(StringDecoder.decode(""), statisticsAdBean.getUnitRequestType());
            obj.put(StringDecoder.decode(""), statisticsAdBean.getStartRequestTime());
            obj.put(StringDecoder.decode(""), statisticsAdBean.getFinishRequestTime());
            if (statisticsAdBean.getAdpoolAdposId() != null) {
                obj.put(StringDecoder.decode(""), statisticsAdBean.getAdpoolAdposId());
            }
            obj.put(StringDecoder.decode(""), statisticsAdBean.getAdClickTake());
            obj.put(StringDecoder.decode(""), statisticsAdBean.isInstall());
            if (statisticsAdBean.getIsCilckSame() != null) {
                obj.put(StringDecoder.decode(""), statisticsAdBean.getIsCilckSame());
            }
            putEventData(obj, statisticsAdBean);
            getInstance().uploadEvent(StringDecoder.decode(""), obj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Close event. It mirrors the click report but carries the close duration, and omits the
     * adpool position id and the install flag. The click-same flag is sent only when non-null.
     */
    public static void reportAdClose(StatisticsAdBean statisticsAdBean) {
         if (statisticsAdBean == null ){
            return;
        }
        JSONObject obj = new JSONObject();
        try {
            putAdFields(statisticsAdBean, obj);
            obj.put(StringDecoder.decode(""), statisticsAdBean.getUnitRequestNum());
            obj.put(StringDecoder.decode(""), statisticsAdBean.getUnitRequestType());
            obj.put(StringDecoder.decode(""), statisticsAdBean.getStartRequestTime());
            obj.put(StringDecoder.decode(""), statisticsAdBean.getFinishRequestTime());
            obj.put(StringDecoder.decode(""), statisticsAdBean.getAdCloseTake());
            if (statisticsAdBean.getIsCilckSame() != null) {
                obj.put(StringDecoder.decode(""), statisticsAdBean.getIsCilckSame());
            }

            putEventData(obj, statisticsAdBean);
            getInstance().uploadEvent(StringDecoder.decode(""), obj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Unlike the other bean reports, a null bean is logged as a warning before returning. The
     * error code is stored as a String here, while reportRequestWithCode stores it as an int. For
     * example, code 40003 arrives as "40003" from this method and as 40003 from the other.
     */
    public static void reportRequestFailure(StatisticsAdBean statisticsAdBean, int errorCode) {
        if (statisticsAdBean == null ){
            LogUtils.logw(StringDecoder.decode(""), StringDecoder.decode(""));
            return;
        }
        // Debug line carrying the placement id, written before any fields are built, so it appears
        // even if building the event later fails.
        String printLog = StringDecoder.decode("") + statisticsAdBean.getPlacementId()
                + StringDecoder.decode("");
        LogUtils.logd(StringDecoder.decode(""), printLog);

        JSONObject obj = new JSONObject();
        try {
            putAdFields(statisticsAdBean, obj);

            obj.put(StringDecoder.decode(""), statisticsAdBean.getStartRequestTime());
            obj.put(StringDecoder.decode(""), statisticsAdBean.getFinishRequestTime());
            obj.put(StringDecoder.decode(""), statisticsAdBean.getAdRequestTake());
            obj.put(StringDecoder.decode(""), String.valueOf(errorCode));
            putEventData(obj, statisticsAdBean);
            getInstance().uploadEvent(StringDecoder.decode(""), obj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same fields as reportRequestFailure, but with the error code kept numeric and no warning on
     * a null bean.
     */
    public static void reportRequestWithCode(StatisticsAdBean statisticsAdBean, int errorCode) {
        if(statisticsAdBean == null ){
            return;
        }
        JSONObject obj = new JSONObject();
        try {
            putAdFields(statisticsAdBean, obj);

            obj.put(StringDecoder.decode(""), statisticsAdBean.getStartRequestTime());
            obj.put(StringDecoder.decode(""), statisticsAdBean.getFinishRequestTime());
            obj.put(StringDecoder.decode(""), statisticsAdBean.getAdRequestTake());

            obj.put(StringDecoder.decode(""), errorCode);
            putEventData(obj, statisticsAdBean);

            getInstance().uploadEvent(StringDecoder.decode(""), obj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the bean is null-checked. errorInfo must be non-null, since only JSONException is
     * caught here and any other exception reaches the caller. The duration sent is the bean's
     * reward duration, not the request duration.
     */
    public static void reportAdError(StatisticsAdBean statisticsAdBean, ErrorInfo errorInfo) {
        if (statisticsAdBean == null ){
            return;
        }

        JSONObject obj = new JSONObject();
        try {
            putAdFields(statisticsAdBean, obj);

            obj.put(StringDecoder.decode(""), errorInfo.getCode());
            obj.put(StringDecoder.decode(""), errorInfo.getMessage());
            obj.put(StringDecoder.decode(""), statisticsAdBean.getStartRequestTime());
            obj.put(StringDecoder.decode(""), statisticsAdBean.getFinishRequestTime());
            obj.put(StringDecoder.decode(""), statisticsAdBean.getAdRewardTake());

            putEventData(obj, statisticsAdBean);
            getInstance().uploadEvent(StringDecoder.decode(""), obj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Decides whether a source request is uploaded. If the bean is not flagged for upload, the
     * event is only logged in debug builds. For the two strategy types checked below, a priority
     * other than the fixed value requires isCodeIgnored to match, or the event is again only
     * logged. Everything else is built with extra cache, bid-type and bid fields and then
     * uploaded.
     */
    public static void reportS2SRequest(StatisticsAdBean statisticsAdBean, int errorCode,
                                        String reason) {

         if (statisticsAdBean == null ){
            return;
        }

        // Beans not flagged for source-request upload never reach uploadEvent. In debug builds the
        // would-be fields are logged; in either build the method returns here.
        if (!statisticsAdBean.isSourceRequestUpload()) {

            // not uploaded: only printed in debug builds
            if (AdCoreContext.isDebug()) {
                JSONObject obj = new JSONObject();
                try {
                    putAdFields(statisticsAdBean, obj);

                    obj.put(StringDecoder.decode(""), errorCode);
                    obj.put(StringDecoder.decode(""), reason);

                    obj.put(StringDecoder.decode(""), statisticsAdBean.getStartRequestTime());

                    obj.put(StringDecoder.decode(""), statisticsAdBean.getFinishRequestTime());

                    obj.put(StringDecoder.decode(""), statisticsAdBean.getAdRequestTake());

                    // Price and material durations are added only when positive, so 0 or negative
                    // values leave these keys out.
                    if (statisticsAdBean.getS2SRequestPriceTake() > 0) {
                        obj.put(StringDecoder.decode(""), statisticsAdBean.getS2SRequestPriceTake());

                    }
                    if (statisticsAdBean.getS2SRequestMaterialTake() > 0) {
                        obj.put(StringDecoder.decode(""), statisticsAdBean.getS2SRequestMaterialTake());
                    }

                    // The debug-only log wraps the fields in an outer object. Nothing built here
                    // is uploaded, and bid fields, cache price and event data are not added on
                    // this path.
                    JSONObject lastObj = new JSONObject();
                    lastObj.put(StringDecoder.decode(""), StringDecoder.decode(""));
                    lastObj.put(StringDecoder.decode(""), obj);
                    LogUtils.logd(tag, JsonUtils.formatJson(lastObj.toString()));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return;
        }

        // Only these two strategy types are filtered by priority and error code. A bean of any
        // other type skips the block and goes straight to the upload path.
        if (statisticsAdBean.getStgType().equals(StringDecoder.decode(""))
                || statisticsAdBean.getStgType().equals(StringDecoder.decode(""))) {
            String priority = statisticsAdBean.getPriority();
            // When priority differs from the fixed value, the event continues to upload only if
            // isCodeIgnored matches errorCode and reason. A code missing from errorMessages never
            // matches, so such an event is dropped, with a debug log only. When priority equals
            // the fixed value, an info line is logged and the event uploads whatever the code.
            if (!StringDecoder.decode("").equals(priority)) {
                if (!isCodeIgnored(errorCode, reason)) {
                    // unmatched codes are only printed in debug builds
                    if (AdCoreContext.isDebug()) {
                        JSONObject obj = new JSONObject();
                        try {
                            putAdFields(statisticsAdBean, obj);

                            obj.put(StringDecoder.decode(""), errorCode);
                            obj.put(StringDecoder.decode(""), reason);

                            obj.put(StringDecoder.decode(""), statisticsAdBean.getStartRequestTime());

                            obj.put(StringDecoder.decode(""), statisticsAdBean.getFinishRequestTime());

                            obj.put(StringDecoder.decode(""), statisticsAdBean.getAdRequestTake());

                            if (statisticsAdBean.getS2SRequestPriceTake() > 0) {
                                obj.put(StringDecoder.decode(""), statisticsAdBean.getS2SRequestPriceTake());

                            }
                            if (statisticsAdBean.getS2SRequestMaterialTake() > 0) {
                                obj.put(StringDecoder.decode(""), statisticsAdBean.getS2SRequestMaterialTake());
                            }

                            JSONObject lastObj = new JSONObject();
                            lastObj.put(StringDecoder.decode(""), StringDecoder.decode(""));
                            lastObj.put(StringDecoder.decode(""), obj);
                            LogUtils.logd(tag, JsonUtils.formatJson(lastObj.toString()));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    return;
                }
            } else {
                LogUtils.logi(tag, StringDecoder.decode(""));
            }
        }

        // Upload path. It has the same fields as the debug logs, plus cache price when non-null,
        // bid type when non-empty, and bid fields with hasConfigWtf false, so no auto config count
        // is sent. The bean's event data is merged last.
        JSONObject obj = new JSONObject();
        try {
            putAdFields(statisticsAdBean, obj);

            obj.put(StringDecoder.decode(""), errorCode);
            obj.put(StringDecoder.decode(""), reason);

            obj.put(StringDecoder.decode(""), statisticsAdBean.getStartRequestTime());

            obj.put(StringDecoder.decode(""), statisticsAdBean.getFinishRequestTime());

            obj.put(StringDecoder.decode(""), statisticsAdBean.getAdRequestTake());

            if (statisticsAdBean.getS2SRequestPriceTake() > 0) {
                obj.put(StringDecoder.decode(""), statisticsAdBean.getS2SRequestPriceTake());

            }
            if (statisticsAdBean.getS2SRequestMaterialTake() > 0) {
                obj.put(StringDecoder.decode(""), statisticsAdBean.getS2SRequestMaterialTake());
            }

            if (statisticsAdBean.getCachePrice() != null) {
                obj.put(StringDecoder.decode(""), statisticsAdBean.getCachePrice());
            }

            if (!TextUtils.isEmpty(statisticsAdBean.getBidType())) {
                obj.put(StringDecoder.decode(""), statisticsAdBean.getBidType());
            }

            putBidFields(obj, statisticsAdBean, false);
            putEventData(obj, statisticsAdBean);
            getInstance().uploadEvent(StringDecoder.decode(""), obj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Whether the code is listed in errorMessages and the reason matches its entry;
     * an empty entry matches any reason.
     */
    private static boolean isCodeIgnored(int key, String code) {
        // A code absent from the table returns false straight away, without looking at the reason.
        if (errorMessages.containsKey(key)) {
            String message = errorMessages.get(key);
            if (TextUtils.isEmpty(message)) {
                return true;
            }
            if (message != null) {
                // When the entry contains the separator text, it is split and each piece must
                // equal the reason exactly. An entry with three pieces matches a reason equal to
                // any one of them, but not a reason that is only part of a piece. Without the
                // separator, the whole entry must equal the reason. A null reason equals no piece
                // and no whole entry. split treats the separator as a regular expression.
                if (message.contains(StringDecoder.decode(""))) {
                    String[] messageArray = message.split(StringDecoder.decode(""));
                    for (String s :
                            messageArray) {
                        if (s.equals(code)) {
                          return true;
                        }
                    }
                }else {
                    if (message.equals(code)){
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Click event without the click-same flag. Otherwise it carries the same keys as
     * reportAdClick, including the optional adpool position id.
     */
    public static void reportAdClickSimple(StatisticsAdBean statisticsAdBean) {
        if (statisticsAdBean == null ){
            return;
        }
        JSONObject obj = new JSONObject();
        try {
            putAdFields(statisticsAdBean, obj);

            obj.put(StringDecoder.decode(""), statisticsAdBean.getUnitRequestNum());
            obj.put(StringDecoder.decode(""), statisticsAdBean.getUnitRequestType());

            obj.put(StringDecoder.decode(""), statisticsAdBean.getStartRequestTime());

            obj.put(StringDecoder.decode(""), statisticsAdBean.getFinishRequestTime());

            if (statisticsAdBean.getAdpoolAdposId() != null) {
                obj.put(StringDecoder.decode(""), statisticsAdBean.getAdpoolAdposId());
            }
            obj.put(StringDecoder.decode(""), statisticsAdBean.getAdClickTake());
            obj.put(StringDecoder.decode(""), statisticsAdBean.isInstall());

            putEventData(obj, statisticsAdBean);
            getInstance().uploadEvent(StringDecoder.decode(""), obj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Despite its name, this reports both outcomes of a show attempt, and the result code picks
     * the event name at the end. It adds impression type and order, timings, cache-pool text,
     * impression duration, local-strategy use, the optional AdInfoBean name and status, impression
     * counts, view and resource flags, device-state flags, cache price, event data and bid fields.
     */
    public static void reportAdImpressionFailure(StatisticsAdBean statisticsAdBean,
                                                 AdInfoBean adInfoBean, int impressionResult, String impressionReason) {
        if (statisticsAdBean == null ){
            return;
        }
        JSONObject obj = new JSONObject();
        try {
            putAdFields(statisticsAdBean, obj);

            obj.put(StringDecoder.decode(""), impressionResult);
            obj.put(StringDecoder.decode(""), impressionReason);

            if (!TextUtils.isEmpty(statisticsAdBean.getCachePoolStrWhenAdShow())) {
                obj.put(StringDecoder.decode(""), statisticsAdBean.getCachePoolStrWhenAdShow());
            }


            obj.put(StringDecoder.decode(""), statisticsAdBean.getImpressionType());
            obj.put(StringDecoder.decode(""), statisticsAdBean.getImpressionOrder());
            obj.put(StringDecoder.decode(""), statisticsAdBean.getStartRequestTime());
            obj.put(StringDecoder.decode(""), statisticsAdBean.getFinishRequestTime());
            if (statisticsAdBean.getAdpoolAdposId() != null) {
                obj.put(StringDecoder.decode(""), statisticsAdBean.getAdpoolAdposId());
            }
            obj.put(StringDecoder.decode(""), statisticsAdBean.getAdImpressionTake());
            // The adpool cache eCPM is skipped when it equals -1; any other value, 0 included, is
            // sent.
            if (statisticsAdBean.getAdPoolCachePlacementEcpm() != -1) {
                obj.put(StringDecoder.decode(""), statisticsAdBean.getAdPoolCachePlacementEcpm());
            }
            // Only a positive in-progress duration is sent; 0 or negative leaves the key out.
            long adImpressingTake = statisticsAdBean.getAdImpressingTake();
            if (adImpressingTake > 0) {
                obj.put(StringDecoder.decode(""), adImpressingTake);
            }
            obj.put(StringDecoder.decode(""), statisticsAdBean.isUseLocalStg());
            if (!TextUtils.isEmpty(statisticsAdBean.getFetchLocalStgReason())) {
                obj.put(StringDecoder.decode(""), statisticsAdBean.getFetchLocalStgReason());
            }
            // adInfoBean is optional. Its name is added only when non-empty and its status only
            // when non-null.
            if (adInfoBean != null) {
                if (!TextUtils.isEmpty(adInfoBean.getAdName())) {
                    obj.put(StringDecoder.decode(""), adInfoBean.getAdName());
                }
                if (adInfoBean.getStatus() != null) {
                    obj.put(StringDecoder.decode(""), adInfoBean.getStatus());
                }
            }
            obj.put(StringDecoder.decode(""), statisticsAdBean.getTodayImpTimes());
            obj.put(StringDecoder.decode(""), statisticsAdBean.getTotalImpTimes());
            if (statisticsAdBean.getIsShowWithView() != null) {
                obj.put(StringDecoder.decode(""), statisticsAdBean.getIsShowWithView());
            }
            if (statisticsAdBean.getIsSameResource() != null) {
                obj.put(StringDecoder.decode(""), statisticsAdBean.getIsSameResource());
            }
            // Developer-settings, USB-debugging and VPN state are read from the device at report
            // time, not taken from the bean.
            obj.put(StringDecoder.decode(""), Machine.isOpenDevelopmentSettings(AdCoreContext.getContext()));
            obj.put(StringDecoder.decode(""), Machine.isOpenUsbDebug(AdCoreContext.getContext()));
            obj.put(StringDecoder.decode(""), NetUtil.isVPN());
            if (statisticsAdBean.getCachePrice() != null) {
                obj.put(StringDecoder.decode(""), statisticsAdBean.getCachePrice());
            }
            putEventData(obj, statisticsAdBean);

            // Bid fields are put after the event data merge, so their keys hold these values even
            // if the event data carried the same keys. The auto config count is included.
            putBidFields(obj, statisticsAdBean, true);

            // A result of exactly 200 sends the object under one event name and any other value
            // under the other. For example, 200 and 204 end up under different events.
            if (impressionResult == 200) {
                getInstance().uploadEvent(StringDecoder.decode(""), obj);
            } else {
                getInstance().uploadEvent(StringDecoder.decode(""), obj);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shared last step of most reports. A bean without event JSON adds nothing. The bean must be
     * non-null, since it is dereferenced immediately.
     */
    private static void putEventData(JSONObject obj, StatisticsAdBean statisticsAdBean) {
        if (statisticsAdBean.getEventDataJsonObject() != null) {
            StatisticsDataAUtils.mergeInto(statisticsAdBean.getEventDataJsonObject(), obj);
        }
    }

    /**
     * Serializes the ReportBean with fastjson, using a property filter built for the bean's own
     * class. The text is then reparsed into an org.json object and uploaded as is, without the
     * common ad fields or an event data merge. The bean must be non-null because getClass is
     * called on it.
     */
    public static void reportBeanObject(ReportBean bean) {
        String jsonString = JSON.toJSONString(bean, new SimplePropertyPreFilter(bean.getClass()), new SerializerFeature[0]);

        // If parsing fails, the JSONException is printed and nothing is uploaded.
        JSONObject obj = null;
        try {
            obj = new JSONObject(jsonString);
            getInstance().uploadEvent(StringDecoder.decode(""), obj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void reportEmpty(StatisticsAdBean statisticsAdBean) {
    }

    /**
     * Reward-show event with request count and type, timings and reward duration. The
     * show-with-view flag is added only when non-null.
     */
    public static void reportRewardShow(StatisticsAdBean statisticsAdBean) {
         if (statisticsAdBean == null ){
            return;
        }
        JSONObject obj = new JSONObject();
        try {
            putAdFields(statisticsAdBean, obj);

            obj.put(StringDecoder.decode(""), statisticsAdBean.getUnitRequestNum());
            obj.put(StringDecoder.decode(""), statisticsAdBean.getUnitRequestType());

            obj.put(StringDecoder.decode(""), statisticsAdBean.getStartRequestTime());

            obj.put(StringDecoder.decode(""), statisticsAdBean.getFinishRequestTime());

            obj.put(StringDecoder.decode(""), statisticsAdBean.getAdRewardTake());
            if (statisticsAdBean.getIsShowWithView() != null) {
                obj.put(StringDecoder.decode(""), statisticsAdBean.getIsShowWithView());
            }
            putEventData(obj, statisticsAdBean);

            getInstance().uploadEvent(StringDecoder.decode(""), obj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports the outcome of a strategy run, using three durations measured by the caller. It
     * builds position and bid fields directly instead of calling putAdFields. It then adds
     * strategy, fill, eCPM, cache and current placement, limit, preload, prediction and
     * auto-config details. The bean must be non-null, because it is used before any check.
     */
    public static void reportStrategyResult(
            StatisticsAdBean statisticsAdBean,
            long strategyTakeMs, long preloadTakeMs, long prepareTakeMs) {
        JSONObject obj = new JSONObject();
        try {
            putPositionFields(statisticsAdBean, obj);
            putBidFields(obj, statisticsAdBean, true);
            obj.put(StringDecoder.decode(""), statisticsAdBean.getSourceId());
            obj.put(StringDecoder.decode(""), statisticsAdBean.getPlacementId());

            obj.put(StringDecoder.decode(""), statisticsAdBean.getStgId());
            obj.put(StringDecoder.decode(""), statisticsAdBean.getStgName());
            obj.put(StringDecoder.decode(""), statisticsAdBean.getCrowdId());
            obj.put(StringDecoder.decode(""), statisticsAdBean.getAdModule());
            obj.put(StringDecoder.decode(""), statisticsAdBean.getAdModuleName());

            obj.put(StringDecoder.decode(""), statisticsAdBean.getStgType());
            int fillCount = statisticsAdBean.getFillCount();
            obj.put(StringDecoder.decode(""), fillCount);
            // With no fills, both eCPM keys are forced to 0 whatever the bean holds. With a
            // fillCount of 2, the bean's eCPM and revealed eCPM are sent.
            if (fillCount == 0) {
                obj.put(StringDecoder.decode(""), 0);
                obj.put(StringDecoder.decode(""), 0);
            } else {
                obj.put(StringDecoder.decode(""), statisticsAdBean.getAdEcpm());
                obj.put(StringDecoder.decode(""), statisticsAdBean.getAdEcpmReveal());
            }
            obj.put(StringDecoder.decode(""), statisticsAdBean.getUnitRequestNum());
            obj.put(StringDecoder.decode(""), statisticsAdBean.getUnitRequestType());

            obj.put(StringDecoder.decode(""), statisticsAdBean.getPriority());
            obj.put(StringDecoder.decode(""), statisticsAdBean.getWeight());
            obj.put(StringDecoder.decode(""), statisticsAdBean.getStratifyBestWaiting());

            obj.put(StringDecoder.decode(""), strategyTakeMs);
            obj.put(StringDecoder.decode(""), preloadTakeMs);
            obj.put(StringDecoder.decode(""), prepareTakeMs);

            obj.put(StringDecoder.decode(""), statisticsAdBean.getSessionId());
            obj.put(StringDecoder.decode(""), statisticsAdBean.isUseLocalStg());
            if (!TextUtils.isEmpty(statisticsAdBean.getFetchLocalStgReason())) {
                obj.put(StringDecoder.decode(""), statisticsAdBean.getFetchLocalStgReason());
            }
            obj.put(StringDecoder.decode(""), statisticsAdBean.getCachePlacementId());
            obj.put(StringDecoder.decode(""), statisticsAdBean.getCacheSourceId());
            // An eCPM of -1 is skipped for both the cached and the current placement; 0 and other
            // values are sent.
            if (statisticsAdBean.getCachePlacementEcpm() != -1) {
                obj.put(StringDecoder.decode(""), statisticsAdBean.getCachePlacementEcpm());
            }
            obj.put(StringDecoder.decode(""), statisticsAdBean.getCachePlacementPriority());
            obj.put(StringDecoder.decode(""), statisticsAdBean.getCurrentPlacementId());
            obj.put(StringDecoder.decode(""), statisticsAdBean.getCurrentSourceId());
            if (statisticsAdBean.getCurrentPlacementEcpm() != -1) {
                obj.put(StringDecoder.decode(""), statisticsAdBean.getCurrentPlacementEcpm());
            }
            obj.put(StringDecoder.decode(""), statisticsAdBean.getCurrentPlacementPriority());

            // The cache duration is added only when positive.
            if (statisticsAdBean.getCacheTake() > 0) {
                obj.put(StringDecoder.decode(""), statisticsAdBean.getCacheTake());
            }

            obj.put(StringDecoder.decode(""),statisticsAdBean.getLimitType());
            if (!TextUtils.isEmpty(statisticsAdBean.getLimitStg())){
                obj.put(StringDecoder.decode(""),statisticsAdBean.getLimitStg());
            }
            // Limit lists are sent only when non-null and holding at least one element.
            if (statisticsAdBean.getLimitAdId()!=null && statisticsAdBean.getLimitAdId().size()>0){
                obj.put(StringDecoder.decode(""),statisticsAdBean.getLimitAdId());
            }
            if (statisticsAdBean.getLimitPlatform() != null && statisticsAdBean.getLimitPlatform().size()>0){
                obj.put(StringDecoder.decode(""),statisticsAdBean.getLimitPlatform());
            }

            if (!TextUtils.isEmpty(statisticsAdBean.getMSessionId())){
                obj.put(StringDecoder.decode(""),statisticsAdBean.getMSessionId());
            }

            obj.put(StringDecoder.decode(""),statisticsAdBean.getPreloadType());
            obj.put(StringDecoder.decode(""),statisticsAdBean.isPredict());
            // Predict eCPM and predict id are strings here and are skipped when empty. The predict
            // flag itself is always sent.
            if (!TextUtils.isEmpty(statisticsAdBean.getPredictEcpm())){
                obj.put(StringDecoder.decode(""),statisticsAdBean.getPredictEcpm());
            }
            if (!TextUtils.isEmpty(statisticsAdBean.getPredictId())){
                obj.put(StringDecoder.decode(""),statisticsAdBean.getPredictId());
            }
            if (statisticsAdBean.getHasAutoConfig() != null){
                obj.put(StringDecoder.decode(""),statisticsAdBean.getHasAutoConfig());
            }
            if (statisticsAdBean.getCachePrice() != null){
                obj.put(StringDecoder.decode(""),statisticsAdBean.getCachePrice());
            }
            obj.put(StringDecoder.decode(""),statisticsAdBean.getConfigWtfFillCount());

            putLimitFields(obj, statisticsAdBean);
            putEventData(obj, statisticsAdBean);
            getInstance().uploadEvent(StringDecoder.decode(""), obj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds the limit strategy only when non-empty, and each limit list only when it has at least
     * one element. A bean whose limit fields are unset contributes nothing. It throws
     * JSONException to the caller rather than catching it.
     */
    private static void putLimitFields(JSONObject obj,StatisticsAdBean statisticsAdBean) throws JSONException {
        if (!TextUtils.isEmpty(statisticsAdBean.getLimitStg())) {
            obj.put(StringDecoder.decode(""), statisticsAdBean.getLimitStg());
        }
        if (statisticsAdBean.getLimitAdId() != null && statisticsAdBean.getLimitAdId().size() > 0) {
            obj.put(StringDecoder.decode(""), statisticsAdBean.getLimitAdId());
        }
        if (statisticsAdBean.getLimitPlatform() != null && statisticsAdBean.getLimitPlatform().size() > 0) {
            obj.put(StringDecoder.decode(""), statisticsAdBean.getLimitPlatform());
        }
    }

    /**
     * Reports a strategy-config result with the position fields, config code and message, ad
     * error, timings, session and auto-strategy data, and limit fields. The event data merge and
     * the upload sit after the try, so a JSONException still uploads the partly filled object.
     */
    public static void reportConfigResult(StatisticsAdBean statisticsAdBean) {
        JSONObject obj = new JSONObject();
        try {
            putPositionFields(statisticsAdBean, obj);

            obj.put(StringDecoder.decode(""), statisticsAdBean.getStgId());
            obj.put(StringDecoder.decode(""), statisticsAdBean.getStgName());

            obj.put(StringDecoder.decode(""), statisticsAdBean.getConfigResultCode());
            obj.put(StringDecoder.decode(""), statisticsAdBean.getConfigResultMessage());

            obj.put(StringDecoder.decode(""), statisticsAdBean.getConfigResultMessage());
            obj.put(StringDecoder.decode(""), statisticsAdBean.getAdError());

            obj.put(StringDecoder.decode(""), statisticsAdBean.getStartRequestTime());
            obj.put(StringDecoder.decode(""), statisticsAdBean.getFinishRequestTime());
            obj.put(StringDecoder.decode(""), statisticsAdBean.getAdRequestTake());

            obj.put(StringDecoder.decode(""),statisticsAdBean.getSessionId());
            obj.put(StringDecoder.decode(""),statisticsAdBean.getAutoStrategyType());
            obj.put(StringDecoder.decode(""),statisticsAdBean.getAutoStrategyVersion());

            putLimitFields(obj,statisticsAdBean);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        putEventData(obj, statisticsAdBean);
        getInstance().uploadEvent(StringDecoder.decode(""), obj);
    }

    /**
     * Reports a strategy-config request. As in reportConfigResult, the merge and upload happen
     * outside the try, so a failed put still sends whatever fields were added before it.
     */
    public static void reportConfigRequest(StatisticsAdBean statisticsAdBean) {
        JSONObject obj = new JSONObject();
        try {
            putPositionFields(statisticsAdBean, obj);
            obj.put(StringDecoder.decode(""), statisticsAdBean.getStgType());

            obj.put(StringDecoder.decode(""), statisticsAdBean.getStgId());
            obj.put(StringDecoder.decode(""), statisticsAdBean.getStgName());
            obj.put(StringDecoder.decode(""), statisticsAdBean.getCrowdId());
            obj.put(StringDecoder.decode(""), statisticsAdBean.getAdModule());
            obj.put(StringDecoder.decode(""), statisticsAdBean.getAdModuleName());

            obj.put(StringDecoder.decode(""), statisticsAdBean.getConfigResultCode());
            obj.put(StringDecoder.decode(""), statisticsAdBean.getConfigResultMessage());

            obj.put(StringDecoder.decode(""), statisticsAdBean.getStartRequestTime());
            obj.put(StringDecoder.decode(""), statisticsAdBean.getFinishRequestTime());
            obj.put(StringDecoder.decode(""), statisticsAdBean.getAdRequestTake());
            obj.put(StringDecoder.decode(""),statisticsAdBean.getSessionId());

            putLimitFields(obj, statisticsAdBean);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        putEventData(obj, statisticsAdBean);
        getInstance().uploadEvent(StringDecoder.decode(""), obj);
    }

    /**
     * Copies the limit settings of the position config into the statistics bean.
     */
    public static void applyLimitConfig(StatisticsAdBean statisticsAdBean, PositionConfigBean positionConfigBean) {
        // A non-empty limit strategy sets limit type 7, and anything else sets 0. The type is
        // therefore always overwritten, while the strategy text is only ever set here, never
        // cleared.
        if (!TextUtils.isEmpty(positionConfigBean.getLimitStg())) {
            String printLog = StringDecoder.decode("") + positionConfigBean.getLimitStg();
            LogUtils.logi(StringDecoder.decode(""), printLog);
            statisticsAdBean.setLimitStg(positionConfigBean.getLimitStg());
            statisticsAdBean.setLimitType(7);
        } else {
            statisticsAdBean.setLimitType(0);
        }
        // Lists are copied only when non-empty, so a null or empty list in the config leaves
        // whatever the bean already held. The debug log serializes the list with fastjson.
        if (positionConfigBean.getLimitAdId() != null && positionConfigBean.getLimitAdId().size() > 0) {
            if (AdCoreContext.isDebug()) {
                String printLog = StringDecoder.decode("") + JSON.toJSONString(positionConfigBean.getLimitAdId());
                LogUtils.logi(StringDecoder.decode(""), printLog);
            }
            statisticsAdBean.setLimitAdId(positionConfigBean.getLimitAdId());
        }
        if (positionConfigBean.getLimitPlatform() != null && positionConfigBean.getLimitPlatform().size() > 0) {
            if (AdCoreContext.isDebug()) {
                String printLog = StringDecoder.decode("") + JSON.toJSONString(positionConfigBean.getLimitPlatform());
                LogUtils.logi(StringDecoder.decode(""), printLog);
            }
            statisticsAdBean.setLimitPlatform(positionConfigBean.getLimitPlatform());
        }
    }

    /**
     * Minimal position event: position id, session id, loader version and app key, followed by the
     * event data. Nothing from putPositionFields is included, and the upload runs even after a
     * JSONException.
     */
    public static void reportPositionEvent(StatisticsAdBean statisticsAdBean) {
        JSONObject obj = new JSONObject();
        try {
            obj.put(StringDecoder.decode(""), statisticsAdBean.getAdPosId());
            obj.put(StringDecoder.decode(""), statisticsAdBean.getSessionId());
            obj.put(StringDecoder.decode(""), LoaderConfig.getInstance().getVersion());
            obj.put(StringDecoder.decode(""), AdCoreContext.getConfig().getAppKey());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        putEventData(obj, statisticsAdBean);
        getInstance().uploadEvent(StringDecoder.decode(""), obj);
    }

    /**
     * Goes through recordStatistics, so the event reaches only StatisticsManager and never the
     * third-party channel. Any JSONException is swallowed without logging and the event is
     * dropped.
     */
    public static void reportCodeMessage(int code, String message) {
        JSONObject obj = new JSONObject();
        try {
            obj.put(StringDecoder.decode(""), code);
            obj.put(StringDecoder.decode(""), message);
            recordStatistics(StringDecoder.decode(""), obj);
        } catch (JSONException e) {
        }
    }

    /**
     * Delegates to SceneUtil so session ids for these events come from the same generator used
     * elsewhere.
     */
    public static String newSessionId() {
        return SceneUtil.newSessionId();
    }

    /**
     * Reports a source request result with source, placement, eCPM and a session id. A null bean
     * is ignored. The upload happens after the try, so the object is sent even if a put fails.
     */
    public static void reportSourceResult(StatisticsAdBean statisticsAdBean, boolean success, int code) {
        if (statisticsAdBean == null) {
            return;
        }
        JSONObject obj = new JSONObject();
        try {
            // success chooses between two fixed result texts. The code is stringified, so 0 is
            // sent as "0".
            obj.put(StringDecoder.decode(""), StringDecoder.decode(success ? "" : ""));
            obj.put(StringDecoder.decode(""), String.valueOf(code));
            obj.put(StringDecoder.decode(""), statisticsAdBean.getSourceId());
            obj.put(StringDecoder.decode(""), statisticsAdBean.getPlacementId());
            obj.put(StringDecoder.decode(""), statisticsAdBean.getAdEcpm());
            // request session id first, then session id, else empty
            if (!TextUtils.isEmpty(statisticsAdBean.getReqSessionId())) {
                obj.put(StringDecoder.decode(""), statisticsAdBean.getReqSessionId());
            } else if (!TextUtils.isEmpty(statisticsAdBean.getSessionId())) {
                obj.put(StringDecoder.decode(""), statisticsAdBean.getSessionId());
            } else {
                obj.put(StringDecoder.decode(""), "");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        putEventData(obj, statisticsAdBean);
        getInstance().uploadEvent(StringDecoder.decode(""), obj);
    }

    /**
     * Public entry for arbitrary events. It passes the name and data straight to recordEvent, so
     * they get the common payload but no third-party forwarding.
     */
    public static void recordStatistics(String eventName, JSONObject eventData) {
        getInstance().recordEvent(eventName, eventData);
    }

    /**
     * Records ad info with its event type and value. adInfoBean must be non-null, and the event
     * goes only to StatisticsManager.
     */
    public static void reportAdInfo(AdInfoBean adInfoBean) {
        JSONObject obj = new JSONObject();
        try {
            putAdInfoFields(adInfoBean, obj);
            obj.put(StringDecoder.decode(""), adInfoBean.getEventType());
            obj.put(StringDecoder.decode(""), adInfoBean.getEventValue());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        getInstance().recordEvent(StringDecoder.decode(""), obj);
    }

    /**
     * Short record with only the ad's id, name and platform, sent through recordEvent.
     */
    public static void reportAdInfoBrief(AdInfoBean adInfoBean) {
        JSONObject obj = new JSONObject();
        try {
            obj.put(StringDecoder.decode(""), adInfoBean.getAdId());
            obj.put(StringDecoder.decode(""), adInfoBean.getAdName());
            obj.put(StringDecoder.decode(""), adInfoBean.getAdPlatform());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        getInstance().recordEvent(StringDecoder.decode(""), obj);
    }

    /**
     * Records detailed ad info: result, start and end times, durations, counts, rank and remaining
     * count. The load duration is added only when positive. The record is written even if a put
     * throws, because recordEvent sits after the try.
     */
    public static void reportAdInfoDetail(AdInfoBean adInfoBean) {
        JSONObject obj = new JSONObject();
        try {
            putAdInfoFields(adInfoBean, obj);
            obj.put(StringDecoder.decode(""), adInfoBean.getResult());
            obj.put(StringDecoder.decode(""), adInfoBean.getStartTime());
            obj.put(StringDecoder.decode(""), adInfoBean.getEndTime());
            obj.put(StringDecoder.decode(""), adInfoBean.getDuration());
            long loadDuration = adInfoBean.getLoadDuration();
            if (loadDuration > 0) {
                obj.put(StringDecoder.decode(""), loadDuration);
            }
            obj.put(StringDecoder.decode(""), adInfoBean.getTotalCount());
            obj.put(StringDecoder.decode(""), adInfoBean.getValidCount());
            int rank = adInfoBean.getRank();
            // a negative rank is replaced by a fixed text
            Object rankValue;
            // A rank of 0 counts as valid and is sent as the number 0.
            if (rank >= 0) {
                rankValue = rank;
            } else {
                rankValue = StringDecoder.decode("");
            }
            obj.put(StringDecoder.decode(""), rankValue);
            int remainCount = adInfoBean.getRemainCount();
            // A remaining count of 0 or less is sent as -1: 5 stays 5, while 0 becomes -1. The log
            // line below prints the raw value instead.
            obj.put(StringDecoder.decode(""), remainCount > 0 ? remainCount : -1);
            LogUtils.logd(StringDecoder.decode(""), StringDecoder.decode(""));
            LogUtils.logd(StringDecoder.decode(""),
                    StringDecoder.decode("") + loadDuration + StringDecoder.decode("") + StringDecoder.decode("")
                    + StringDecoder.decode("") + adInfoBean.getTotalCount() + StringDecoder.decode("")
                    + StringDecoder.decode("") + StringDecoder.decode("") + adInfoBean.getValidCount()
                    + StringDecoder.decode("") + StringDecoder.decode("") + StringDecoder.decode("") + rank
                    + StringDecoder.decode("") + StringDecoder.decode("") + StringDecoder.decode("") + remainCount
                    + StringDecoder.decode(""));
            LogUtils.logd(StringDecoder.decode(""), StringDecoder.decode(""));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        getInstance().recordEvent(StringDecoder.decode(""), obj);
    }

    /**
     * Records two caller-supplied strings under fixed keys. A null argument removes its key,
     * because org.json's put with null deletes the mapping.
     */
    public static void reportPairEvent(String first, String second) {
        JSONObject obj = new JSONObject();
        try {
            obj.put(StringDecoder.decode(""), first);
            obj.put(StringDecoder.decode(""), second);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        getInstance().recordEvent(StringDecoder.decode(""), obj);
    }

    /**
     * Records the event locally; two event names are also sent to the third-party statistics.
     */
    public void uploadEvent(String eventName, JSONObject eventData) {
        try {
            // The payload is built once and the same object goes to both sinks. A JSONException
            // while building it is swallowed, so the event is dropped with no log.
            JSONObject obj = buildEventPayload(eventName, eventData);
            StatisticsManager.getIns(AdCoreContext.getContext()).doStatistics(eventName, obj);

            // The event name is compared exactly and case-sensitively. Every other event reaches
            // only StatisticsManager.
            if (eventName.equals(StringDecoder.decode("")) || eventName.equals(StringDecoder.decode(""))) {
                ThirdPartyFactory.getStatistics().execUpload(AdCoreContext.getContext(), eventName, obj);
            }
        } catch (JSONException e) {

        }
    }

    /**
     * Same payload as uploadEvent, but the event reaches StatisticsManager only. It is used by the
     * AdInfo reports, recordStatistics and reportPairEvent.
     */
    public void recordEvent(String eventName, JSONObject eventData){
        try {
            JSONObject obj = buildEventPayload(eventName, eventData);
            StatisticsManager.getIns(AdCoreContext.getContext()).doStatistics(eventName, obj);
        }catch (JSONException e){

        }
    }

    /**
     * Merges the common parameters with the event's own data.
     */
    private JSONObject buildEventPayload(String eventName, JSONObject eventData) throws JSONException {
        // Copies the shared map into a new object, so per-event puts never touch commonParams.
        JSONObject obj = new JSONObject(commonParams);
        // The channel is read on every event, not cached, and is written again after the merge
        // below.
        String channel = ChannelReader.getChannel(AdCoreContext.getContext());
        obj.put(StringDecoder.decode(""), channel);

        // The city is read from the user service at send time. With no user info, putting null
        // removes the key, so the payload has no city entry instead of a null value.
        WxUserLoginResult info = ModuleService.getService(IUserService.class).getWxUserInfo();
        String currentCity = info != null ? info.getCurrentCity() : null;

        obj.put(StringDecoder.decode(""), currentCity);

        // Wall-clock time formatted by java.sql.Timestamp as yyyy-mm-dd hh:mm:ss.fffffffff in the
        // default time zone.
        Timestamp timestamp = new Timestamp(System.currentTimeMillis());
        obj.put(StringDecoder.decode(""), timestamp.toString());

        // Event data is merged over the common fields. The puts after this line run last, so their
        // keys hold the values set there whatever eventData contained.
        StatisticsDataAUtils.mergeInto(eventData, obj);
        boolean statisticsForm = false;
        // statisticsForm is true only when the channel equals one fixed text.
        if (channel.equals(StringDecoder.decode(""))) {
            statisticsForm = true;
        }
        obj.put(StringDecoder.decode(""), statisticsForm);
        obj.put(StringDecoder.decode(""), channel);
        obj.put(StringDecoder.decode(""), true);

        // Debug builds pretty-print the event. Names starting with a fixed prefix log only the raw
        // event data, and all other names log the full merged payload.
        if (AdCoreContext.isDebug()) {
            JSONObject jsonObject = new JSONObject();
            if (eventName.startsWith(StringDecoder.decode(""))) {
                jsonObject.put(eventName, eventData);
            } else {
                jsonObject.put(eventName, obj);
            }
            LogUtils.logd(tag, JsonUtils.formatJson(jsonObject.toString()));
        }
        return obj;
    }

    /**
     * Writes position identifiers, names and types, show and eCPM limits, loader version, app key,
     * load mode, optional request ids, user IP and city, and a worker hash code. JSONException is
     * caught here, so a failure keeps the earlier fields and the caller goes on adding its own.
     */
    private static void putPositionFields(StatisticsAdBean statisticsAdBean,JSONObject obj){
        try {
            obj.put(StringDecoder.decode(""), statisticsAdBean.getPositionId());
            obj.put(StringDecoder.decode(""), statisticsAdBean.getAdPosId());
            obj.put(StringDecoder.decode(""), statisticsAdBean.getAdPosDbId());
            String vAdposId = statisticsAdBean.getvAdPosId();
            // When vAdPosId is empty, the real position id and name fill these two keys; otherwise
            // the vAdPos values do. The next line always writes the real name under its own key.
            if (TextUtils.isEmpty(vAdposId)) {
                obj.put(StringDecoder.decode(""), statisticsAdBean.getAdPosId());
                obj.put(StringDecoder.decode(""), statisticsAdBean.getAdPosName());
            } else {
                obj.put(StringDecoder.decode(""), vAdposId);
                obj.put(StringDecoder.decode(""), statisticsAdBean.getvAdPosName());
            }
            obj.put(StringDecoder.decode(""), statisticsAdBean.getAdPosName());
            obj.put(StringDecoder.decode(""), statisticsAdBean.getAdPositionType());
            obj.put(StringDecoder.decode(""), statisticsAdBean.getAdPositionTypeName());

            obj.put(StringDecoder.decode(""), statisticsAdBean.getShowLimit());
            obj.put(StringDecoder.decode(""), statisticsAdBean.getEcpmLimit());

            obj.put(StringDecoder.decode(""), LoaderConfig.getInstance().getVersion());
            obj.put(StringDecoder.decode(""), AdCoreContext.getConfig().getAppKey());
            obj.put(StringDecoder.decode(""), statisticsAdBean.getLoadMode());
            // Both request ids are added only when non-empty.
            if (!TextUtils.isEmpty(statisticsAdBean.getCsjRequestId())) {
                obj.put(StringDecoder.decode(""), statisticsAdBean.getCsjRequestId());
            }
            if (!TextUtils.isEmpty(statisticsAdBean.getPlacementRequestId())) {
                obj.put(StringDecoder.decode(""), statisticsAdBean.getPlacementRequestId());
            }

            // IP and city are added only when both the user service and its user info exist. A
            // null IP or city removes the key.
            IUserService service = ModuleService.getService(IUserService.class);
            if (service!=null) {
                WxUserLoginResult info = service.getWxUserInfo();
                if (info != null) {
                    String ip = info.getCurrentIp();
                    String currentCity = info.getCurrentCity();
                    obj.put(StringDecoder.decode(""), ip);
                    obj.put(StringDecoder.decode(""), currentCity);
                }
            }

            obj.put(StringDecoder.decode(""),statisticsAdBean.getTargetAdWorkerHashCode());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the shared ad-info keys and throws JSONException to its caller. When the source ad id
     * is empty, the ad id and source are written in place of the source id and source name.
     */
    private static void putAdInfoFields(AdInfoBean adInfoBean,JSONObject obj) throws JSONException {
        obj.put(StringDecoder.decode(""), adInfoBean.getAdId());
        obj.put(StringDecoder.decode(""), adInfoBean.getAdName());
        obj.put(StringDecoder.decode(""), adInfoBean.getAdPlatform());

        obj.put(StringDecoder.decode(""), adInfoBean.getSource());
        obj.put(StringDecoder.decode(""), adInfoBean.getAdFormat());
        obj.put(StringDecoder.decode(""), adInfoBean.getAdStyle());

        if (TextUtils.isEmpty(adInfoBean.getSourceAdId())) {
            obj.put(StringDecoder.decode(""), adInfoBean.getAdId());
            obj.put(StringDecoder.decode(""), adInfoBean.getSource());
        } else {
            obj.put(StringDecoder.decode(""), adInfoBean.getSourceAdId());
            obj.put(StringDecoder.decode(""), adInfoBean.getSourceAdName());
        }

        obj.put(StringDecoder.decode(""), adInfoBean.getPlacementId());
        obj.put(StringDecoder.decode(""), adInfoBean.getPlacementName());

        obj.put(StringDecoder.decode(""), adInfoBean.getAdPosition());
        obj.put(StringDecoder.decode(""), adInfoBean.getPositionCode());
        obj.put(StringDecoder.decode(""), adInfoBean.getEcpm());
        obj.put(StringDecoder.decode(""), adInfoBean.getEcpmReveal());
    }

    /**
     * Bid range, bid source id and auto strategy version are written only when non-empty. Bid
     * price is written only when >= 0, so a negative price is left out while 0 is sent. The wtf
     * level is sent only together with the wtf range. Bid level and auto strategy type are always
     * sent. hasConfigWtf adds the auto config count: true from reportAdImpressionFailure and
     * reportStrategyResult, false from reportS2SRequest.
     */
    private static void putBidFields(JSONObject obj,StatisticsAdBean statisticsAdBean,boolean hasConfigWtf) throws JSONException{
        if(!TextUtils.isEmpty(statisticsAdBean.getBidRange())) {
            obj.put(StringDecoder.decode(""), statisticsAdBean.getBidRange());
        }
        if (statisticsAdBean.getBidPrice() >= 0) {
            obj.put(StringDecoder.decode(""), statisticsAdBean.getBidPrice());
        }
        obj.put(StringDecoder.decode(""), statisticsAdBean.getBidLevel());
        if (!TextUtils.isEmpty(statisticsAdBean.getWtfRange())) {
            obj.put(StringDecoder.decode(""), statisticsAdBean.getWtfRange());
            obj.put(StringDecoder.decode(""), statisticsAdBean.getWtfLevel());
        }
        if (!TextUtils.isEmpty(statisticsAdBean.getBidSourceId())) {
            obj.put(StringDecoder.decode(""), statisticsAdBean.getBidSourceId());
        }

        if (!TextUtils.isEmpty(statisticsAdBean.getAutoStrategyVersion())) {
            obj.put(StringDecoder.decode(""), statisticsAdBean.getAutoStrategyVersion());
        }
        if(hasConfigWtf) {
            obj.put(StringDecoder.decode(""), statisticsAdBean.getAutoConfigWtfCount());
        }

        obj.put(StringDecoder.decode(""), statisticsAdBean.getAutoStrategyType());
    }

    /**
     * Base field set for ad-level events. It starts with putPositionFields, then adds source,
     * placement, mediation, strategy and module ids, creative texts, eCPM values, type and style,
     * priority, weight, sessions, SDK version, fill, share and prediction data. Empty optional
     * texts and a -1 stratify wait are skipped. JSONException is caught here, so callers continue
     * after a partial failure.
     */
    private static void putAdFields(StatisticsAdBean statisticsAdBean,JSONObject obj) {
        try {

            putPositionFields(statisticsAdBean,obj);

            obj.put(StringDecoder.decode(""), statisticsAdBean.getSourceId());
            obj.put(StringDecoder.decode(""), statisticsAdBean.getPlacementId());
            obj.put(StringDecoder.decode(""),statisticsAdBean.getMediation());
            obj.put(StringDecoder.decode(""),statisticsAdBean.getMediationId());

            obj.put(StringDecoder.decode(""), statisticsAdBean.getStgId());
            obj.put(StringDecoder.decode(""), statisticsAdBean.getStgName());
            obj.put(StringDecoder.decode(""), statisticsAdBean.getCrowdId());
            obj.put(StringDecoder.decode(""), statisticsAdBean.getAdModule());
            obj.put(StringDecoder.decode(""), statisticsAdBean.getAdModuleName());
            obj.put(StringDecoder.decode(""), statisticsAdBean.getStgType());
            // A stratify wait of -1 is skipped; any other value, 0 included, is sent.
            long stratifyWaiting = statisticsAdBean.getStratifyBestWaiting();
            if (stratifyWaiting != -1) {
                obj.put(StringDecoder.decode(""), stratifyWaiting);
            }
            if (!TextUtils.isEmpty(statisticsAdBean.getAderIds())) {
                obj.put(StringDecoder.decode(""), statisticsAdBean.getAderIds());
            }
            if (!TextUtils.isEmpty(statisticsAdBean.getAdFromId())) {
                obj.put(StringDecoder.decode(""), statisticsAdBean.getAdFromId());
            }

            if (!TextUtils.isEmpty(statisticsAdBean.getAdAppName())){
                obj.put(StringDecoder.decode(""),statisticsAdBean.getAdAppName());
            }
            if (!TextUtils.isEmpty(statisticsAdBean.getAdAppPackageName())){
                obj.put(StringDecoder.decode(""),statisticsAdBean.getAdAppPackageName());
            }
            if (!TextUtils.isEmpty(statisticsAdBean.getAdAppDeveloperName())){
                obj.put(StringDecoder.decode(""),statisticsAdBean.getAdAppDeveloperName());
            }
            if (!TextUtils.isEmpty(statisticsAdBean.getAdReflectionAbnormalClassName())){
                obj.put(StringDecoder.decode(""),statisticsAdBean.getAdReflectionAbnormalClassName());
            }
            if (!TextUtils.isEmpty(statisticsAdBean.getAdvertiser())){
                obj.put(StringDecoder.decode(""),statisticsAdBean.getAdvertiser());
            }
            if (!TextUtils.isEmpty(statisticsAdBean.getAdTitle())){
                obj.put(StringDecoder.decode(""),statisticsAdBean.getAdTitle());
            }
            if (!TextUtils.isEmpty(statisticsAdBean.getAdDesc())){
                obj.put(StringDecoder.decode(""),statisticsAdBean.getAdDesc());
            }
            // The promotion eCPM is sent only when non-null; the two eCPM values that follow are
            // always sent.
            if (statisticsAdBean.getPromotionPrdEcpm()!=null){
                obj.put(StringDecoder.decode(""),statisticsAdBean.getPromotionPrdEcpm());
            }
            obj.put(StringDecoder.decode(""), statisticsAdBean.getAdEcpm());
            obj.put(StringDecoder.decode(""), statisticsAdBean.getAdEcpmReveal());

            obj.put(StringDecoder.decode(""), statisticsAdBean.getAdType());
            String styleName = statisticsAdBean.getAdStyleName();
            if (!TextUtils.isEmpty(styleName)) {
                obj.put(StringDecoder.decode(""), styleName);
            }
            obj.put(StringDecoder.decode(""), statisticsAdBean.getAdStyle());
            obj.put(StringDecoder.decode(""), statisticsAdBean.getAdMode());
            obj.put(StringDecoder.decode(""), statisticsAdBean.getPriority());
            obj.put(StringDecoder.decode(""), statisticsAdBean.getWeight());

            obj.put(StringDecoder.decode(""), statisticsAdBean.getSessionId());
            obj.put(StringDecoder.decode(""), statisticsAdBean.getReqSessionId());

            obj.put(StringDecoder.decode(""), statisticsAdBean.isSingleAdOpenShare());
            if (!TextUtils.isEmpty(statisticsAdBean.getSourceSessionId())) {
                obj.put(StringDecoder.decode(""), statisticsAdBean.getSourceSessionId());
            }
            // The SDK version code is sent only when the version name is non-empty. The code by
            // itself never triggers the pair.
            if (!TextUtils.isEmpty(statisticsAdBean.getAdSdkVersionName())) {
                obj.put(StringDecoder.decode(""), statisticsAdBean.getAdSdkVersionCode());
                obj.put(StringDecoder.decode(""), statisticsAdBean.getAdSdkVersionName());
            }
            // Fill type is tied to the fill position: both are sent or neither is.
            if (!TextUtils.isEmpty(statisticsAdBean.getFillAdpos())){
                obj.put(StringDecoder.decode(""),statisticsAdBean.getFillType());
                obj.put(StringDecoder.decode(""),statisticsAdBean.getFillAdpos());
            }

            // The open-share flag is always sent. The share ratio is added only when sharing is
            // enabled in LoaderConfig and a ratio exists. A NaN or infinite ratio makes put throw
            // JSONException, which skips the prediction fields after it.
            boolean shareEnabled = LoaderConfig.isShareEnabled();
            obj.put(StringDecoder.decode(""), statisticsAdBean.isOpenShare());
            if (shareEnabled){
                Double shareRatio = LoaderConfig.getShareRatio();
                if (shareRatio!=null){
                    obj.put(StringDecoder.decode(""),shareRatio.doubleValue());
                }
            }
            obj.put(StringDecoder.decode(""),statisticsAdBean.isPredict());
            if (!TextUtils.isEmpty(statisticsAdBean.getPredictEcpm())){
                obj.put(StringDecoder.decode(""),statisticsAdBean.getPredictEcpm());
            }
            if (!TextUtils.isEmpty(statisticsAdBean.getPredictId())){
                obj.put(StringDecoder.decode(""),statisticsAdBean.getPredictId());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Private, and reached only through InstanceHolder, so buildCommonParams runs once for the
     * process.
     */
    private AdStatisticsReporter() {
        this.commonParams = buildCommonParams();
    }
}
