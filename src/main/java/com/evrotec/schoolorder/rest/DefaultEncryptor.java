/*
 * Encrypts by XOR-ing bytes with a keystream from an integer recurrence seeded by fixed keys, then
 * Base64-encodes the result; decrypt Base64-decodes and applies the same XOR. The keystream
 * restarts on each call, so the mask at a position does not depend on the data.
 */
package com.evrotec.schoolorder.rest;

import android.util.Base64;

import com.evrotec.android.net.IMessageEncrypt;

import java.io.UnsupportedEncodingException;

public class DefaultEncryptor implements IMessageEncrypt {
    public static IMessageEncrypt INSTANCE = new DefaultEncryptor();

    static int lcgMultiplier = 44779006;
    static int lcgIncrement = 17971295;
    static int M_Key = 87927413;
    static int ID_Key = 44749402;

    @Override
    public byte[] decrypt(byte[] data) {
        byte[] b64_bytes = Base64.decode(data, Base64.DEFAULT);
        data_encrypt(b64_bytes, 0, b64_bytes.length);
        return b64_bytes;
    }

    /**
     * Mutates the caller's array in place before encoding it.
     */
    @Override
    public byte[] encrypt(byte[] data) {
        data_encrypt(data, 0, data.length);
        return Base64.encode(data, Base64.DEFAULT);
    }

    @Override
    public String decryptString(String data, String charset) throws UnsupportedEncodingException {
        byte[] b_data = data.getBytes(charset);

        byte[] decrypt_data = decrypt(b_data);

        return new String(decrypt_data, charset);
    }

    /**
     * The Base64 output is built into a String using the given charset.
     */
    @Override
    public String encryptString(String data, String charset) throws UnsupportedEncodingException {
        byte[] b_data = data.getBytes(charset);

        byte[] encrypt_data = encrypt(b_data);

        return new String(encrypt_data, charset);
    }

    // XOR stream cipher; applying it twice restores the input
    public void data_encrypt(byte[] buffer, int idx, int size)
    {
        // A zero key is replaced by 1; a zero key_id would make % throw ArithmeticException.
        int Key = M_Key == 0 ? 1 : M_Key;
        int key_id = ID_Key == 0 ? 1 : ID_Key;

        // size works as an exclusive end index, not a count, and the keystream starts at the first
        // processed byte whatever idx is.
        while  (idx < size)
        {

            // int overflow wraps and % keeps the sign, so Key can go negative; >> sign-extends and
            // & 0xff keeps the low byte.
            Key = lcgMultiplier * (Key % key_id) + lcgIncrement;

            buffer[idx++] ^= (0xe3 + (Key >> 15)) & 0xff;
        }

    }
}
