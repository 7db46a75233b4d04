/*
 * Stand-in for a class of the host game app that embeds the SDK. Only the members the project calls.
 */
package unnamed;

import org.json.JSONObject;

/** The host's remote configuration: a JSON object, empty until a test gives one with setConfig. */
public class RemoteConfigStore {
    private static final RemoteConfigStore instance = new RemoteConfigStore();
    private JSONObject config = new JSONObject();

    public static RemoteConfigStore getInstance() {
        return instance;
    }

    public JSONObject getConfig(String group) {
        return config;
    }

    /** Test hook: the configuration the host received. */
    public void setConfig(JSONObject config) {
        this.config = config;
    }
}
