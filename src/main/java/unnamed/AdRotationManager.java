/*
 * Holds one lazily created shared instance that gates ad display and steps a position counter
 * through a cycle of five on every shown ad. init must run before showIfReady does anything, since
 * it creates the AdManager and picks a random starting position. Each show request passes two
 * checks, the game id and the bridge's ad switch, before reaching showNextAd.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.xmile.hongbao.def.AppConfigDef;

import java.util.Random;

public class AdRotationManager {
    public void init(Context context) {
        adManager = new AdManager();
        // nextInt(cycleLength) gives a start in 0..4, so instances do not all begin at the same
        // point of the cycle.
        position = new Random().nextInt(cycleLength);
    }

    public static AdRotationManager getInstance() {
        if (instance == null) {
            instance = new AdRotationManager();
        }
        return instance;
    }

    private static AdRotationManager instance = null;
    private AdManager adManager;

    public AdManager getAdManager() {
        return adManager;
    }

    public void showIfReady(Activity activity) {
        // Only an empty configured game id lets the call go on.
        if (!AppConfigDef.gameId.equals("")) {
            return;
        }
        JsBridge bridge = JsBridge.getInstance();
        if (!bridge.isAdEnabled()){
            return;
        }
        if (adManager != null) {
            showNextAd(activity);
        }
    }


    private void showNextAd(Activity activity) {
        if (getAdManager() == null) return;
        if (position != 0) {
            getAdManager().show(activity);
        } else {
            getAdManager().show(activity);
        }
        // The counter runs 0..4 and wraps, for example 4 becomes 5, reaches cycleLength and resets
        // to 0.
        position++;
        if (position >= cycleLength) {
            position = 0;
        }
    }
    private int cycleLength = 5;
    private int position;
}
