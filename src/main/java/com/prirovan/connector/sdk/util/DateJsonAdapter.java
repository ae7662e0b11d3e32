/*
 * Moshi adapter that reads and writes dates as text in the "yyyy-MM-dd HH:mm:ss" form with a
 * six-digit fraction. Reading keeps the first three fraction digits as milliseconds, and writing
 * appends three zeros.
 */
package com.prirovan.connector.sdk.util;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Implementation of the JSON adapter for the date type
 */
public class DateJsonAdapter extends JsonAdapter<Date> {

    @Override
    public synchronized Date fromJson(JsonReader jsonReader) throws IOException {
        String dateAsString = jsonReader.nextString();
        // the fraction is in microseconds: its first three digits are the milliseconds
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.GERMANY);
        try {
            // A trailing ".123456" becomes ".123"; a fraction of exactly three digits is left
            // unchanged.
            return format.parse(dateAsString.replaceFirst("(\\.\\d{3})\\d+$", "$1"));
        } catch (ParseException e) {
            // Text that cannot be parsed yields null instead of an exception.
            return null;
        }
    }

    @Override
    public synchronized void toJson(JsonWriter jsonWriter, Date date) throws IOException {
        // 45 ms is written as ".045000".
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS'000'", Locale.GERMANY);
        jsonWriter.value(format.format(date));
    }
}
