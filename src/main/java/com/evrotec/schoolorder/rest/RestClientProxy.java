/*
 * Singleton bean that hands out the two REST clients and a shared Gson instance for JSON work.
 * After injection it gives each client a MyRestTemplate, which uses the injected interceptor and
 * request factory and retries a request once when it fails with an SSL cause. setPayService points
 * the payment client at a base URL chosen at runtime.
 */
package com.evrotec.schoolorder.rest;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.evrotec.android.net.RestRequestFactory;

import java.net.URI;
import java.util.ArrayList;

import javax.net.ssl.SSLException;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.androidannotations.rest.spring.annotations.RestService;
import org.springframework.http.HttpMethod;
import org.springframework.web.client.RequestCallback;
import org.springframework.web.client.ResourceAccessException;
import org.springframework.web.client.ResponseExtractor;
import org.springframework.web.client.RestClientException;
import org.springframework.web.client.RestTemplate;

@EBean(scope= EBean.Scope.Singleton)
public class RestClientProxy {
    @RestService
    RestClient restClient;

    @RestService
    PayRestClient payRestClient;

    @Pref
    AppPrefSetting_ appPrefSetting;

    @Bean
    HttpInterceptor httpInterceptor;

    @Bean
    RestRequestFactory restRequestFactory;

    /**
     * Dates are written and read as yyyy-MM-dd HH:mm:ss. Null fields are written as JSON null, not
     * dropped, so a null name appears as "name":null.
     */
    protected Gson gson = new GsonBuilder()
            .setDateFormat("yyyy-MM-dd HH:mm:ss")
            .serializeNulls()
            .create();

    public String toJson(Object obj) {
        return gson.toJson(obj);
    }
    /**
     * TypeToken keeps the generic type, so a List of some message type is filled with real element
     * objects rather than untyped maps.
     */
    public <T> T fromJson(String json, TypeToken<T> type) {
        T obj = gson.fromJson(json, type.getType());
        return obj;
    }

    public <T> T fromJson(JsonElement json, TypeToken<T> type) {
        T obj = gson.fromJson(json, type.getType());
        return obj;
    }

    public <T> T fromJson(String json, Class<T> type) {
        T obj = gson.fromJson(json, type);
        return obj;
    }
    /**
     * Non-static, so the constructor can read the proxy's httpInterceptor and restRequestFactory.
     * It must be built only after those fields are set, which happens before afterInject runs.
     */
    class MyRestTemplate extends RestTemplate {
        public MyRestTemplate() {
            this.getMessageConverters().clear();
            this.getMessageConverters().add(new GsonHttpConverter());
            this.setInterceptors(new ArrayList<>());
            this.getInterceptors().add(httpInterceptor);
            this.setRequestFactory(restRequestFactory);
        }

        @Override
        protected <T> T doExecute(URI url, HttpMethod method, RequestCallback requestCallback, ResponseExtractor<T> responseExtractor) throws RestClientException {
            T t = null;
            try {
                t = super.doExecute(url, method, requestCallback, responseExtractor);
            } catch (ResourceAccessException e) {
                // The second attempt is not wrapped, so a second failure reaches the caller. Any
                // cause other than SSLException is rethrown unchanged.
                if (e.getCause() instanceof SSLException) {
                    // Retry once after an SSL failure
                    Log.i("SCHOOL_ORDER_APP", e.getMessage());
                    t = super.doExecute(url, method, requestCallback, responseExtractor);
                } else  {
                    throw e;
                }
            }
            return t;
        }
    }
    public RestClient service() {
        return restClient;
    }

    public PayRestClient pay() {
        return payRestClient;
    }

    public RestRequestFactory restRequestFactory() {
        return restRequestFactory;
    }

    /**
     * This changes the shared payment client, so every later pay call from any caller uses this
     * base.
     */
    public void setPayService(String URL) {
        payRestClient.setRootUrl(URL);
    }

    @AfterInject
    public void afterInject() {

        // Each client gets its own template, but both share the same interceptor and request
        // factory instances.
        restClient.setRestTemplate(new MyRestTemplate());
        payRestClient.setRestTemplate(new MyRestTemplate());
    }

}
