/*
 * Startup parameter bag the host fills once; Lombok @Data generates accessors, equals, hashCode
 * and toString for every field, and SDK services read it through AdCoreContext.getParams().
 */
package com.telmeno.core.adcore.core;

import android.app.Activity;

import lombok.Data;

/**
 * 宿主应用启动SDK时传入的参数
 */
@Data
public class SdkParams {
    private AdConfig config;
    //产品id
    private String productId;
    //应用在SDK后台的id
    private String userId;
    //渠道号
    private String channelId;
    private String activityChannel;
    //自定义渠道名
    private String customChannel;
    //网络环境：0 正式，2 测试，3 预发布
    private int netMode;
    private boolean debug;
    //未同意隐私协议时不读取android id
    private boolean disableAndroidId;
    private boolean antiAddictionEnabled;
    private boolean installReportEnabled;
    private String oaid;
    private String startFrom;
    private String cdId;
    private String shumeiDeviceId;
    private int appVersionCode;
    private int appPversionCode;
    //接口签名用的key和secret
    private String ak;
    private String sk;
    private String baiduAppSid;
    //宿主的任务执行器，实现 RunnableExecutor
    private Class<?> executorClass;
    //跳转协议打开的页面
    private Class<? extends Activity> redirectActivityClass;
    //宿主的提现页面
    private Class<? extends Activity> withdrawActivityClass;
    //宿主的微信登录入口
    private Object wxLoginCallback;
}
