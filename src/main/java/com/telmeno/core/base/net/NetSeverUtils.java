/*
 * Builds server addresses and request data for the networking layer. Each host getter picks one of
 * several decoded addresses by the net mode reported by the ad service, which is looked up through
 * ModuleService. The helpers wrap or unwrap JSON bodies under a decoded key and add a timestamp to
 * URLs. getPheadJson gathers encrypted device identifiers, channel and version values, build
 * fields and the user id into one JSON header object.
 */
package com.telmeno.core.base.net;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.telmeno.core.base.beans.wx.WxUserLoginResult;
import com.telmeno.core.base.services.IModuleSceneAdService;
import com.telmeno.core.base.services.IUserService;
import com.telmeno.core.base.services.ModuleService;
import com.telmeno.core.base.utils.device.AppUtils;
import com.telmeno.core.base.utils.device.Machine;
import com.telmeno.core.encode.AESUtils;
import com.telmeno.core.encode.EncodeUtils;

import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.StringDecoder;

/**
 * Only static methods; there is no state, so every call reads the net mode afresh and a mode
 * change shows up on the next call.
 */
public class NetSeverUtils {


    /**
     * Net modes 0, 2 and 3 each choose their own address; any other mode, including 1, falls
     * through to the last branch.
     */
    public static String getBaseHost(){
        IModuleSceneAdService adService = getAdService();
        if(adService.getNetMode() == 0){
            return StringDecoder.decode("");
        }else if(adService.getNetMode() == 2){
            return StringDecoder.decode("");
        }else if(adService.getNetMode() == 3){
            return StringDecoder.decode("");
        }else{
            return StringDecoder.decode("");
        }
    }


    /**
     * Uses the same mode switch as getBaseHost, with its own set of four decoded addresses.
     */
    public static String getHost2(){
        IModuleSceneAdService adService = getAdService();
        if(adService.getNetMode() == 0){
            return StringDecoder.decode("");
        }else if(adService.getNetMode() == 2){
            return StringDecoder.decode("");
        }else if(adService.getNetMode() == 3){
            return StringDecoder.decode("");
        }else{
            return StringDecoder.decode("");
        }

    }


    /**
     * 极光推送服务地址
     * @return
     */
    public static String getJPush(){
        // Follows the same four-way mode switch; any mode other than 0, 2 or 3 uses the final
        // address.
        IModuleSceneAdService adService = getAdService();
        if(adService.getNetMode() == 0){
            return StringDecoder.decode("");
        }else if(adService.getNetMode() == 2){
            return StringDecoder.decode("");
        }else if(adService.getNetMode() == 3){
            return StringDecoder.decode("");
        }else{
            return StringDecoder.decode("");
        }
    }


    /**
     * Unlike the other host getters, this one only tells mode 0 apart from every other mode, so
     * modes 2 and 3 get the same address as 1.
     */
    public static String getHuSanHost(){
        IModuleSceneAdService adService = getAdService();
        return StringDecoder.decode(adService.getNetMode() == 0 ? "" : "");
    }

    /** 音众sdk地址 **/
    public static String getHostSdkYingzhong(){

        // Same mode switch pattern; the service is fetched once, but getNetMode is called again
        // for each comparison.
        IModuleSceneAdService adService = getAdService();
        if(adService.getNetMode() == 0){
            return StringDecoder.decode("");
        }else if(adService.getNetMode() == 2){
            return StringDecoder.decode("");
        }else if(adService.getNetMode() == 3){
            return StringDecoder.decode("");
        }else{
            return StringDecoder.decode("");
        }

    }

    /** 神策 **/
    public static String getHostXmsensors(){

        // Same four-way switch on the net mode as the other host getters.
        IModuleSceneAdService adService = getAdService();
        if(adService.getNetMode() == 0){
            return StringDecoder.decode("");
        }else if(adService.getNetMode() == 2){
            return StringDecoder.decode("");
        }else if(adService.getNetMode() == 3){
            return StringDecoder.decode("");
        }else{
            return StringDecoder.decode("");
        }

    }

