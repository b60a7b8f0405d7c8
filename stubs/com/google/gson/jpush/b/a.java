// Stand-in for JPush's shaded Gson (com.google.gson.jpush): not the real library. Hands on to Gson's JsonReader.
package com.google.gson.jpush.b;

import com.google.gson.stream.JsonReader;

import java.io.IOException;
import java.io.UncheckedIOException;

/** Reader: f() peeks the next token, j() consumes a null, k() reads a double. IO errors come out unchecked (al.read turns them back). */
public class a {
    private final JsonReader in;

    public a(JsonReader in) {
        this.in = in;
    }

    public c f() {
        try {
            return c.of(in.peek());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void j() {
        try {
            in.nextNull();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public double k() {
        try {
            return in.nextDouble();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
