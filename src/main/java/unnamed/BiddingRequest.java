package unnamed;

/**
 * 发给竞价服务的请求
 */
public class BiddingRequest {
}
