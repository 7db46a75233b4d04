/*
 * Stand-in for the host game app (com.xmile.hongbao) that embeds the SDK. Only the members the project calls.
 */
package com.xmile.hongbao.data;

import java.io.Serializable;

/** The host's version configuration for its self-update, read from JSON. */
public class VersionConfig implements Serializable {
    private String gameid;
    private int versionCode;
    private String packageName;
    private String isForceUpdate;

    public String getGameid() {
        return gameid;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getIsForceUpdate() {
        return isForceUpdate;
    }
}
