/*
 * Spring interceptor that adds auth, client and content headers to each request passing through
 * it, then hands the wrapped request down the execution chain. It reads the stored token from the
 * app preferences on every call, so a token saved or cleared later takes effect on the next
 * request.
 */
package com.evrotec.schoolorder.rest;

import cn.evrotec.android.common.util.StringUtils;

import com.evrotec.android.common.AndroidHelper;

import java.io.IOException;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.springframework.http.ContentCodingType;
import org.springframework.http.HttpRequest;
import org.springframework.http.MediaType;
import org.springframework.http.client.ClientHttpRequestExecution;
import org.springframework.http.client.ClientHttpRequestInterceptor;
import org.springframework.http.client.ClientHttpResponse;
import org.springframework.http.client.support.HttpRequestWrapper;

@EBean
public class HttpInterceptor implements ClientHttpRequestInterceptor {

    @Pref
    AppPrefSetting_ appPrefSetting;

    @Override
    public ClientHttpResponse intercept(HttpRequest request, byte[] body, ClientHttpRequestExecution execution) throws IOException {
        HttpRequestWrapper wrapper = new HttpRequestWrapper(request);

        // The token header is sent only once a non-empty token is stored; before that, requests go
        // without it.
        if (!StringUtils.isEmpty(appPrefSetting.token().get())) {
            wrapper.getHeaders().add("EvrotecToken", appPrefSetting.token().get());
        }

        // add appends, so a header already on the request gets a second value.
        wrapper.getHeaders().add("platform", "android");
        wrapper.getHeaders().add("version", String.valueOf(AndroidHelper.getPackageInfo().versionCode));
        wrapper.getHeaders().setContentType(MediaType.APPLICATION_JSON);
        wrapper.getHeaders().setContentEncoding(ContentCodingType.parseCodingType("UTF-8"));
        // The content encoding is set both on the wrapper and on the wrapped request.
        wrapper.getRequest().getHeaders().setContentEncoding(ContentCodingType.parseCodingType("UTF-8"));

        return execution.execute(wrapper, body);
    }
}
