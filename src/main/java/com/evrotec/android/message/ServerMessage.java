/*
 * Parses a server JSON reply and keeps its data member. A Gson instance configured with the
 * BigDecimal and Date adapters turns that member into typed objects. Each getData call first runs
 * check, which turns an error flag or an ERROR message id in the reply into a ResultException.
 */
package com.evrotec.android.message;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.math.BigDecimal;
import java.util.Date;

public class ServerMessage {

    private JsonElement data;
    private JsonElement ret_json;

    Gson  objectMapper= null ;
    public ServerMessage(String json){
        objectMapper = new GsonBuilder().serializeNulls().setDateFormat("yyyy-MM-dd HH:mm:ss")
                .serializeNulls()
                .registerTypeAdapter(BigDecimal.class, new BigDecimalAsStringAdapter())
                .registerTypeAdapter(Date.class,new DateAdapter())
                .create();


        JsonParser parser = new JsonParser();
        ret_json = parser.parse( json);
        // Parsing happens in the constructor, so malformed JSON or a non-object root fails here
        // rather than in getData. A missing data key leaves data null.
        data =ret_json.getAsJsonObject().get("data");
    }


    public <T> T getData(Class<T> c) throws Exception {
        check();
        return    objectMapper.fromJson(data,c);
    }



    public <T> T getData(TypeToken<T> tr) throws  Exception{
        check();
        return objectMapper.fromJson(data,tr.getType());
    }

    public  void  check() throws  Exception{
        // errorFlag must be present; without it, get returns null and this line throws
        // NullPointerException.
        boolean errorFlag =  ret_json.getAsJsonObject().get("errorFlag").getAsBoolean();
        if(errorFlag){
            String error = ret_json.getAsJsonObject().get("errorMessage").getAsString();
            throw  new ResultException(error);
        }else{
            String messageId = ret_json.getAsJsonObject().get("messageId").getAsString();
            if ("ERROR".equals(messageId)){
                // With the ERROR id, the data member itself is read as the error text, so it must
                // be a JSON primitive.
                String error = data.getAsString();
                throw  new ResultException(error);
            }
        }
    }
}
