/*
 * Stand-in for a class of the host game app that embeds the SDK. Only the members the project calls.
 */
package unnamed;

/** The host's analytics event and property names. */
public class ReportKeys {
    public static final String EVENT_AD_SHOW = "ad_show";
    public static final String AD_SOURCE_NAME = "ad_source_name";
    public static final String AD_TYPE = "ad_type";
    public static final String AD_SCENE_ID = "ad_scene_id";
    public static final String IS_FIRST_SHOW = "is_first_show";
    public static final String SHOW_COUNT = "show_count";
    public static final String EXTRA = "extra";
    public static final String KEY_ECPM = "ecpm";
    public static final String KEY_AD_TYPE = "ad_type";
    public static final String KEY_POSITION_ID = "position_id";
    public static final String KEY_IS_FIRST = "is_first";
    public static final String KEY_SHOW_COUNT = "show_count";
    public static final String KEY_EXTRA = "extra";
}
