package com.fenrebex.zhonglianyigou.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class JZLocationConverterTest {
    /** Expected values worked out once from the published WGS-84 -> GCJ-02 -> BD-09 formulas. */
    @Test
    public void wgs84ToBd09OnKnownPoints() {
        JZLocationConverter.LatLng beijing = JZLocationConverter.wgs84ToBd09(new JZLocationConverter.LatLng(39.9, 116.4));
        // A tolerance of 1e-5 degrees is about 1.1 m of latitude, so these fixed values pin the
        // conversion constants to roughly a metre.
        assertEquals(39.907734, beijing.getLatitude(), 1e-5);
        assertEquals(116.412628, beijing.getLongitude(), 1e-5);
        // Outside China only the BD-09 step applies (no GCJ-02 offset).
        JZLocationConverter.LatLng paris = JZLocationConverter.wgs84ToBd09(new JZLocationConverter.LatLng(48.8566, 2.3522));
        assertEquals(48.862610, paris.getLatitude(), 1e-5);
        assertEquals(2.358818, paris.getLongitude(), 1e-5);
    }
}
