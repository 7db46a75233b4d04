/*
 * Static helpers for small file tasks: reading, overwriting and appending text under the app's
 * private files directory, background appends to any path, size and delete, extension parsing, a
 * media-scanner opt-out, and in-memory gzip compression and decompression. They delegate to
 * utilcode's FileIOUtils and FileUtils and to the JDK gzip streams.
 */
package com.telmeno.core.base.utils;

import android.content.Context;

import com.blankj.utilcode.util.FileIOUtils;
import com.blankj.utilcode.util.FileUtils;
import com.telmeno.core.base.utils.thread.ThreadUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * 文件读写工具
 */
public class FileUtil {

    /**
     * 读取应用私有目录下的文件，不存在时返回空串
     */
    public static String read(Context context, String fileName) {
        String text = FileIOUtils.readFile2String(new File(context.getFilesDir(), fileName));
        // A missing file and an empty file both give "", so callers cannot tell them apart.
        return text == null ? "" : text;
    }

    /**
     * 覆盖写入应用私有目录下的文件
     */
    public static void write(Context context, String fileName, String content) {
        FileIOUtils.writeFileFromString(new File(context.getFilesDir(), fileName), content, false);
    }

    /**
     * 在文件末尾追加内容和分隔符
     */
    public static void writeAppend(Context context, String fileName, String content, String separator) {
        // The separator goes after the content, so appending "a" then "b" with "\n" leaves
        // "a\nb\n".
        FileIOUtils.writeFileFromString(new File(context.getFilesDir(), fileName), content + separator, true);
    }

    /**
     * 在工作线程中把内容追加到指定路径的文件
     */
    public static void writeStringToSDInBackground(final String path, final String content) {
        // Returns before the write happens, and the write's success flag is dropped, so callers
        // never learn of a failure.
        ThreadUtils.runInGlobalWorkThread(() -> FileIOUtils.writeFileFromString(path, content, true));
    }

    public static long getFileSize(File file) {
        return FileUtils.getLength(file);
    }

    public static void deleteFile(String path) {
        FileUtils.delete(path);
    }

    /**
     * 取文件扩展名，没有扩展名时返回原文件名
     */
    public static String getExtensionName(String fileName) {
        if (fileName != null) {
            int dot = fileName.lastIndexOf('.');
            // Needs a dot that is not the last character: "a.tar.gz" gives "gz", ".bashrc" gives
            // "bashrc", and "name." or "name" come back whole.
            if (dot > -1 && dot < fileName.length() - 1) {
                return fileName.substring(dot + 1);
            }
        }
        return fileName;
    }

    /**
     * 在目录下创建.nomedia，不让媒体库扫描
     */
    public static void hideMedia(String dirPath) {
        File dir = new File(dirPath);
        // Creates the directory tree first when needed; if that fails, no marker file is made.
        if (dir.exists() || dir.mkdirs()) {
            FileUtils.createOrExistsFile(new File(dir, ".nomedia"));
        }
    }

    public static byte[] getGZIPBytes(byte[] data) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Closing the stream writes the gzip trailer, so it must close before toByteArray; after
        // an IOException the partial bytes are still returned.
        try (GZIPOutputStream gzip = new GZIPOutputStream(out)) {
            gzip.write(data);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return out.toByteArray();
    }

    /**
     * 解压gzip数据为字符串
     */
    public static String getUnZipString(byte[] data) throws IOException {
        try (GZIPInputStream gzip = new GZIPInputStream(new ByteArrayInputStream(data))) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int length;
            while ((length = gzip.read(buffer)) != -1) {
                out.write(buffer, 0, length);
            }
            // Decodes as UTF-8; input that is not valid gzip throws IOException to the caller.
            return out.toString("UTF-8");
        }
    }
}
