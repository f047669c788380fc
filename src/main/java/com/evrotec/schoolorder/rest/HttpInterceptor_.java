/*
 * Each getInstance_ call builds a new interceptor and creates its preference accessor from the
 * context; rebind rebuilds that accessor for a new context.
 */
package com.evrotec.schoolorder.rest;

import android.content.Context;

public final class HttpInterceptor_ extends HttpInterceptor {
    private Context context_;

    private HttpInterceptor_(Context context) {
        context_ = context;
        init_();
    }

    public static HttpInterceptor_ getInstance_(Context context) {
        return new HttpInterceptor_(context);
    }

    private void init_() {
        appPrefSetting = new AppPrefSetting_(context_);
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
