/*
 * Each getInstance_ call builds a new RestRequestFactory subclass that holds the given Context.
 * rebind swaps in another Context, and init_ has nothing to wire, so it does no further work.
 */
package com.evrotec.android.net;

import android.content.Context;

public final class RestRequestFactory_ extends RestRequestFactory {
    private Context context_;

    private RestRequestFactory_(Context context) {
        context_ = context;
        init_();
    }

    public static RestRequestFactory_ getInstance_(Context context) {
        return new RestRequestFactory_(context);
    }

    private void init_() {
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
