/*
 * Groups the web layer's constants into four nested interfaces: parameter keys, script method
 * names, a few other keys, and integer tip types. Every string comes from a decode call when its
 * nested interface is first initialized, while the tip types are plain literals.
 */
package com.telmeno.core.adcore.web;

import unnamed.StringDecoder;

public interface IWebConsts {
    /**
     * Interface fields are implicitly public, static and final, so each key is fixed once
     * computed. Because the values come from a method call, they are not compile-time constants:
     * callers read them at run time and cannot use them as switch case labels.
     */
    interface ParamsKey{
        String TITLE = StringDecoder.decode("");//标题
        String URL = StringDecoder.decode("");//地址
        String WITHHEAD = StringDecoder.decode("");
        String USEPOST = StringDecoder.decode("");
        String SHOW_TOOLBAR = StringDecoder.decode("");//显示工具栏
        String BACK_LAUNCH_PARAMS =  StringDecoder.decode("");
        String TAKEOVER_BACK_PRESSED = StringDecoder.decode("");//是否自己处理返回键
        String CALL_BACK_WHEN_RESUM_AND_PAUSE =StringDecoder.decode( "");
        String IS_FULL_SCREEN = StringDecoder.decode("");
        String SHOW_TITLE = StringDecoder.decode("");
        String POST_DATA = StringDecoder.decode("");
        String CONTROL_PAGE_BACK = StringDecoder.decode("");
        String SHARE_ACTION = StringDecoder.decode("");
        String INJECT_JS = StringDecoder.decode("");
        String INJECT_JSInterface = StringDecoder.decode("");
        String IS_SHOW_PROGRESS_BAR = StringDecoder.decode("");
        String WHEN_LOGIN_RELOAD_PAGE = StringDecoder.decode("");
        String STYLE = StringDecoder.decode("");
        String EXTRA_PARAM = StringDecoder.decode("");
        String START_FROM = StringDecoder.decode("");
    	String AD_ID = StringDecoder.decode("");

        String ACTIONBAR_COLOR = StringDecoder.decode("");
        String ACTIONBAR_TITLE_COLOR = StringDecoder.decode("");
        String BACK_ICON_LIGHT = StringDecoder.decode("");
        String STATUS_BAR_LIGHT = StringDecoder.decode("");//状态栏文字状态
    }
    
    /**
     * Each nested interface is a separate type, so its decode calls run when one of its own fields
     * is first read, independently of the other groups.
     */
    interface JS{
        String METHOD_GET_H5_DATA = StringDecoder.decode("");
        String METHOD_REFRESH = StringDecoder.decode("");//刷新
        String METHOD_ON_BACKPRESSED = StringDecoder.decode("");
        String METHOD_ON_NOTIFY_WEB_MESSAGE = StringDecoder.decode("");
        String METHOD_ON_RESUME = StringDecoder.decode("");
        String METHOD_ON_PAUSE = StringDecoder.decode("");
        String METHOD_HANDLE_EVENT = StringDecoder.decode("");
        String METHOD_CLOSEAD = StringDecoder.decode("");
        String METHOD_SDK_AD_LISTENER = StringDecoder.decode("");
        String METHOD_AD_VIEW_LISTENER = StringDecoder.decode("");
    }

    interface Key{
        String KEY_PHEAD = StringDecoder.decode("");
        String KEY_DATA = StringDecoder.decode("");
        String KEY_AD_HEAD = StringDecoder.decode("");
    }

    /**
     * Unlike the strings, these are constant expressions, so the values 1 to 4 are copied into
     * calling code at compile time, and changing one means recompiling the callers. Each odd code
     * shows a tip, and the even code after it hides the same tip.
     */
    interface TipType{
        int SHOW_ENERGY_COUNTDOWN_TIP = 1;//显示能量倒数
        int HIDE_ENERGY_COUNTDOWN_TIP = 2;//隐藏能量倒数
        int SHOW_ENERGY_COUNTDOWN_CLOSE_TIP = 3;//显示能量棒倒数关闭
        int HIDE_ENERGY_COUNTDOWN_CLOSE_TIP = 4;//隐藏能量棒倒数关闭
    }
}
