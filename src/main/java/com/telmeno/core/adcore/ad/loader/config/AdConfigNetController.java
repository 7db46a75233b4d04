/*
 * Sends two requests to the ad-position service through the BaseNetController builder. The
 * global-config response is parsed with fastjson into GlobalConfigBean and stored in
 * GlobalConfigCache. The position-config response is parsed into PositionConfigBean and handed to
 * the caller's listener. Both send a JSON body.
 */
package com.telmeno.core.adcore.ad.loader.config;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.telmeno.core.adcore.ad.data.PositionConfigBean;
import com.telmeno.core.adcore.ad.loader.cache.GlobalConfigCache;
import com.telmeno.core.base.common.BaseConstants;
import com.telmeno.core.base.net.BaseNetController;
import com.telmeno.core.base.net.IServerFunName;

import org.json.JSONObject;

import unnamed.StringDecoder;

/**
 * 广告配置服务：全局配置和广告位配置
 */
public class AdConfigNetController extends BaseNetController {

    public AdConfigNetController(Context context) {
        super(context);
    }

    @Override
    protected String getFunName() {
        return IServerFunName.ADP_SERVICE;
    }

    /**
     * 取全局配置，存入 GlobalConfigCache
     */
    public void requestGlobalConfig() {
        // There is no failure listener, so on error the cache keeps its previous value, which is
        // null on the first run.
        requestBuilder().Url(getUrl(BaseConstants.API.POSITION_CONFIG_GLOBAL_CONFIG)).Json(new JSONObject())
                .Success(response -> GlobalConfigCache.setGlobalConfig(JSON.parseObject(response.toString(), GlobalConfigBean.class)))
                .Method(1).build().request();
    }

    /**
     * 取一个广告位的配置
     */
    public void requestPositionConfig(String positionId, Response.Listener<PositionConfigBean> success, Response.ErrorListener failure) {
        JSONObject json = new JSONObject();
        try {
            // If adding the id fails, the error is printed and the request is still sent with the
            // body as it stands.
            json.put(StringDecoder.decode(""), positionId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Parsing happens inside the success callback, so the caller always receives a
        // PositionConfigBean, never raw JSON. Errors go straight to the caller's listener.
        requestBuilder().Url(getUrl(BaseConstants.API.POSITION_CONFIG_POSLIST)).Json(json)
                .Success(response -> success.onResponse(JSON.parseObject(response.toString(), PositionConfigBean.class)))
                .Fail(failure).Method(1).build().request();
    }
}
