/*
 * A bidding request that holds another request, which it wraps.
 */
package unnamed;

/**
 * 包装一个竞价请求
 */
public class BiddingRequestWrapper extends BiddingRequest {
    protected final BiddingRequest request;

    public BiddingRequestWrapper(BiddingRequest request) {
        this.request = request;
    }
}
