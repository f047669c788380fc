/*
 * Declares a byte-and-string encrypt/decrypt contract. DefaultEncryptor implements it with an XOR
 * pass plus Base64, and the string forms convert through the named charset.
 */
package com.evrotec.android.net;

import java.io.UnsupportedEncodingException;

public interface IMessageEncrypt {
    public byte[] decrypt(byte[] data);

    public byte[] encrypt(byte[] data);

    public String decryptString(String data, String charset) throws UnsupportedEncodingException;

    public String encryptString(String data, String charset) throws UnsupportedEncodingException;
}
