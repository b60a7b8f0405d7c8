package com.google.gson.jpush.internal.a;

import java.io.IOException;

/**
 * Reads a nullable Double and writes any Number; null is only returned, never written here.
 */
final class DoubleTypeAdapter
  extends com.google.gson.jpush.al
{
  @Override
  public final Object a(com.google.gson.jpush.b.a reader)
  {
    if (reader.f() == com.google.gson.jpush.b.c.i)
    {
      reader.j();
      return null;
    }
    return Double.valueOf(reader.k());
  }
  
  @Override
  public final void a(com.google.gson.jpush.b.d writer, Object value) throws IOException
  {
    // The cast throws ClassCastException if value is not a Number.
    writer.a((Number)value);
  }
}
