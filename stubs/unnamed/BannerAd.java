/*
 * Stand-in for a class of the host game app that embeds the SDK. Only the members the project calls.
 */
package unnamed;

import android.app.Activity;
import android.util.Log;

/** One banner ad of the host game; created only when there is a game page to show it on. */
public class BannerAd {
    private final String pos;

    private BannerAd(String pos) {
        this.pos = pos;
    }

    public static BannerAd create(Activity activity, String pos) {
        return activity == null ? null : new BannerAd(pos);
    }

    public void load() {
        Log.i("BannerAd", "load " + pos);
    }

    public void show() {
        Log.i("BannerAd", "show " + pos);
    }

    public void destroy() {
        Log.i("BannerAd", "destroy " + pos);
    }
}
