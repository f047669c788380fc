/*
 * Declares a byte encrypt/decrypt contract in which each call also takes a key string.
 */
package com.evrotec.android.net;

public interface IMessageEncryptWithKey {
    public byte[] decrypt(byte[] data, String Key);
    public byte[] encrypt(byte[] data, String key);
}
