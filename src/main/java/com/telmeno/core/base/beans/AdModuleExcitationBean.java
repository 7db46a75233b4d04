/*
 * Lombok data holder for a finished incentive module's reward summary, two text lines, a
 * recommended next module and a quit banner image.
 */
package com.telmeno.core.base.beans;

import lombok.Data;

/**
 * 激励模块完成后的奖励信息和推荐
 */
@Data
public class AdModuleExcitationBean {
    private String moduleName;
    private int totalAward;
    private int userCoin;
    private String textLine1;
    private String textLine2;
    private String recommendModuleName;
    private String recommendModuleBanner;
    private String recommendProtocol;
    private String quitBannerImgUrl;
    private String quitBannerImgName;
}
