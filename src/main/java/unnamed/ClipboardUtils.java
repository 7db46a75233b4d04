/*
 * Puts plain text on the system clipboard as the primary clip; the service name and clip label
 * come from StringDecoder.
 */
package unnamed;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

public class ClipboardUtils {
    public static void copyToClipboard(Context context, String text){
        ClipboardManager cmb = (ClipboardManager) context.getSystemService(StringDecoder.decode(""));
        ClipData clipData = ClipData.newPlainText(StringDecoder.decode(""), text);
        if (cmb != null) {
            cmb.setPrimaryClip(clipData);
        }
    }
}
