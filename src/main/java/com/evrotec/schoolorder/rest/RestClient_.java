/*
 * Implements RestClient on a Spring RestTemplate. Each method appends its path to rootUrl and
 * returns the response body as a String. The constructor sets up the converter, interceptor and
 * request factory named in @Rest, and RestClientProxy later replaces this template through
 * setRestTemplate.
 */
package com.evrotec.schoolorder.rest;

import android.content.Context;

import com.evrotec.android.net.RestRequestFactory_;

import java.util.ArrayList;
import java.util.Map;

import org.springframework.http.HttpEntity;
import org.springframework.http.HttpMethod;
import org.springframework.web.client.RestTemplate;

public final class RestClient_
  implements RestClient
{
  private RestTemplate restTemplate;
  private String rootUrl;
  
  public RestClient_(Context context)
  {
    this.restTemplate = new RestTemplate();
    
    // Starts empty, so "/user/qrcode" is used as given until setRootUrl supplies a base.
    this.rootUrl = "";
    this.restTemplate.getMessageConverters().clear();
    this.restTemplate.getMessageConverters().add(new GsonHttpConverter());
    this.restTemplate.setInterceptors(new ArrayList<>());
    this.restTemplate.getInterceptors().add(HttpInterceptor_.getInstance_(context));
    this.restTemplate.setRequestFactory(RestRequestFactory_.getInstance_(context));
  }
  
  public RestTemplate getRestTemplate()
  {
    return this.restTemplate;
  }
  
  public void setRestTemplate(RestTemplate restTemplate)
  {
    this.restTemplate = restTemplate;
  }
  
  public String getRootUrl()
  {
    return this.rootUrl;
  }
  
  public void setRootUrl(String rootUrl)
  {
    this.rootUrl = rootUrl;
  }
  
  public String getStudentQrCode()
  {
    HttpEntity<Object> httpRequestEntity = null;
    return this.restTemplate.exchange(this.rootUrl.concat("/user/qrcode"), 
      HttpMethod.GET, httpRequestEntity, String.class).getBody();
  }
  
  public String log(Map json)
  {
    // The Gson converter set up in the constructor turns the map into the JSON body.
    HttpEntity<Map> httpRequestEntity = new HttpEntity<>(json);
    return this.restTemplate.exchange(this.rootUrl
      .concat("/log"), HttpMethod.POST, httpRequestEntity, 
      String.class).getBody();
  }
}
