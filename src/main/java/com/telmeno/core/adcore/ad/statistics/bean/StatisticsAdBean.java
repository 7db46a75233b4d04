/*
 * Statistics for one ad request, display and click, with accessors, equals, hashCode and toString
 * generated by Lombok @Data. Numeric fields that default to -1 mean "not measured", so that a real
 * 0 can be told apart. Boxed fields stay null until recorded.
 */
package com.telmeno.core.adcore.ad.statistics.bean;

import org.json.JSONObject;

import java.util.List;

import lombok.AccessLevel;
import lombok.Data;
import lombok.Getter;

/**
 * 一次广告请求、展示和点击的统计数据
 */
@Data
public class StatisticsAdBean {
    private String stgType;
    private String priority;
    private String sessionId;
    private String reqSessionId;
    private String sourceSessionId;
    private String mSessionId;
    private String cachePoolStrWhenAdShow;
    private String fetchLocalStgReason;
    private String aderIds;
    private String adFromId;
    private String adAppName;
    private String adAppPackageName;
    private String adAppDeveloperName;
    private String adReflectionAbnormalClassName;
    private String advertiser;
    private String adTitle;
    private String adDesc;
    private String adStyleName;
    private String adSdkVersionName;
    private String fillAdpos;
    private String bidType;
    private String bidRange;
    private String wtfRange;
    private String bidSourceId;
    private String autoStrategyVersion;
    private String predictEcpm;
    private String predictId;
    private String limitStg;
    private String csjRequestId;
    private String placementRequestId;
    @Getter(AccessLevel.NONE)
    private String vAdPosId;
    @Getter(AccessLevel.NONE)
    private String vAdPosName;

    private long startRequestTime;
    private long finishRequestTime;
    private long adRequestTake;
    private long adRewardTake;
    private long adClickTake;
    private long adCloseTake;
    private long adImpressionTake;
    private long adImpressingTake;
    /**
     * -1 means no waiting time was recorded.
     */
    private long stratifyBestWaiting = -1;
    private long cacheTake;
    private long s2SRequestPriceTake;
    private long s2SRequestMaterialTake;

    private int fillCount;
    private int limitType;

    /**
     * -1 separates "price unknown" from a real price of 0.
     */
    private double adEcpm = -1;
    private double adEcpmReveal = -1;
    private double adPoolCachePlacementEcpm = -1;
    private double cachePlacementEcpm = -1;
    private double currentPlacementEcpm = -1;
    private double bidPrice = -1;

    /**
     * For boxed Boolean fields Lombok keeps the is prefix, so the getter is getIsCilckSame, not
     * isCilckSame.
     */
    private Boolean isCilckSame;
    private Boolean isShowWithView;
    private Boolean isSameResource;
    private Boolean hasAutoConfig;
    private Double cachePrice;
    private Double promotionPrdEcpm;
    private String adpoolAdposId;

    /**
     * Null until set; no empty list is created.
     */
    private List<String> limitAdId;
    private List<String> limitPlatform;
    private JSONObject eventDataJsonObject;

    /**
     * For primitive boolean fields Lombok drops nothing, so install gets isInstall and setInstall.
     */
    private boolean install;
    private boolean sourceRequestUpload;
    private boolean useLocalStg;
    private boolean openShare;
    private boolean singleAdOpenShare;
    private boolean predict;

    private String positionId;
    private String adPosId;
    private String adPosDbId;
    private String adPosName;
    private int adPositionType;
    private String adPositionTypeName;
    private int showLimit;
    private int ecpmLimit;
    private int loadMode;
    private int targetAdWorkerHashCode;
    private String sourceId;
    private String placementId;
    private String mediation;
    private String mediationId;
    private String stgId;
    private String stgName;
    private String crowdId;
    private String adModule;
    private String adModuleName;
    private int adType;
    private int adStyle;
    private int adMode;
    private int weight;
    private int adSdkVersionCode;
    private int fillType;
    private int impressionType;
    private int impressionOrder;
    private int todayImpTimes;
    private int totalImpTimes;
    private int unitRequestNum;
    private int unitRequestType;
    private int configResultCode;
    private String configResultMessage;
    private String adError;
    private int autoStrategyType;
    private int bidLevel;
    private int wtfLevel;
    private int autoConfigWtfCount;
    private int configWtfFillCount;
    private String cachePlacementId;
    private String cacheSourceId;
    private int cachePlacementPriority;
    private String currentPlacementId;
    private String currentSourceId;
    private int currentPlacementPriority;
    private int preloadType;

    public String getvAdPosId() {
        return vAdPosId;
    }

    public String getvAdPosName() {
        return vAdPosName;
    }
}
