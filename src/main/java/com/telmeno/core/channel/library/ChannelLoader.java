/*
 * Reads the channel id from the ZIP archive comment of the installed APK file.
 */
package com.telmeno.core.channel.library;

import android.content.Context;
import android.text.TextUtils;

import java.util.zip.ZipFile;

/**
 * 读取打包时写入APK的渠道号
 */
public class ChannelLoader {

    /**
     * 渠道号写在APK的注释中，没有时返回null
     */
    public static String readChannel(Context context) {
        // try-with-resources closes the ZipFile; any failure to open or read the file yields null.
        try (ZipFile zipFile = new ZipFile(context.getApplicationInfo().sourceDir)) {
            String comment = zipFile.getComment();
            // A comment made only of whitespace is not empty, so it comes back trimmed to an empty
            // string, not as null.
            return TextUtils.isEmpty(comment) ? null : comment.trim();
        } catch (Exception e) {
            return null;
        }
    }
}
