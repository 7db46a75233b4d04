/*
 * Stand-in for a class of the host game app that embeds the SDK. Only the members the project calls.
 */
package unnamed;

/** The host's feed ad show configuration {interval seconds, max count}; this stand-in has none, so the defaults apply. */
public class FeedConfigProvider {
    private static final FeedConfigProvider instance = new FeedConfigProvider();

    public static FeedConfigProvider getInstance() {
        return instance;
    }

    public String[] getShowConfig() {
        return null;
    }
}
