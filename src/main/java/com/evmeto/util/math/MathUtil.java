/*
 * Checks whether a numeric string, optionally ending in a percent sign, lies inside an interval
 * written as text such as "[1,2)". The bracket on each end decides whether that end is inclusive
 * or exclusive.
 */
package com.evmeto.util.math;

public class MathUtil
{

    /**
     * 返回值是否在范围中，目前可判断[1,2)
     * 
     * @param scope
     * @param value
     * @return
     */
    public static boolean isInScope(String scope, String value)
    {
        boolean b = true;
        // A null value or the literal text "null", even with surrounding spaces, counts as out of
        // range.
        if (value == null || value.trim().compareTo("null") == 0)
        {
            b = false;
        }
        else
        {
            int percentIndex = value.indexOf("%");
            // Only the text before the first % is parsed, so "1.5%" becomes 1.5; a % at index 0 is
            // not stripped.
            if (percentIndex > 0)
            {
                value = value.substring(0, percentIndex);
            }
            String[] scopes = scope.split(",");
            Float valueF = Float.valueOf(value);
            // The first piece drops its opening bracket and the second drops its closing one, so
            // "[1,2)" gives 1 and 2.
            Float minNow = Float.valueOf(scopes[0].substring(1));
            Float maxNow = Float.valueOf(scopes[1].substring(0, scopes[1].length() - 1));
            Float min = null;
            Float max = null;

            // Reversed bounds such as "[5,1]" are swapped, while each bracket still governs its
            // own side.
            if (minNow > maxNow)
            {
                min = maxNow;
                max = minNow;
            }
            else
            {
                min = minNow;
                max = maxNow;
            }

            // A first character other than ( or [ skips the lower check, and the upper end works
            // the same way. Example: "[1,2)" with value "2" passes here but fails the ) check.
            if ("(".equals(String.valueOf(scopes[0].charAt(0))))
            {
                if (valueF <= min)
                {
                    return false;
                }
            }
            else if ("[".equals(String.valueOf(scopes[0].charAt(0))))
            {
                if (valueF < min)
                {
                    return false;
                }
            }

            if (")".equals(String.valueOf(scopes[1].charAt(scopes[1].length() - 1))))
            {
                if (valueF >= max)
                {
                    return false;
                }
            }
            else if ("]".equals(String.valueOf(scopes[1].charAt(scopes[1].length() - 1))))
            {
                if (valueF > max)
                {
                    return false;
                }
            }
        }
        // Still true when no bound check returned false.
        return b;
    }
}
