/*
 * Plain data holder with public mutable fields and no behavior: a list of item records, one app
 * record, one device record and a string, each nested type itself a bare field bag. Nothing is
 * validated or defaulted, so unset String fields stay null and int fields stay 0 until a caller
 * fills them.
 */
package unnamed;

import java.util.List;

/**
 * Sigmob 服务端竞价的请求：广告位、应用和设备信息
 */
public class DeviceReportRequest {
    public List<DeviceItem> b;
    public AppInfo c;
    public DeviceInfo d;
    public String f;

    public static class DeviceItem {
        public String b;
        public String c;
        public String d;
        public String e;
    }

    public static class AppInfo {
        public String a;
        public String b;
        public String c;
        public int d;
        public String e;
    }

    public static class DeviceInfo {
        public String a;
        public String e;
        public String f;
        public String g;
        public String h;
        public String i;
        public String l;
        public String m;
        public String p;
        public String q;
        public String r;
        public String s;
        public String t;
        public String u;
        public int d;
        public int j;
        public int k;
        public int n;
        public int x;
        public int y;
    }
}
