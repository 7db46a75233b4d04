/*
 * Resolves a channel string once, caches it in a static field, and puts it in place of a
 * placeholder token in plain strings or in TextView text. getChannel prefers the custom channel
 * from the core context parameters. Otherwise it picks a value by comparing the core channel id
 * with a fixed value. Both replace helpers go through getChannel.
 */
package unnamed;

import android.text.TextUtils;
import android.widget.TextView;

import com.telmeno.core.adcore.core.AdCoreContext;

public class AdChannelUtils {
    /**
     * Set by the first getChannel call; while it is non-empty, later calls return it without
     * reading the core context again.
     */
    public static String cachedChannel;
    public static final String placeholderToken = StringDecoder.decode("");
    public static final String defaultChannelKey = StringDecoder.decode("");
    public static String getChannel() {
        if (!TextUtils.isEmpty(cachedChannel)) {
            return cachedChannel;
        }
        String mediaSource = AdCoreContext.getChannelId();
        String channel = StringDecoder.decode("");
        // Falls back to empty when no params object exists, so the media-source comparison below
        // decides the channel.
        String newChannel = AdCoreContext.getParams() != null ? AdCoreContext.getParams().getCustomChannel() : "";
        if (!TextUtils.isEmpty(newChannel)) {
            channel = newChannel;
        } else if (StringDecoder.decode("").equals(mediaSource)) {
            channel = StringDecoder.decode("");
        }
        cachedChannel = channel;
        return channel;
    }

    /**
     * True only when the core channel id parses as an integer from 14000 to 14499 inclusive; e.g.
     * "14200" gives true, while "15000" or a non-numeric id gives false.
     */
    public static boolean isSpecialChannel() {
        try {
            int channel = Integer.valueOf(AdCoreContext.getChannelId());
            return 14000 <= channel && channel <= 14499;
        }catch (NumberFormatException e){
            return false;
        }
    }

    public static String replaceChannelPlaceholder(String text) {
        if (TextUtils.isEmpty(text)) {
            return text;
        }
        String channel = getChannel();
        return text.replaceAll(placeholderToken, channel);
    }

    public static void replaceTextPlaceholder(TextView textView) {
        if (textView == null)
            return;
        CharSequence text = textView.getText();
        // Only String text is rewritten; spanned or other CharSequence text is left as it is.
        if (text instanceof String) {
            String channel = getChannel();
            textView.setText(((String) text).replaceAll(placeholderToken, channel));
        }
    }
}
