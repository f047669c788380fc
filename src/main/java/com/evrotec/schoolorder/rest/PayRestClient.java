/*
 * REST client that AndroidAnnotations generates for order and payment calls. Bodies go through
 * GsonHttpConverter, and every request passes HttpInterceptor. Paths are relative; because @Rest
 * names no rootUrl, the base comes from setRootUrl in RestClientRootUrl.
 */
package com.evrotec.schoolorder.rest;

import com.evrotec.android.net.RestRequestFactory;
import com.evrotec.schoolorder.message.AppPayCallbackMessage;
import com.evrotec.schoolorder.message.ClientPayMessage;
import com.evrotec.schoolorder.message.OrderInfoMessage;
import com.evrotec.schoolorder.message.PayResponse;

import org.androidannotations.rest.spring.annotations.Body;
import org.androidannotations.rest.spring.annotations.Get;
import org.androidannotations.rest.spring.annotations.Path;
import org.androidannotations.rest.spring.annotations.Post;
import org.androidannotations.rest.spring.annotations.Rest;
import org.androidannotations.rest.spring.api.RestClientRootUrl;
import org.androidannotations.rest.spring.api.RestClientSupport;

@Rest(
        converters = {
                GsonHttpConverter.class
        },
        requestFactory = RestRequestFactory.class,
        interceptors = {HttpInterceptor.class}

)
public interface PayRestClient extends RestClientSupport, RestClientRootUrl {

    // order_id is substituted into the {order_id} path segment.
    @Get("/service/mobile/order/{order_id}")
    OrderInfoMessage queryOrderInfo(@Path String order_id);

    @Post("/service/mobile/pay/orderPay")
    PayResponse  startPay(@Body ClientPayMessage message);

    // Returns the response body as a String.
    @Post("/service/mobile/pay/callback")
    String  payCallback(@Body AppPayCallbackMessage message);


}
