/*
 * Implements the payment client's three calls on a Spring RestTemplate. Each method appends a
 * fixed path to rootUrl, sends the request through the template and returns the decoded response
 * body. The constructor gives the template only the Gson converter, one interceptor and the
 * request factory. setRestTemplate can later swap in another template, and rootUrl starts empty
 * until setRootUrl supplies a base.
 */
package com.evrotec.schoolorder.rest;

import android.content.Context;

import com.evrotec.android.net.RestRequestFactory_;
import com.evrotec.schoolorder.message.AppPayCallbackMessage;
import com.evrotec.schoolorder.message.ClientPayMessage;
import com.evrotec.schoolorder.message.OrderInfoMessage;
import com.evrotec.schoolorder.message.PayResponse;

import java.util.ArrayList;
import java.util.HashMap;

import org.springframework.http.HttpEntity;
import org.springframework.http.HttpMethod;
import org.springframework.web.client.RestTemplate;

public final class PayRestClient_
  implements PayRestClient
{
  private RestTemplate restTemplate;
  private String rootUrl;
  
  public PayRestClient_(Context context)
  {
    this.restTemplate = new RestTemplate();
    
    this.rootUrl = "";
    // Clearing first leaves GsonHttpConverter as the only converter, so the template's default
    // converters never read or write these bodies.
    this.restTemplate.getMessageConverters().clear();
    this.restTemplate.getMessageConverters().add(new GsonHttpConverter());
    // A fresh list is set before adding, so the template holds exactly this one interceptor.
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
  
  public OrderInfoMessage queryOrderInfo(String order_id)
  {
    HashMap<String, Object> urlVariables = new HashMap<>();
    urlVariables.put("order_id", order_id);
    // A null entity sends the GET with no body and no headers of its own.
    HttpEntity<Object> httpRequestEntity = null;
    
    // The template fills {order_id} from urlVariables and encodes it. For example, order_id "A 1"
    // becomes /service/mobile/order/A%201 after rootUrl.
    return this.restTemplate.exchange(this.rootUrl
      .concat("/service/mobile/order/{order_id}"), HttpMethod.GET, httpRequestEntity, 
      OrderInfoMessage.class, urlVariables).getBody();
  }
  
  public PayResponse startPay(ClientPayMessage clientPayMessage)
  {
    HttpEntity<ClientPayMessage> httpRequestEntity = new HttpEntity<>(clientPayMessage);
    
    return this.restTemplate.exchange(this.rootUrl
      .concat("/service/mobile/pay/orderPay"), 
      HttpMethod.POST, httpRequestEntity, PayResponse.class).getBody();
  }
  
  public String payCallback(AppPayCallbackMessage callbackMsg)
  {
    HttpEntity<AppPayCallbackMessage> httpRequestEntity = new HttpEntity<>(callbackMsg);
    
    // The callback reply is returned as raw text and is not decoded into a message type.
    return this.restTemplate.exchange(this.rootUrl
      .concat("/service/mobile/pay/callback"), 
      HttpMethod.POST, httpRequestEntity, String.class).getBody();
  }
}
