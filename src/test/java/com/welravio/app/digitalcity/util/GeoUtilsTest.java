/*
 * Checks GeoUtils.distanceBetween, which takes each point's longitude then latitude and returns
 * metres, and formatDistance, which picks between metres and kilometres.
 */
package com.welravio.app.digitalcity.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Distances the rows show between the stored position and a place. */
@RunWith(RobolectricTestRunner.class)
public class GeoUtilsTest {

    @Test
    public void distanceIsInMetresAndFoldedAcrossTheDateLine() {
        assertEquals(0, GeoUtils.distanceBetween(116.4, 39.9, 116.4, 39.9), 0.001);
        // One degree along the equator and one degree of latitude both come to about 111190 m; had
        // the order been latitude first, the next case would be one degree of longitude at
        // latitude 30, only about 96 km.
        assertEquals(111190, GeoUtils.distanceBetween(0, 0, 1, 0), 1);
        assertEquals(111190, GeoUtils.distanceBetween(30, 10, 30, 11), 1);
        // 179° to -179° is 2° across the date line, not 358°, whichever point comes first.
        assertEquals(2 * 111190, GeoUtils.distanceBetween(179, 0, -179, 0), 2);
        assertEquals(2 * 111190, GeoUtils.distanceBetween(-179, 0, 179, 0), 2);
    }

    @Test
    public void metresBelowAThousandElseKilometres() {
        assertEquals("0米", GeoUtils.formatDistance(0));
        // 999.9 gives 999米, so metres are truncated; from 1000 m the text is kilometres with two
        // decimals and a space before 公里.
        assertEquals("999米", GeoUtils.formatDistance(999.9));
        assertEquals("1.00 公里", GeoUtils.formatDistance(1000));
        assertEquals("12.34 公里", GeoUtils.formatDistance(12340));
    }
}