    /**
     * Same four-way switch on the net mode as the other host getters.
     */
    public static String getHostCommerceNew(){

        IModuleSceneAdService adService = getAdService();
        if(adService.getNetMode() == 0){
            return StringDecoder.decode("");
        }else if(adService.getNetMode() == 2){
            return StringDecoder.decode("");
        }else if(adService.getNetMode() == 3){
            return StringDecoder.decode("");
        }else{
            return StringDecoder.decode("");
        }

    }

    /**
     * Same four-way switch on the net mode as the other host getters.
     */
    public static String getHost3(){
        IModuleSceneAdService adService = getAdService();
        if(adService.getNetMode() == 0){
            return StringDecoder.decode("");
        }else if(adService.getNetMode() == 2){
            return StringDecoder.decode("");
        }else if(adService.getNetMode() == 3){
            return StringDecoder.decode("");
        }else{
            return StringDecoder.decode("");
        }

    }




    /**
     * Prefers the device id held by the ad service and falls back to the platform Android id only
     * when that value is null or empty.
     */
    public static String getAndroidId(Context mContext) {
        IModuleSceneAdService adService = ModuleService.getService(IModuleSceneAdService.class);
        String androidId = adService.getMidInfoDeviceId();
        if (TextUtils.isEmpty(androidId)) {
            androidId = Machine.getAndroidId(mContext);
        }
        return androidId;
    }


    /**
     * The three parts are joined with no separator between them before the marker check.
     */
    public static String getUrl(String groupId, String relid, String mark) {
        StringBuilder url = new StringBuilder();
        url.append(groupId).append(relid).append(mark);
        // Which suffix is appended depends on whether the joined text already contains the decoded
        // marker, so URLs that already carry it get the other suffix.
        if (url.indexOf(StringDecoder.decode("")) == -1) {
            url.append(StringDecoder.decode(""));
        } else {
            url.append(StringDecoder.decode(""));
        }
        // The current epoch milliseconds go last, so calls made in different milliseconds produce
        // different URLs.
        url.append(StringDecoder.decode("")).append(System.currentTimeMillis());
        return url.toString();
    }

    /**
     * Returns null for a null input, and also when the key is absent or its value is not a JSON
     * object.
     */
    @Nullable
    public static JSONObject parseParamJsonObject(JSONObject object) {
        if(object == null){
            return null;
        }
        return object.optJSONObject( StringDecoder.decode(""));
    }

    /**
     * Wraps the body under a single decoded key; if put throws, the caller gets the unwrapped
     * input back instead.
     */
    public static JSONObject getParamJsonObject(JSONObject dataJson){

        JSONObject json = new JSONObject();
        try{
            json.put(StringDecoder.decode(""),dataJson);
            dataJson = json;
        }catch(Exception e){

        }

        return dataJson;
    }

    /**
     * Shared lookup used by the host getters; callers use the result directly without a null
     * check.
     */
    private static IModuleSceneAdService getAdService(){
        return ModuleService.getService(IModuleSceneAdService.class);
    }

    /**
     * If put throws, an empty object is returned rather than the array.
     */
    public static JSONObject getParamJsonArray(JSONArray dataJson){

        JSONObject json = new JSONObject();
        try{
            json.put(StringDecoder.decode(""),dataJson);
        }catch(Exception e){

        }

        return json;
    }


    /**
     * Same four-way switch on the net mode; getWebUrl builds on this host.
     */
    public static String getWebHost(){
        IModuleSceneAdService adService = getAdService();
        if(adService.getNetMode() == 0){
            return StringDecoder.decode("");
        }else if(adService.getNetMode() == 2){
            return StringDecoder.decode("");
        }else if(adService.getNetMode() == 3){
            return StringDecoder.decode("");
        }else{
            return StringDecoder.decode("");
        }

    }

    /**
     * Plain concatenation with no separator inserted, so a host "h" and path "/p" give "h/p",
     * while path "p" gives "hp".
     */
    public static String getWebUrl(String path){
        return getWebHost() + path;
    }

