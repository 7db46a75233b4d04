/*
 * Plain holder for a decoded reply: an id, a code string and ad items, each holding bids whose
 * price is kept as text.
 */
package unnamed;

import java.util.List;

/**
 * Sigmob 服务端竞价的响应
 */
public class DeviceReportResponse {
    public String bidId;
    public String code;
    public List<AdItem> ads;

    public static class AdItem {
        public List<Bid> bids;

        public static class Bid {
            public String price;
            public String winNoticeUrl;
            public String lossNoticeUrl;
        }
    }
}
