/*
 * Checks the list that AlphabetUtil.getAlphabetList builds for a chosen letter, and which entry in
 * it, if any, is marked as checked.
 */
package com.evmeto.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.List;
import java.util.Map;

import org.junit.Test;

public class AlphabetUtilTest {
    /**
     * Counts entries whose "checked" value equals the string "checked"; calling equals on the
     * literal means entries without that key count as unchecked instead of failing on null.
     */
    private static int checked(List<Map> list) {
        int count = 0;
        for (Map entry : list) {
            if ("checked".equals(entry.get("checked"))) {
                count++;
            }
        }
        return count;
    }

    @Test
    public void listsTheLettersAndChecksTheGivenOne() {
        // For "c" the assertions expect 27 entries: char keys starting at 'a' at index 0, "c" at
        // index 2, and a final "all" entry that is never marked.
        List<Map> list = AlphabetUtil.getAlphabetList("c");
        assertEquals(27, list.size());
        assertEquals('a', list.get(0).get("key"));
        assertEquals("all", list.get(26).get("key"));
        assertEquals("checked", list.get(2).get("checked"));
        assertEquals(1, checked(list));
        assertNull(list.get(26).get("checked"));
    }

    @Test
    public void uppercaseOrAllChecksNone() {
        // Matching is case-sensitive, and choosing "all" marks no entry at all.
        assertEquals(0, checked(AlphabetUtil.getAlphabetList("C")));
        assertEquals(0, checked(AlphabetUtil.getAlphabetList("all")));
    }
}