    /**
     * Always returns a non-null object; with a null context it stays empty.
     */
    public static JSONObject getPheadJson(Context context) {
        JSONObject pheadJson = new JSONObject();
        IModuleSceneAdService adService = ModuleService.getService(IModuleSceneAdService.class);
        IUserService userService = ModuleService.getService(IUserService.class);
        if (context != null) {
            try {
                String idstr = "";
                String androidId;
                // When Android id use is disabled, a decoded constant replaces the real id, and
                // the AES and EncodeUtils fields below are both derived from it.
                if(adService.isDisableAndroidId()){
                    androidId = StringDecoder.decode("");
                }else{
                    androidId = adService.getMidInfoDeviceId();
                    if (TextUtils.isEmpty(androidId)) {
                        androidId = Machine.getAndroidId(context);
                    }
                }
                // Separate try blocks keep a failure in one identifier's encryption from dropping
                // the other fields.
                try {
                    idstr = TextUtils.isEmpty(androidId) ? "" : AESUtils.encrypt(androidId);
                    pheadJson.put(StringDecoder.decode(""), idstr);
                    idstr = TextUtils.isEmpty(androidId) ? "" : EncodeUtils.encode(androidId);
                    pheadJson.put(StringDecoder.decode(""), idstr);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The androidId variable is reused here to hold the IMEI; an empty IMEI is stored
                // as an empty string rather than left out.
                try {
                    androidId = Machine.getIMEI(context);
                    idstr = TextUtils.isEmpty(androidId) ? "" : AESUtils.encrypt(androidId);
                    pheadJson.put(StringDecoder.decode(""), idstr);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // From here on, any exception hits the outer catch and skips the remaining fields,
                // while the fields already put stay in the object.
                pheadJson.put(StringDecoder.decode(""), StringDecoder.decode(""));
                pheadJson.put(StringDecoder.decode(""), adService.getPrdId());
                pheadJson.put(StringDecoder.decode(""), adService.getActivityChannel());
                pheadJson.put(StringDecoder.decode(""), adService.getCurChannel());
                pheadJson.put(StringDecoder.decode(""), adService.getSDKVersionName());
                pheadJson.put(StringDecoder.decode(""), adService.getSDKVersionCode());
                pheadJson.put(StringDecoder.decode(""), AppUtils.getAppVersionName(context, context.getPackageName()));
                pheadJson.put(StringDecoder.decode(""), adService.getAppVersionCode());
                pheadJson.put(StringDecoder.decode(""), adService.getAppPversionCode());
                // OAID is added only when non-empty, so the key is absent rather than blank when
                // no OAID exists.
                try {
                    idstr = adService.getOaId();
                    if(!TextUtils.isEmpty(idstr)){
                        idstr = AESUtils.encrypt(idstr);
                        pheadJson.put(StringDecoder.decode(""), idstr);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The start-from value is URL-encoded with the decoded charset name; an
                // unsupported charset throws into the outer catch.
                androidId = adService.getStartFrom();
                pheadJson.put(StringDecoder.decode(""), TextUtils.isEmpty(androidId)?"":URLEncoder.encode(androidId,StringDecoder.decode("")));
                pheadJson.put(StringDecoder.decode(""), Build.BRAND);
                pheadJson.put(StringDecoder.decode(""), Build.MANUFACTURER);
                pheadJson.put(StringDecoder.decode(""), Build.MODEL);
                pheadJson.put(StringDecoder.decode(""), Build.VERSION.RELEASE);
                pheadJson.put(StringDecoder.decode(""), context.getPackageName());
                // The cd id field is written only when the service returns a non-empty value.
                if(!TextUtils.isEmpty(adService.getCdId())){
                    pheadJson.put(StringDecoder.decode(""), adService.getCdId());
                }
                // The user id is added only when both the user service and its login result exist.
                if(userService != null){
                    WxUserLoginResult wxUserLoginResult = userService.getWxUserInfo();
                    if(wxUserLoginResult != null){
                        pheadJson.put(StringDecoder.decode(""), wxUserLoginResult.getUserId());
                    }
                }
                // Written last, so it is lost whenever any earlier field put inside the outer try
                // throws.
                pheadJson.put(StringDecoder.decode(""), adService.getShumeiDeviceId());

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return pheadJson;
    }
}
