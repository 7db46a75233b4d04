/*
 * Gives the loader tests their shared doubles. Events is a listener that records each callback as
 * a string, and Reporter records a group loader's winner or failure. item builds a position item
 * whose ids match the sources the tests create, and answerProtobuf sets the test server to reply
 * with a given message inside the protobuf envelope. Tests compare the recorded lists and outcomes
 * against expected values.
 */
package unnamed;

import com.android.volley.NetworkResponse;
import com.google.protobuf.MessageLite;
import com.telmeno.core.TestSdk;
import com.telmeno.core.adcore.ad.data.PositionConfigBean;
import com.telmeno.core.adcore.ad.loader.AdCacheReporter;
import com.telmeno.core.adcore.ad.loader.AdLoader;
import com.telmeno.core.adcore.core.AdListener;
import com.telmeno.core.base.net.proto.bean.NetProtobuf;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Test support for the ad loaders: a listener that records, a position item, a group reporter, protobuf answers. */
public final class AdTestKit {

    /**
     * A holder of static helpers and nested classes, never instantiated.
     */
    private AdTestKit() {
    }

    /** Records each callback of a loader by name, failures with their reason. */
    public static final class Events implements AdListener {
        /**
         * A copy-on-write list lets callbacks arrive on loader threads while the test reads or
         * polls it, without concurrent modification errors.
         */
        public final List<String> list = new CopyOnWriteArrayList<>();

        @Override public void onAdLoaded() { list.add("loaded"); }
        /**
         * The reason is kept in the string, so a failure is asserted as one value such as
         * "failed:3".
         */
        @Override public void onAdFailed(String message) { list.add("failed:" + message); }
        @Override public void onAdShowed() { list.add("showed"); }
        @Override public void onAdShowFailed() { list.add("showFailed"); }
        @Override public void onAdClicked() { list.add("clicked"); }
        @Override public void onAdClosed() { list.add("closed"); }
        @Override public void onRewardFinish() { list.add("reward"); }
        @Override public void onVideoFinish() { list.add("videoFinish"); }
        @Override public void onSkippedVideo() { list.add("skipped"); }
        @Override public void onStimulateSuccess() { list.add("stimulate"); }
    }

    /** Reports a group's outcome: the winner, or "failed". */
    public static final class Reporter implements AdCacheReporter {
        /**
         * Tests change this config, such as price mode and max price, before handing the reporter
         * to a group.
         */
        public final PositionConfigBean config = new PositionConfigBean();
        /**
         * volatile because a group may report from another thread while TestSdk.await polls this
         * field.
         */
        public volatile Object outcome;

        @Override public String getLogTag() { return "group"; }
        @Override public PositionConfigBean getPositionConfig() { return config; }
        @Override public void onGroupLoaded(AdLoader winner) { outcome = winner; }
        /**
         * The reason is dropped and a plain string is stored, so one Object comparison covers both
         * a winning loader and a failure.
         */
        @Override public void onGroupFailed(String reason) { outcome = "failed"; }
    }

    /**
     * Uses source "s1", app "app1" and ad id "1001", matching the sources the tests build, so only
     * ad type and bid type vary.
     */
    public static PositionConfigBean.PositionConfigItem item(int adType, int bidType) {
        PositionConfigBean.PositionConfigItem item = new PositionConfigBean.PositionConfigItem();
        item.setSourceId("s1");
        item.setAppId("app1");
        item.setAdId("1001");
        item.setAdType(adType);
        item.setBidType(bidType);
        return item;
    }

    /** The server answers every request with this message inside the protobuf envelope. */
    public static void answerProtobuf(MessageLite data) {
        // Code 0 wraps the message's bytes as the envelope's data.
        byte[] body = NetProtobuf.Response.newBuilder().setCode(0).setData(data.toByteString()).build().toByteArray();
        // Replaces the server's answer for every later request, not just the next one, until
        // another answer is set.
        TestSdk.server.answer = request -> new NetworkResponse(body);
    }
}
