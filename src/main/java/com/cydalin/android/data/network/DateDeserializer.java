/*
 * Converts a numeric JSON element into a java.util.Date, for a Gson instance that registers this
 * deserializer.
 */
package com.cydalin.android.data.network;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.Date;

public class DateDeserializer implements JsonDeserializer<Date> {
  @Override
  public Date deserialize(JsonElement element, Type arg1,
                          JsonDeserializationContext arg2)
      throws JsonParseException {
    // The number is read as milliseconds since the epoch, so 1000 becomes one second past it; an
    // element that is not a number makes getAsLong throw.
    long date = element.getAsLong();
    return new Date(date);
  }
}
