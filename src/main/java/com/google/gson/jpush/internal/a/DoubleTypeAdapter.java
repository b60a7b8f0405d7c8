/*
 * Reads JSON numbers as boxed Double values and writes them back as numbers. A JSON null is
 * consumed and read as null, and any written value must be a Number.
 */
package com.google.gson.jpush.internal.a;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

final class DoubleTypeAdapter
  extends TypeAdapter<Object>
{
  @Override
  public final Object read(JsonReader reader) throws IOException
  {
    if (reader.peek() == JsonToken.NULL)
    {
      reader.nextNull();
      return null;
    }
    return Double.valueOf(reader.nextDouble());
  }
  
  @Override
  public final void write(JsonWriter writer, Object value) throws IOException
  {
    writer.value((Number)value);
  }
}
