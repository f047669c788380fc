package com.evrotec.android.net;

import org.androidannotations.annotations.EBean;
import org.springframework.http.client.SimpleClientHttpRequestFactory;

/**
 * The request factory of the REST templates: plain HttpURLConnection requests.
 */
@EBean
public class RestRequestFactory extends SimpleClientHttpRequestFactory {
}
