/*
 * Formats millisecond timestamps as text with SimpleDateFormat. Because SimpleDateFormat is not
 * thread-safe, each thread gets its own instance per pattern. format uses the default pattern when
 * it is given an empty one and gets its formatter from getFormat. getFormat is synchronized on the
 * class and finds or creates a ThreadLocal for the pattern.
 */
package unnamed;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class DateFormatUtils {
    public static final String DATE_PATTERN = StringDecoder.decode("");
    public static final String DEFAULT_PATTERN = StringDecoder.decode("");
    /**
     * Keyed by pattern alone; each ThreadLocal keeps the locale it was created with.
     */
    private static Map<String, ThreadLocal<SimpleDateFormat>> formatCache = new HashMap<String, ThreadLocal<SimpleDateFormat>>();

    /**
     * 格式化时间戳
     *
     * @param milliseconds 时间毫秒。
     * @param pattern      指定格式化输出的样式。
     * @return 本地时区表示的时间
     */
    public static String format(long milliseconds, String pattern) {
        if (TextUtils.isEmpty(pattern)) {
            pattern = DEFAULT_PATTERN;
        }

        SimpleDateFormat simpleDateFormat = getFormat(pattern, Locale.getDefault());
        String result = "";

        // Null means SimpleDateFormat rejected the pattern, and an empty string is returned.
        if (simpleDateFormat == null) {
            return result;
        }

        try {
            result = simpleDateFormat.format(milliseconds);
        } catch (IllegalArgumentException e) {

        }
        return result;
    }

    private synchronized static SimpleDateFormat getFormat(final String pattern, final Locale locale) {
        ThreadLocal<SimpleDateFormat> sdfThreadLocal = formatCache.get(pattern);
        if (sdfThreadLocal == null) {
            sdfThreadLocal = new ThreadLocal<SimpleDateFormat>() {
                @Override
                protected SimpleDateFormat initialValue() {
                    SimpleDateFormat simpleDateFormat = null;
                    try {
                        if (null == locale) {
                            simpleDateFormat = new SimpleDateFormat(pattern, Locale.getDefault());
                        } else {
                            simpleDateFormat = new SimpleDateFormat(pattern, locale);
                        }
                    } catch (Exception e) {

                    }
                    return simpleDateFormat;
                }
            };
            // The ThreadLocal is cached only if this thread built a formatter, so an invalid
            // pattern is never stored and is retried on each call.
            if (sdfThreadLocal.get() != null) {
                formatCache.put(pattern, sdfThreadLocal);
            }
        }

        return sdfThreadLocal.get();
    }
}
