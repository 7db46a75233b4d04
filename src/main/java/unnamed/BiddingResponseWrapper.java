/*
 * Forwards bindData to the wrapped ad view.
 */
package unnamed;

/**
 * 包装后的广告视图，绑定数据交给原视图
 */
public class BiddingResponseWrapper implements AdDataInfo {
    private final AdDataInfo response;

    public BiddingResponseWrapper(AdDataInfo response) {
        this.response = response;
    }

    @Override
    public void bindData(AdContent<?> content) {
        // A null wrapped view makes binding a no-op.
        if (response != null) {
            response.bindData(content);
        }
    }
}
