/*
 * Stand-in for the host game app (com.xmile.hongbao) that embeds the SDK. Only the members the project calls.
 */
package com.xmile.hongbao.data;

/** What the host shares. */
public class ShareInfoBean {
}
