/*
 * Stand-in for the host game app's configuration constants (com.xmile.hongbao). Only the members the project calls.
 */
package com.xmile.hongbao.def;

public class AppConfigDef {
    //当前游戏的id，空表示大厅
    public static String gameId = "";
    //强制更新配置的地址
    public static String forceConfigUrl = "";
}
