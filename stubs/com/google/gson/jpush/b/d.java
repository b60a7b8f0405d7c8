// Stand-in for JPush's shaded Gson (com.google.gson.jpush): not the real library. Hands on to Gson's JsonWriter.
package com.google.gson.jpush.b;

import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/** Writer: a(Number) writes a number (or null). */
public class d {
    private final JsonWriter out;

    public d(JsonWriter out) {
        this.out = out;
    }

    public d a(Number value) throws IOException {
        out.value(value);
        return this;
    }
}
