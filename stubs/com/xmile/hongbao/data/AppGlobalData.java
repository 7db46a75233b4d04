/*
 * Stand-in for the host game app (com.xmile.hongbao) that embeds the SDK. Only the members the project calls.
 */
package com.xmile.hongbao.data;

public class AppGlobalData {
    //第一次玩的玩家
    public static boolean isNewPlayer;
}
