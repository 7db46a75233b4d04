/*
 * Finds the app's channel id once and caches it in a static field. It first asks ChannelLoader.
 * Only when that gives nothing does it scan the installed APK's zip entries for a name with a
 * fixed prefix, take the second separator-delimited field of that name, and keep it only if it
 * parses as an int.
 */
package com.telmeno.core;

import android.content.Context;
import android.text.TextUtils;

import com.telmeno.core.channel.library.ChannelLoader;

import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import unnamed.StringDecoder;

public class ChannelReader {

    private static final String channelPrefix = StringDecoder.decode("");

    /**
     * null means the APK has not been scanned yet; the scan sets it to empty when no entry
     * matches, so later calls skip the scan.
     */
    private static String channelEntryName = null;
    public static String channel = null;

    public static String getChannel(Context context) {
        if (!TextUtils.isEmpty(channel)) {
            return channel;
        }
        // An empty cached result is not final: every call that finds the channel empty asks
        // ChannelLoader again before reusing the scanned entry name.
        channel = ChannelLoader.readChannel(context);
        if (TextUtils.isEmpty(channel)) {
            if (null == channelEntryName) {
                scanApkForChannel(context);
            }
            String[] channelSplit = channelEntryName.split(StringDecoder.decode(""));
            String resultChannel = "";
            if (channelSplit.length >= 2) {
                // For an entry whose second field is 123 the result is 123; a name with no
                // separator gives an empty channel.
                resultChannel = channelSplit[1];
            }
            // 渠道号必须为数字
            try {
                // A field such as 12a, or one beyond int range, fails here and becomes empty; 007
                // passes and is kept as 007.
                Integer.parseInt(resultChannel);
            } catch (Exception e) {
                resultChannel = "";
            }
            channel = resultChannel;
        }
        return channel;
    }

    private static synchronized void scanApkForChannel(Context context) {
        String apkPath = context.getApplicationInfo().sourceDir;
        String prefix = StringDecoder.decode("");

        ZipFile zipFile = null;
        try {
            zipFile = new ZipFile(apkPath);
            Enumeration<?> enumeration = zipFile.entries();
            while (enumeration.hasMoreElements()) {
                ZipEntry zipEntry = ((ZipEntry) enumeration.nextElement());
                String entryName = zipEntry.getName();
                if (entryName.startsWith(prefix)) {
                    // There is no break, so when several entries match, the last one enumerated
                    // wins.
                    channelEntryName = entryName;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (null != zipFile) {
                try {
                    zipFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (null == channelEntryName) {
                channelEntryName = "";
            }
        }
    }

}
