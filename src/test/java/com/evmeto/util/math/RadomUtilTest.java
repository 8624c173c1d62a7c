/*
 * Each RadomUtil generator must return exactly the requested length, drawn only from its own set.
 * getRadomNum leaves out 0, 1, l and o, and getRadomCode leaves out l and L.
 */
package com.evmeto.util.math;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class RadomUtilTest {
    @Test
    public void codesHaveTheLengthAndOnlyTheCharactersOfTheirSet() {
        assertTrue(RadomUtil.getRadomNum(200).matches("[2-9a-km-np-z]{200}"));
        assertTrue(RadomUtil.getRadomCode(200).matches("[0-9a-km-zA-KM-Z]{200}"));
        assertTrue(RadomUtil.getRadomNumberExcept0(200).matches("[1-9]{200}"));
        assertTrue(RadomUtil.getRadomNumber(200).matches("[0-9]{200}"));
    }
}
