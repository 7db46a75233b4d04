/*
 * Receives an ad's content in order to fill a native ad view.
 */
package unnamed;

/**
 * 原生广告的展示视图
 */
public interface AdDataInfo {

    void bindData(AdContent<?> content);
}
