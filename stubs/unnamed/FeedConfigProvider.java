/*
 * Stand-in for a class of the host game app that embeds the SDK. Only the members the project calls.
 */
package unnamed;

/** The host's feed ad show configuration {interval seconds, max count}, null until a test gives one. */
public class FeedConfigProvider {
    private static final FeedConfigProvider instance = new FeedConfigProvider();
    private String[] showConfig;

    public static FeedConfigProvider getInstance() {
        return instance;
    }

    public String[] getShowConfig() {
        return showConfig;
    }

    /** Test hook: the show configuration the host received. */
    public void setShowConfig(String[] showConfig) {
        this.showConfig = showConfig;
    }
}
