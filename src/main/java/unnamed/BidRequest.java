/*
 * Plain holder of public fields for the server-side bid request, nested to match the JSON. It
 * holds impressions with a size, the app, the device with its geo and extra ids, and a buyer
 * extension. Nothing is checked here: unset strings stay null and unset numbers stay 0.
 */
package unnamed;

import java.util.List;

/**
 * 优量汇服务端竞价的 JSON 请求
 */
public class BidRequest {
    public String id;
    public List<Imp> imps;
    public App app;
    public Device device;
    public Extension ext;

    /**
     * One impression slot to bid on, with the slot's tag id and requested size.
     */
    public static class Imp {
        public String id;
        public String type;
        public String tagId;
        public Size size;

        public static class Size {
            public int height;
            public int width;
        }
    }

    public static class App {
        public String id;
        public String bundle;
        public String name;
    }

    public static class Extension {
        public String buyerId;
    }

    public static class Device {
        public String ua;
        public String imei;
        public String imeiMd5;
        public String strategyKey;
        public String make;
        public String model;
        public String os;
        public String osVersion;
        public String deviceType;
        public String language;
        public int height;
        public int width;
        public int connectionType;
        public Geo geo;
        public DeviceExt ext;

        public static class Geo {
            public String country;
        }

        public static class DeviceExt {
            public String oaid;
            public String androidId;
        }
    }
}
