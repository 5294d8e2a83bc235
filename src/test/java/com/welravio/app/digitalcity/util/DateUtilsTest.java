/*
 * Checks DateUtils.formatTimeAgo against times a fixed span before now, and checks the two parse
 * methods on the server's date form. ago subtracts the span from the current time, so a negative
 * span gives a time in the future.
 */
package com.welravio.app.digitalcity.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.ParseException;

/** The elapsed time the rows show, and the date parsing in front of it. */
@RunWith(RobolectricTestRunner.class)
public class DateUtilsTest {

    private static final long SECOND = 1000, MINUTE = 60 * SECOND, HOUR = 60 * MINUTE, DAY = 24 * HOUR;

    private static String ago(long millis) {
        return DateUtils.formatTimeAgo(System.currentTimeMillis() - millis);
    }

    @Test
    public void elapsedTimeIsNamedInItsLargestWholeUnitAboveOne() {
        assertEquals("刚刚", ago(0));
        // A time an hour in the future also reads 刚刚, the same as zero elapsed.
        assertEquals("刚刚", ago(-HOUR));
        assertEquals("30秒前", ago(30 * SECOND + 500));
        // Units are floored: 90 s reads 1分钟前, 90 min reads 1小时前, and 36 h reads 1天前.
        assertEquals("1分钟前", ago(90 * SECOND));
        assertEquals("45分钟前", ago(45 * MINUTE + SECOND));
        assertEquals("1小时前", ago(90 * MINUTE));
        assertEquals("5小时前", ago(5 * HOUR + MINUTE));
        assertEquals("1天前", ago(36 * HOUR));
        assertEquals("10天前", ago(10 * DAY + HOUR));
    }

    /**
     * The ParseException is expected from parseMinuteTimeMillis on the slash-separated date;
     * parseDateTime returns null for a date it can't read.
     */
    @Test(expected = ParseException.class)
    public void datesAreReadAsTheServerWritesThem() throws ParseException {
        // A minute-precision string and the same time with :00 seconds must parse to the same
        // milliseconds.
        assertEquals(DateUtils.parseMinuteTimeMillis("2026-12-15 09:30"),
                DateUtils.parseDateTime("2026-12-15 09:30:00").getTime());
        assertNull(DateUtils.parseDateTime("15.12.2026"));
        DateUtils.parseMinuteTimeMillis("2026/12/15");
    }
}
