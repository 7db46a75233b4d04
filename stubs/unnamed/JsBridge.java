/*
 * Stand-in for the host game app's JavaScript bridge into its game page. Only the members the project calls.
 * There is no game page here: each script is written to the log under the tag "JsBridge".
 */
package unnamed;

import android.util.Log;

public class JsBridge {
    private static final JsBridge instance = new JsBridge();
    private static boolean adEnabled = true;

    public static JsBridge getInstance() {
        return instance;
    }

    public void callJs(String script) {
        Log.i("JsBridge", script);
    }

    public boolean isAdEnabled() {
        return adEnabled;
    }

    /** Test hook: whether the game page allows ads. */
    public static void setAdEnabled(boolean enabled) {
        adEnabled = enabled;
    }
}
