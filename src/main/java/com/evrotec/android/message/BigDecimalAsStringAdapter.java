/*
 * Gson adapter that writes BigDecimal values as JSON strings in plain notation and reads them
 * back. On output a null value becomes an empty string, and on input an empty string becomes zero.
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
import java.math.BigDecimal;

public class BigDecimalAsStringAdapter implements JsonSerializer<BigDecimal>,JsonDeserializer<BigDecimal> {
    boolean isEmpty(CharSequence cs){
        return (cs == null || cs.length() == 0);
    }
    @Override
    public BigDecimal deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext jsonDeserializationContext)
            throws JsonParseException {
        BigDecimal d = null;
        if(jsonElement==null)
            return null;
        else {
            String str = jsonElement.getAsString();
            // An empty string reads as BigDecimal.ZERO, not null, so the empty string written for
            // null comes back as zero.
            if(isEmpty(str)){
                d= BigDecimal.ZERO;
            }else{
                // Gson parses non-empty text here, and text that is not a number makes this call
                // throw.
                d = jsonElement.getAsBigDecimal();
            }
        }
        return d;
    }

    @Override
    public JsonElement serialize(BigDecimal bigDecimal, Type type, JsonSerializationContext jsonSerializationContext) {
        String dstr = "";
        if(bigDecimal!=null){
            // toPlainString avoids exponent notation; for example, 1E+3 is written as "1000".
            dstr = bigDecimal.toPlainString();
        }
        JsonElement elem = new JsonPrimitive(dstr);
        return elem;
    }
}
