// Stand-in for JPush's shaded Gson (com.google.gson.jpush): not the real library. Hands on to Gson's TypeAdapter.
package com.google.gson.jpush;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.io.UncheckedIOException;

/** A TypeAdapter whose read and write are a(reader) and a(writer, value). */
public abstract class al<T> extends TypeAdapter<T> {
    public abstract T a(com.google.gson.jpush.b.a reader) throws IOException;

    public abstract void a(com.google.gson.jpush.b.d writer, T value) throws IOException;

    @Override
    public T read(JsonReader in) throws IOException {
        try {
            return a(new com.google.gson.jpush.b.a(in));
        } catch (UncheckedIOException e) {
            throw e.getCause();
        }
    }

    @Override
    public void write(JsonWriter out, T value) throws IOException {
        a(new com.google.gson.jpush.b.d(out), value);
    }
}
