/*
 * Contract for the owner of a group load: it supplies the position config and log tag, and it
 * hears either the winning loader or a failure reason.
 */
package com.telmeno.core.adcore.ad.loader;

import com.telmeno.core.adcore.ad.data.PositionConfigBean;

/**
 * 一组广告加载的发起方：提供广告位配置，接收加载结果
 */
public interface AdCacheReporter {

    String getLogTag();

    PositionConfigBean getPositionConfig();

    void onGroupLoaded(AdLoader winner);

    void onGroupFailed(String reason);
}
