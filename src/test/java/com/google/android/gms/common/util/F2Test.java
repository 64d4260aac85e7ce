/*
 * Checks the static helpers of f_2 only through what they return: a list from an array, a set from
 * repeated arguments, and a map from alternating key and value arguments or from parallel key and
 * value arrays.
 */
package com.google.android.gms.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.junit.Test;

public class F2Test {
    @Test
    public void buildsUnmodifiableListsSetsAndMaps() {
        String[] items = {"a", "b"};
        List<String> list = f_2.a(items);
        // The list is expected to show "z" after this write, so it must read through to the array
        // rather than keep its own copy of the elements.
        items[0] = "z";
        assertEquals(Arrays.asList("z", "b"), list);
        assertThrows(UnsupportedOperationException.class, () -> list.add("c"));

        // Five arguments with "x" and "y" each given twice leave three distinct elements.
        Set<String> set = f_2.b("x", "y", "x", "z", "y");
        assertEquals(3, set.size());
        assertThrows(UnsupportedOperationException.class, () -> set.add("w"));

        // Key "k" appears twice, and the expected size of 2 and value of 3 mean the later pair
        // replaces the earlier one.
        Map<String, Integer> map = f_2.a("k", 1, "j", 2, "k", 3);
        assertEquals(2, map.size());
        assertEquals(Integer.valueOf(3), map.get("k"));
        assertEquals(Integer.valueOf(2), f_2.a(new String[] {"p", "q"}, new Integer[] {1, 2}).get("q"));
    }

    @Test
    public void largeSetsAndMismatchedArrays() {
        Integer[] many = new Integer[300];
        for (int i = 0; i < many.length; i++) {
            // i % 150 puts each of 0..149 into two of the 300 slots, so the set is expected to
            // hold 150 elements.
            many[i] = i % 150;
        }
        assertEquals(150, f_2.b(many).size());
        IllegalArgumentException e = assertThrows(IllegalArgumentException.class,
                () -> f_2.a(new String[] {"a", "b"}, new Integer[] {1}));
        // The message names both lengths in key-then-value order: two keys against one value gives
        // "2 != 1".
        assertEquals("Key and values array lengths not equal: 2 != 1", e.getMessage());
    }
}
