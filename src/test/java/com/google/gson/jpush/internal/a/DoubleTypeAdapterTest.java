/*
 * Checks that DoubleTypeAdapter reads the JSON text null as null and 2.5 as 2.5, and writes 7 as
 * "7" (no ".0") and 0.25 as "0.25".
 */
package com.google.gson.jpush.internal.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class DoubleTypeAdapterTest {

    @Test
    public void readsNullOrADoubleAndWritesANumber() throws Exception {
        DoubleTypeAdapter adapter = new DoubleTypeAdapter();
        assertNull(adapter.fromJson("null"));
        assertEquals(2.5, adapter.fromJson("2.5"));
        assertEquals("7", adapter.toJson(7));
        assertEquals("0.25", adapter.toJson(0.25));
    }
}
