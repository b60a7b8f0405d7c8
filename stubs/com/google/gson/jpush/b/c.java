// Stand-in for JPush's shaded Gson (com.google.gson.jpush): not the real library. Mirrors Gson's JsonToken.
package com.google.gson.jpush.b;

import com.google.gson.stream.JsonToken;

/** Gson's JsonToken constants, in the same order (i is NULL, the one the caller compares with). */
public enum c {
    a, b, c, d, e, f, g, h, i, j;

    static c of(JsonToken token) {
        return values()[token.ordinal()];
    }
}
