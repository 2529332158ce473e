package com.bridador.tab.util;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The version compare that the update checks rest on: numeric parts, missing parts as 0. */
public class VersionUtilTest {
    @Test
    public void comparesPartsAsNumbers() {
        assertTrue(VersionUtil.compareVersion("1.2.10", "1.2.9") > 0);
        assertTrue(VersionUtil.compareVersion("1.9", "1.10") < 0);
        assertEquals(0, VersionUtil.compareVersion("2.0", "2.0.0"));
        assertTrue(VersionUtil.compareVersion("2.0.1", "2.0") > 0);
    }
}
