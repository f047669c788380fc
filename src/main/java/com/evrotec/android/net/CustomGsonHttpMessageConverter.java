/*
 * Spring message converter that carries any type as JSON inside an encrypted text body. Reading
 * buffers the whole body, decrypts it with the subclass's IMessageEncrypt and parses it with Gson
 * into the requested class. Writing serializes with Gson, encrypts the text and writes it as utf-8
 * bytes. getMessageEncrypt is called on every read and write, so subclasses decide whether the
 * cipher is shared.
 */
package com.evrotec.android.net;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.springframework.http.HttpInputMessage;
import org.springframework.http.HttpOutputMessage;
import org.springframework.http.MediaType;
import org.springframework.http.converter.AbstractHttpMessageConverter;
import org.springframework.http.converter.HttpMessageNotReadableException;
import org.springframework.http.converter.HttpMessageNotWritableException;

/**
 * Gson converter whose bodies pass through getMessageEncrypt(): JSON is encrypted on write and
 * decrypted on read, as utf-8 text.
 */
public abstract class CustomGsonHttpMessageConverter extends AbstractHttpMessageConverter<Object> {
    private static final String CHARSET = "utf-8";

    /**
     * Dates are read and written as "yyyy-MM-dd HH:mm:ss" text; the field is protected so
     * subclasses can use or replace it.
     */
    protected Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();

    public CustomGsonHttpMessageConverter() {
        // Registered for JSON and for every media type, so with supports() returning true it can
        // claim any body it is offered.
        super(MediaType.APPLICATION_JSON, MediaType.ALL);
    }

    public abstract IMessageEncrypt getMessageEncrypt();

    @Override
    protected boolean supports(Class<?> clazz) {
        // Accepts every class, so which converter handles a body depends on this one's place in
        // the template's converter list.
        return true;
    }

    @Override
    protected Object readInternal(Class<?> clazz, HttpInputMessage inputMessage) throws IOException, HttpMessageNotReadableException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        InputStream in = inputMessage.getBody();
        byte[] buffer = new byte[4096];
        // Copies in 4096-byte chunks until read returns -1, because decryptString takes the whole
        // body as one string.
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        // The body is decoded as utf-8 whatever charset the content type names.
        String json = getMessageEncrypt().decryptString(out.toString(CHARSET), CHARSET);
        try {
            return gson.fromJson(json, clazz);
        } catch (RuntimeException e) {
            // Gson parse errors are unchecked; wrapping them makes the template report them as
            // unreadable messages.
            throw new HttpMessageNotReadableException("Could not read JSON: " + e.getMessage(), e);
        }
    }

    @Override
    protected void writeInternal(Object o, HttpOutputMessage outputMessage) throws IOException, HttpMessageNotWritableException {
        // Encrypted text is written as utf-8 bytes, the same charset the read side assumes.
        String body = getMessageEncrypt().encryptString(gson.toJson(o), CHARSET);
        outputMessage.getBody().write(body.getBytes(CHARSET));
    }
}
