/*
 * Declares the general REST client: @Rest names the Gson converter, the HTTP interceptor and the
 * request factory, and each method maps to one path under the root URL.
 */
package com.evrotec.schoolorder.rest;

import com.evrotec.android.net.RestRequestFactory;

import java.util.Map;

import org.androidannotations.rest.spring.annotations.Body;
import org.androidannotations.rest.spring.annotations.Get;
import org.androidannotations.rest.spring.annotations.Post;
import org.androidannotations.rest.spring.annotations.Rest;
import org.androidannotations.rest.spring.api.RestClientRootUrl;
import org.androidannotations.rest.spring.api.RestClientSupport;

@Rest(converters={GsonHttpConverter.class}, interceptors={HttpInterceptor.class}, requestFactory=RestRequestFactory.class)
public interface RestClient
  extends RestClientRootUrl, RestClientSupport
{
  @Get("/user/qrcode")
  public String getStudentQrCode();
  
  // The map is sent as the JSON POST body, and the reply text is returned.
  @Post("/log")
  public String log(@Body Map map);
}
