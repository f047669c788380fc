/*
 * Supplies DefaultEncryptor's shared instance as the message encryptor for the Gson-based
 * converter that PayRestClient uses.
 */
package com.evrotec.schoolorder.rest;

import com.evrotec.android.net.CustomGsonHttpMessageConverter;
import com.evrotec.android.net.IMessageEncrypt;

public class GsonHttpConverter extends CustomGsonHttpMessageConverter {

    @Override
    public IMessageEncrypt getMessageEncrypt() {
        return DefaultEncryptor.INSTANCE;
    }
}
