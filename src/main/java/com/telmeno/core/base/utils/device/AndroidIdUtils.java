/*
 * Resolves an Android ID tagged with a caller-given source from a local file, the clipboard or a
 * content provider. getAndroidId searches the file for a source-plus-separator record, falls back
 * to Machine.getAndroidId and appends a record when that gives a value, then keeps the result in
 * one static field. The clipboard and provider readers accept only a two-part string whose first
 * part equals the source, returning the second part or an empty string.
 */
package com.telmeno.core.base.utils.device;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.telmeno.core.base.utils.FileUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.StringDecoder;

/**
 * Android id 的获取与本地文件缓存
 */
public class AndroidIdUtils {
    /**
     * Volatile so a value written inside the synchronized block is visible to threads that read it
     * without locking.
     */
    private static volatile String cachedAndroidId;
    private static final String separator = StringDecoder.decode("");
    private static final String storageFileName = StringDecoder.decode("");



    public static String getAndroidId(Context context, String source) {
        // The cache ignores source: once a call stores a non-null value, every later call returns
        // it whatever source is passed, even an empty string from Machine.
        if (cachedAndroidId == null) {
            synchronized (AndroidIdUtils.class) {
                if (cachedAndroidId == null) {
                    String targetPrefix = source + separator;
                    String androidIdCache = FileUtil.read(context, storageFileName);
                    // The source is inserted into the pattern unescaped, so any regex
                    // metacharacters in it take part in the match.
                    String regex = StringDecoder.decode("") + targetPrefix + StringDecoder.decode("");
                    Pattern pattern = Pattern.compile(regex);
                    Matcher matcher = pattern.matcher(androidIdCache);
                    if (matcher.find()) {
                        String matchStr = matcher.group();
                        if (!TextUtils.isEmpty(matchStr)) {
                            // Newlines are stripped and the match split on the separator; the
                            // second element is the ID, so source, separator, ID yields the ID,
                            // while a record with nothing after the separator splits into one
                            // element and leaves the cache unset.
                            String[] arr = matchStr.replace("\n", "").split(separator);
                            if (arr.length >=2) {
                                cachedAndroidId = arr[1];
                            }
                        }
                    }

                    // An empty or unset cache means no usable record; Machine is asked, and if it
                    // returns null the next call repeats the whole lookup.
                    if (TextUtils.isEmpty(cachedAndroidId)) {
                        cachedAndroidId = Machine.getAndroidId(context);

                        //存下来，以后用缓存的
                        if (!TextUtils.isEmpty(cachedAndroidId)) {
                            FileUtil.writeAppend(context, storageFileName, source + separator + cachedAndroidId, "\n");
                        }
                    }

                }
            }
        }

        return cachedAndroidId;
    }


    public static String getAndroidIdFromClip(Context context,String source){
        // Only the first clip item's text is read; it must split into exactly two parts with the
        // first equal to source, otherwise the result is empty.
        ClipboardManager clipboard = (ClipboardManager)context.getSystemService(StringDecoder.decode(""));
        if(clipboard != null && clipboard.hasPrimaryClip()){
            ClipData clipData = clipboard.getPrimaryClip();
            if(clipData != null && clipData.getItemCount()>0){
                CharSequence charSequence = clipData.getItemAt(0).getText();
                if(charSequence != null){
                    String[] split = charSequence.toString().split(StringDecoder.decode(""));
                    if(split != null && split.length == 2){
                        String sourceStr = split[0];
                        String androidId = split[1];
                        if(!TextUtils.isEmpty(sourceStr) && sourceStr.equals(source)){
                            return androidId;
                        }
                    }
                }
            }

        }
        return "";
    }

    public static String getAndroidIdFromProvider(Context context,String source) {
        ContentResolver contentResolver = context.getContentResolver();
        Uri uri = Uri.parse(StringDecoder.decode(""));
        Uri finalUri = Uri.withAppendedPath(uri, "");
        Cursor cursor = null;
        String finalValue = "";
        try {
            cursor = contentResolver.query(finalUri,null,null,null,null);
            if(cursor != null && cursor.moveToFirst()){
                // A missing column or a null value throws inside the try, so the method returns an
                // empty string; the cursor is closed in finally on every path.
                String value = cursor.getString(cursor.getColumnIndexOrThrow(StringDecoder.decode("")));
                String[] split = value.split(StringDecoder.decode(""));
                if(split != null && split.length == 2){
                    String sourceStr = split[0];
                    if(!TextUtils.isEmpty(sourceStr)&& sourceStr.equals(source)) {
                        finalValue = split[1];
                    }
                }
            }
        }catch (Exception e) {
            e.printStackTrace();
        }finally {
            if(cursor != null)
                cursor.close();
        }

        return finalValue;
    }


}
