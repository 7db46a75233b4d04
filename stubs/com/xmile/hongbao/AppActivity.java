/*
 * Stand-in for the host game app (com.xmile.hongbao) that embeds the SDK. Only the members the project calls.
 */
package com.xmile.hongbao;

import android.app.Activity;

public class AppActivity extends Activity {
    //当前的游戏页面
    public static Activity instance;
}
