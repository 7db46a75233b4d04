/*
 * An AdLoader that never loads anything: loadAd reports a failure labelled with the runtime
 * class's simple name, then marks the load failed. The nested static subclasses add only a name,
 * so each one fails under its own label. For example, a loader built as AdType7Loader reports
 * "AdType7Loader". SigmobAdLoaderFactory imports these classes and returns AdLoaderType1 and
 * AdLoaderType4 for ad types 1 and 4, so those positions always end in this failure.
 */
package unnamed;

import android.content.Context;

import com.telmeno.core.adcore.ad.data.PositionConfigBean;
import com.telmeno.core.adcore.ad.loader.AdLoader;
import com.telmeno.core.adcore.core.AdListener;
import com.telmeno.core.adcore.core.AdWorkerParams;

/**
 * 广告源支持但本SDK未接入的广告类型：加载即失败，交给下一个加载器
 */
public class UnsupportedAdLoader extends AdLoader {

    /**
     * Forwards every argument unchanged to AdLoader; the class keeps no state of its own.
     */
    public UnsupportedAdLoader(Context context, AdRequestContext adRequest, PositionConfigBean.PositionConfigItem positionConfig,
                               AdListener adListener, AdWorkerParams adParams, String sceneAdId) {
        super(context, adRequest, positionConfig, adListener, adParams, sceneAdId);
    }

    /**
     * This override makes no ad request; it only reports the failure and marks it.
     */
    @Override
    protected void loadAd() {
        // getClass() is resolved at run time, so a nested loader is reported under its own name
        // rather than "UnsupportedAdLoader"; only a plain UnsupportedAdLoader reports that name.
        reportLoadFailure(getClass().getSimpleName());
        markLoadFailed();
    }

    /**
     * Like every nested loader below, it only forwards its constructor arguments, so its sole
     * effect is the label "AdType2Loader" in the failure report.
     */
    public static class AdType2Loader extends UnsupportedAdLoader {
        public AdType2Loader(Context context, AdRequestContext adRequest, PositionConfigBean.PositionConfigItem positionConfig,
                  AdListener adListener, AdWorkerParams adParams, String sceneAdId) {
            super(context, adRequest, positionConfig, adListener, adParams, sceneAdId);
        }
    }

    /**
     * Reports "AdType4Loader". This is a different class from AdLoaderType4, which the factory
     * uses.
     */
    public static class AdType4Loader extends UnsupportedAdLoader {
        public AdType4Loader(Context context, AdRequestContext adRequest, PositionConfigBean.PositionConfigItem positionConfig,
                  AdListener adListener, AdWorkerParams adParams, String sceneAdId) {
            super(context, adRequest, positionConfig, adListener, adParams, sceneAdId);
        }
    }

    /**
     * Reports "AdType5Loader" on every load.
     */
    public static class AdType5Loader extends UnsupportedAdLoader {
        public AdType5Loader(Context context, AdRequestContext adRequest, PositionConfigBean.PositionConfigItem positionConfig,
                  AdListener adListener, AdWorkerParams adParams, String sceneAdId) {
            super(context, adRequest, positionConfig, adListener, adParams, sceneAdId);
        }
    }

    /**
     * Reports "AdType6Loader" on every load.
     */
    public static class AdType6Loader extends UnsupportedAdLoader {
        public AdType6Loader(Context context, AdRequestContext adRequest, PositionConfigBean.PositionConfigItem positionConfig,
                  AdListener adListener, AdWorkerParams adParams, String sceneAdId) {
            super(context, adRequest, positionConfig, adListener, adParams, sceneAdId);
        }
    }

    /**
     * Reports "AdType7Loader" on every load.
     */
    public static class AdType7Loader extends UnsupportedAdLoader {
        public AdType7Loader(Context context, AdRequestContext adRequest, PositionConfigBean.PositionConfigItem positionConfig,
                  AdListener adListener, AdWorkerParams adParams, String sceneAdId) {
            super(context, adRequest, positionConfig, adListener, adParams, sceneAdId);
        }
    }

    /**
     * Reports "AdType8Loader" on every load.
     */
    public static class AdType8Loader extends UnsupportedAdLoader {
        public AdType8Loader(Context context, AdRequestContext adRequest, PositionConfigBean.PositionConfigItem positionConfig,
                  AdListener adListener, AdWorkerParams adParams, String sceneAdId) {
            super(context, adRequest, positionConfig, adListener, adParams, sceneAdId);
        }
    }

    /**
     * Reports "AdType9Loader" on every load.
     */
    public static class AdType9Loader extends UnsupportedAdLoader {
        public AdType9Loader(Context context, AdRequestContext adRequest, PositionConfigBean.PositionConfigItem positionConfig,
                  AdListener adListener, AdWorkerParams adParams, String sceneAdId) {
            super(context, adRequest, positionConfig, adListener, adParams, sceneAdId);
        }
    }

    /**
     * Reports "AdType10Loader" on every load.
     */
    public static class AdType10Loader extends UnsupportedAdLoader {
        public AdType10Loader(Context context, AdRequestContext adRequest, PositionConfigBean.PositionConfigItem positionConfig,
                  AdListener adListener, AdWorkerParams adParams, String sceneAdId) {
            super(context, adRequest, positionConfig, adListener, adParams, sceneAdId);
        }
    }

    /**
     * Reports "AdType11Loader" on every load.
     */
    public static class AdType11Loader extends UnsupportedAdLoader {
        public AdType11Loader(Context context, AdRequestContext adRequest, PositionConfigBean.PositionConfigItem positionConfig,
                  AdListener adListener, AdWorkerParams adParams, String sceneAdId) {
            super(context, adRequest, positionConfig, adListener, adParams, sceneAdId);
        }
    }

    /**
     * Reports "AdType13Loader" on every load.
     */
    public static class AdType13Loader extends UnsupportedAdLoader {
        public AdType13Loader(Context context, AdRequestContext adRequest, PositionConfigBean.PositionConfigItem positionConfig,
                  AdListener adListener, AdWorkerParams adParams, String sceneAdId) {
            super(context, adRequest, positionConfig, adListener, adParams, sceneAdId);
        }
    }

    /**
     * Reports "AdType15Loader" on every load.
     */
    public static class AdType15Loader extends UnsupportedAdLoader {
        public AdType15Loader(Context context, AdRequestContext adRequest, PositionConfigBean.PositionConfigItem positionConfig,
                  AdListener adListener, AdWorkerParams adParams, String sceneAdId) {
            super(context, adRequest, positionConfig, adListener, adParams, sceneAdId);
        }
    }

    /**
     * SigmobAdLoaderFactory returns this for ad type 1, so those positions fail with the label
     * "AdLoaderType1".
     */
    public static class AdLoaderType1 extends UnsupportedAdLoader {
        public AdLoaderType1(Context context, AdRequestContext adRequest, PositionConfigBean.PositionConfigItem positionConfig,
                  AdListener adListener, AdWorkerParams adParams, String sceneAdId) {
            super(context, adRequest, positionConfig, adListener, adParams, sceneAdId);
        }
    }

    /**
     * SigmobAdLoaderFactory returns this for ad type 4; it fails with the label "AdLoaderType4".
     */
    public static class AdLoaderType4 extends UnsupportedAdLoader {
        public AdLoaderType4(Context context, AdRequestContext adRequest, PositionConfigBean.PositionConfigItem positionConfig,
                  AdListener adListener, AdWorkerParams adParams, String sceneAdId) {
            super(context, adRequest, positionConfig, adListener, adParams, sceneAdId);
        }
    }
}
