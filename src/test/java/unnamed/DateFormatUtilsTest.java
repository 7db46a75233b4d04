/*
 * Checks that DateFormatUtils.format renders an epoch-millisecond timestamp through a date
 * pattern.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class DateFormatUtilsTest {

    @Test
    public void formatsTimestampWithPattern() {
        // Forced to UTC so 86,400,000 ms, one day of 24 × 60 × 60 × 1000, falls on 1970-01-02 on
        // any host; this changes the JVM-wide default.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        assertEquals("1970-01-02", DateFormatUtils.format(86_400_000L, "yyyy-MM-dd"));
    }
}
