/*
 * Tests MathUtil.isInScope, which checks a numeric string against an interval written like
 * "[1,2)": square brackets include their bound and parentheses exclude it.
 */
package com.evmeto.util.math;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class MathUtilTest {
    @Test
    public void bracketsIncludeAndParenthesesExcludeTheirBound() {
        assertTrue(MathUtil.isInScope("[1,2)", "1"));
        assertFalse(MathUtil.isInScope("[1,2)", "2"));
        assertTrue(MathUtil.isInScope("(1,2]", "2"));
        assertFalse(MathUtil.isInScope("(1,2]", "1"));
        assertFalse(MathUtil.isInScope("[1,2]", "0.5"));
    }

    @Test
    public void percentReversedBoundsAndNull() {
        // A trailing % is accepted and 15 is compared as 15. Bounds written high-first still form
        // the interval, and both null and the text "null" fall outside it.
        assertTrue(MathUtil.isInScope("[10,20)", "15%"));
        assertTrue(MathUtil.isInScope("[5,1]", "3"));
        assertFalse(MathUtil.isInScope("[5,1]", "6"));
        assertFalse(MathUtil.isInScope("[1,2]", null));
        assertFalse(MathUtil.isInScope("[1,2]", "null"));
    }
}
