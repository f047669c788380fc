/*
 * Gson adapter for Date. It reads all-digit strings as epoch milliseconds and other strings with
 * the pattern yyyy-MM-dd HH:mm:ss, and it writes dates with that same pattern. One formatter
 * instance per adapter serves both directions.
 */
package com.evrotec.android.message;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateAdapter implements JsonSerializer<Date>,JsonDeserializer<Date> {

    /**
     * The formatter uses the default time zone and locale, so the same text can map to different
     * instants in different zones.
     */
    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    boolean isEmpty(CharSequence cs){
        return (cs == null || cs.length() == 0);
    }

    /**
     * Returns false for null or empty text and for a leading minus sign. Such values, including an
     * empty string, go to the date pattern instead.
     */
    boolean isNumeric(CharSequence cs){
        if(isEmpty(cs))return false;
        for(int i=0,sz=cs.length();i<sz;i++) {
            if (!Character.isDigit(cs.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    @Override
    public Date deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext jsonDeserializationContext)
            throws JsonParseException {
        Date d = null;
        if(jsonElement==null)
            d=null;
        else {
            // all-digit values are epoch milliseconds, others use the date pattern
            String data = jsonElement.getAsString();
            if(isNumeric(data)) {
                // For example, "0" becomes the epoch start. A digit run too long for a long makes
                // parseLong throw NumberFormatException.
                d = new Date(Long.parseLong(data));
            } else {
                try {
                    d = simpleDateFormat.parse(data);
                } catch (ParseException e) {
                    // The parse failure is rethrown as a Gson exception whose message is the
                    // rejected text.
                    throw new JsonParseException(data);
                }
            }
        }

        return d;
    }

    @Override
    public JsonElement serialize(Date date, Type type, JsonSerializationContext jsonSerializationContext) {
        String dstr = "";
        if(simpleDateFormat!=null){
            dstr = simpleDateFormat.format(date);
        }
        JsonElement elem = new JsonPrimitive(dstr);
        return elem;
    }
}
