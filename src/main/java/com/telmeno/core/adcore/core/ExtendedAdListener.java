/*
 * Adds to the base ad callbacks a show-failure overload that carries an ErrorInfo, and a hook for
 * extra rewards.
 */
package com.telmeno.core.adcore.core;

import com.telmeno.core.adcore.core.bean.ErrorInfo;
import com.telmeno.core.adcore.core.bean.ExtraRewardInfo;

/**
 * 带展示失败原因和额外奖励的广告回调
 */
public interface ExtendedAdListener extends AdListener {

    void onAdShowFailed(ErrorInfo errorInfo);

    void onAdExtraReward(ExtraRewardInfo extraRewardInfo);
}
