/*
 * Turns a Uri into a path string and decodes a downscaled bitmap from a file path. getPath is the
 * entry point: from API 19 it hands the whole job to getPathForDocument. That method sorts the Uri
 * by authority and scheme, then either builds the path directly or looks it up with getDataColumn.
 * The four authority predicates drive that sorting. decodeSampledBitmap works on its own and reads
 * the file twice, once for its size and once for its pixels.
 */
package unnamed;

import android.annotation.TargetApi;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class UriPathResolver {
    private static final String TAG = StringDecoder.decode("");

    public static String getPath(final Context context, final Uri uri) {
        // 19 is KITKAT, the level where DocumentsContract exists; on those devices none of the
        // code below in this method runs.
        final boolean documentsSupported = Build.VERSION.SDK_INT >= 19;
        if (documentsSupported) {
            return getPathForDocument(context, uri);
        }
        String path = "";
        if (uri != null) {
            path = uri.toString();
            // Drops the first ten characters of the Uri string, so the string needs at least that
            // many or substring throws; the result is used only for the prefix check below.
            path = path.substring(10, path.length());
            // A matching prefix ends the lookup with null before any query is made.
            if (path.startsWith(StringDecoder.decode(""))) {
                return null;
            }
        }
        final String[] proj = {StringDecoder.decode("")};
        String result = null;
        // Fallback lookup: asks the content resolver for one column and returns its first-row
        // value, or null if there is no cursor, no row or no such column.
        Cursor cursor = context.getContentResolver().query(uri, proj, null, null, null);
        if (null != cursor) {
            int index = cursor.getColumnIndex(proj[0]);
            if (cursor.moveToFirst() && index >= 0) {
                result = cursor.getString(index);
            }
            cursor.close();
        }
        return result;
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static String getPathForDocument(final Context context, final Uri uri) {
        // The version check repeats the annotation's level so the DocumentsContract calls stay
        // guarded when this method is called directly; non-document Uris fall through to the
        // scheme checks.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && DocumentsContract.isDocumentUri(context, uri)) {
            if (isExternalStorageDocument(uri)) {
                final String docId = DocumentsContract.getDocumentId(uri);
                // The document id is split into a type prefix and a remainder; split[1] becomes
                // the path relative to external storage.
                final String[] split = docId.split(StringDecoder.decode(""));
                final String type = split[0];
                // Only one type is handled; any other type leaves the if-chain and reaches the
                // final return null.
                if (StringDecoder.decode("").equalsIgnoreCase(type)) {
                    return Environment.getExternalStorageDirectory() + StringDecoder.decode("") + split[1];
                }
            } else if (isNumericIdDocument(uri)) {
                final String id = DocumentsContract.getDocumentId(uri);
                // A non-digit id returns null here instead of reaching Long.valueOf.
                if (!TextUtils.isDigitsOnly(id)) {
                    return null;
                }
                // The numeric id is appended to a fixed base content Uri, and the column lookup
                // does the rest.
                final Uri contentUri = ContentUris.withAppendedId(Uri.parse(StringDecoder.decode("")), Long.valueOf(id));
                return getDataColumn(context, contentUri, null, null);
            } else if (isMediaDocument(uri)) {
                final String docId = DocumentsContract.getDocumentId(uri);
                final String[] split = docId.split(StringDecoder.decode(""));
                final String type = split[0];
                Uri contentUri = null;
                // The type prefix picks the images, video or audio external table; an unknown type
                // returns null below.
                if (StringDecoder.decode("").equals(type)) {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if (StringDecoder.decode("").equals(type)) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if (StringDecoder.decode("").equals(type)) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }
                if (contentUri == null) {
                    return null;
                }
                final String selection = StringDecoder.decode("");
                // The id part goes in as a selection argument rather than being joined into the
                // selection text.
                final String[] selectionArgs = new String[] {
                        split[1]
                };
                return getDataColumn(context, contentUri, selection, selectionArgs);
            }
        } else if (StringDecoder.decode("").equalsIgnoreCase(uri.getScheme())) {
            // For this one authority the last path segment is taken as the path itself, with no
            // query.
            if (isLastSegmentPathUri(uri)) {
                return uri.getLastPathSegment();
            }
            return getDataColumn(context, uri, null, null);
        } else if (StringDecoder.decode("").equalsIgnoreCase(uri.getScheme())) {
            // For this scheme the Uri already carries the path, so it is returned as is.
            return uri.getPath();
        }
        return null;
    }

    /**
     * Queries one column and returns its first-row value, or null when the cursor is null or
     * empty; getColumnIndexOrThrow throws IllegalArgumentException if the column is absent.
     */
    public static String getDataColumn(final Context context, final Uri uri, final String selection, final String[] selectionArgs) {
        Cursor cursor = null;
        final String[] projection = {StringDecoder.decode("")};
        try {
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                final int column_index = cursor.getColumnIndexOrThrow(StringDecoder.decode(""));
                return cursor.getString(column_index);
            }
        } finally {
            // The finally block closes the cursor both on the return path and when the query or
            // the column lookup throws.
            if (cursor != null)
                cursor.close();
        }
        return null;
    }

    /**
     * Each predicate compares the Uri authority with a fixed string; a null authority gives false
     * because equals is called on the constant.
     */
    public static boolean isNumericIdDocument(final Uri uri) {
        return StringDecoder.decode("").equals(uri.getAuthority());
    }
    public static boolean isExternalStorageDocument(final Uri uri) {
        return StringDecoder.decode("").equals(uri.getAuthority());
    }

    public static boolean isLastSegmentPathUri(final Uri uri) {
        return StringDecoder.decode("").equals(uri.getAuthority());
    }

    public static boolean isMediaDocument(final Uri uri) {
        return StringDecoder.decode("").equals(uri.getAuthority());
    }


    public static Bitmap decodeSampledBitmap(String filePath, int reqWidth, int reqHeight) {
        try {
            Bitmap newBitmap = null;
            File file = new File(filePath);
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Bounds-only decoding fills outWidth and outHeight without allocating pixels.
            options.inJustDecodeBounds = true;
            try (FileInputStream in = new FileInputStream(file)) {
                BitmapFactory.decodeStream(in, null, options);
            }
            int imageHeight = options.outHeight;
            int imageWidth = options.outWidth;
            int sampleSize = 1;
            // Doubles the power-of-two sample size while one more halving keeps both sides at or
            // above the request. For 4000x3000 asking 1000x750 it goes from 1 to 2 to 4, then
            // stops because 3000/4/2 is 375, below 750; decoding at 4 gives 1000x750.
            while ((imageHeight / sampleSize / 2 >= reqHeight)
                    && (imageWidth / sampleSize / 2 >= reqWidth)) {
                sampleSize = sampleSize * 2;
            }
            // A fresh Options clears inJustDecodeBounds so the second pass decodes pixels; the
            // file is reopened because the first stream was already consumed and closed.
            options = new BitmapFactory.Options();
            options.inSampleSize = sampleSize;
            try (FileInputStream in = new FileInputStream(file)) {
                newBitmap = BitmapFactory.decodeStream(in, null, options);
            }
            return newBitmap;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }
}
