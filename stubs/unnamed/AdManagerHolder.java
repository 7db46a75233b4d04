/*
 * Stand-in for a class of the host game app that embeds the SDK. Only the members the project calls.
 */
package unnamed;

import android.util.Log;

/** Holds the host's listener for reward results; the default one writes the result to the log. */
public class AdManagerHolder {
    public interface Listener {
        void onResult(Object result);
    }

    private static final AdManagerHolder instance = new AdManagerHolder();
    private Listener listener = result -> Log.i("AdManagerHolder", String.valueOf(result));

    public static AdManagerHolder getInstance() {
        return instance;
    }

    public Listener getListener() {
        return listener;
    }

    /** Test hook: the host's listener. */
    public void setListener(Listener listener) {
        this.listener = listener;
    }
}
