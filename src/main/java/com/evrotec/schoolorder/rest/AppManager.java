/*
 * Singleton that loads the app config and the area list at startup, performs login, clears stored
 * credentials and reports errors to the server. initApp downloads two JSON documents, caches each
 * raw text in preferences and falls back to that cached copy when a download fails. userLogin
 * builds a GET URL with getUrl from the static thisAppArea and keeps the session cookie of a
 * successful response. logError sends the report through RestClientProxy on a background task that
 * BaseUIProxy runs. checkUpdate and checkMinVersion read the appConfig that initApp stores.
 */
package com.evrotec.schoolorder.rest;

import android.content.Context;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.webkit.ValueCallback;

import com.google.gson.Gson;
import com.loveplusplus.update.UpdateChecker;
import com.loveplusplus.update.UpdateParams;
import com.evrotec.android.base.BaseUIProxy;
import com.evrotec.android.common.AndroidHelper;
import com.evrotec.android.common.CommonUtils;
import com.evrotec.android.common.NotifyException;
import com.evrotec.android.message.ResultException;

import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.protocol.ClientContext;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;
import org.springframework.http.converter.StringHttpMessageConverter;
import org.springframework.web.client.RestTemplate;

@EBean(scope = EBean.Scope.Singleton)
public class AppManager {

    @Bean
    RestClientProxy restClientProxy;

    @Pref
    AppPrefSetting_ appPrefSetting;

    @Bean
    BaseUIProxy uiProxy;

    /**
     * Static selected area; userLogin reads its base, so it must be set before any login.
     */
    public static AppAreaConfig thisAppArea;
    public static final String LOG_TAG = "SCHOOL_ORDER_APP";


    @RootContext
    Context context;

    /**
     * Null until initAppConfig succeeds; checkUpdate dereferences it without a check, so initApp
     * must run first.
     */
    AppConfig appConfig;

    List<AppAreaConfig>  appAreaList;
    public AppConfig getAppConfig(){
        return appConfig;
    }
    public List<AppAreaConfig> getAppAreaList(){
        return appAreaList;
    }

    /**
     * Session cookie from the last login that returned one; a later login that yields no matching
     * cookie leaves the older value in place.
     */
    Cookie appCookie;
    public Cookie getAppCookie(){
        return appCookie;
    }

    /**
     * A system property of the same name overrides the download address; otherwise the default
     * applies.
     */
    final String init_server_url = System.getProperty("init_server_url", "http://203.0.113.10/upgrade/config.html");
    final String init_server_url2 = System.getProperty("init_server_url2", "http://config.example/public/mobile/zone.html");



    @AfterInject
    void afterInject(){

    }

    /**
     * Returns false only when a config is loaded and the installed versionCode is lower than
     * minVersion; for example, installed 5 with minVersion 7 gives false. With no config loaded
     * the check passes.
     */
    public boolean checkMinVersion(){
        AppConfig config = getAppConfig();
        if(config != null){
            Log.d("TAG", String.valueOf(config.minVersion));
            if(AndroidHelper.getPackageInfo().versionCode < config.minVersion)
                return false;
        }
        return true;
    }

    public void checkUpdate(FragmentActivity activity){

        UpdateParams params = new UpdateParams();
        params.update_message = appConfig.updateMessage;
        params.url = appConfig.upgradeUrl;
        params.version = appConfig.versionCode;
        UpdateChecker.checkForDialog(activity, params);
    }



    /**
     * The config loads before the area list; if it throws, the area list is never fetched.
     */
    public void initApp() throws Exception{

        initAppConfig();
        initAppArea();

    }

    /**
     * Removes userid, password and token in one batched edit; the city, school and cached config
     * entries stay.
     */
    public void logout() throws Exception{
        appPrefSetting.edit().userid().remove().password().remove().token().remove().apply();
    }

    /**
     * Sends the trimmed credentials as query parameters of a GET request and returns the parsed
     * JSON body, or throws NotifyException on a non-200 status.
     */
    public LoginResponse userLogin(String id, String password) throws Exception{

        HashMap<String,String> params = new HashMap<>();
        params.put("name", id.trim());
        params.put("pass", password.trim());
        String login_url = getUrl(params, thisAppArea.base + "/mobile/stdLogin");
        String response_text = null;

        // The userid is stored before the request, so it persists even when the login fails.
        appPrefSetting.edit().userid().put(id).apply();

        // A fresh client and cookie store for each login, so only this response's cookies are
        // examined.
        DefaultHttpClient httpclient = new DefaultHttpClient();
        HttpGet httpget = new HttpGet(login_url);
        HttpContext httpContext = new BasicHttpContext();


        BasicCookieStore cookieStore = new BasicCookieStore();
        httpContext.setAttribute(ClientContext.COOKIE_STORE, cookieStore);


        HttpResponse response =  httpclient.execute(httpget, httpContext);
        if(response.getStatusLine().getStatusCode() != HttpStatus.SC_OK){
            response_text = null;
        }
        else{
            response_text =  EntityUtils.toString(response.getEntity(), "utf-8");

            List<Cookie> cookies = cookieStore.getCookies();

            if (!cookies.isEmpty()) {
                // walks backwards, so the first matching session cookie wins
                for (int i =cookies.size(); i > 0; i--) {
                    Cookie cookie = cookies.get(i-1);

                    if (cookie.getName().equalsIgnoreCase("sid") || cookie.getName().equalsIgnoreCase("jsessionid")) {
                        appCookie = cookie;
                    }
                }
            }

        }
        // Shut down on both the OK and the non-OK path, before the result is returned or the
        // exception thrown.
        httpclient.getConnectionManager().shutdown();
        if(response_text == null)
            throw  new NotifyException("登录失败");
        else {
            return new Gson().fromJson(response_text, LoginResponse.class);
        }


    }


    /**
     * Expected exception types, and any exception whose cause is a ResultException, are not
     * reported.
     */
    public void  logError(Throwable ex, String from){

        if(ex instanceof NotifyException ||  ex instanceof  ResultException || ex.getCause() instanceof ResultException
                || ex instanceof IllegalArgumentException  || ex instanceof IllegalStateException){
            return;
        }


        try {
            String ex_text =  CommonUtils.exception2String(ex);
            // Caps the trace at 3000 characters to bound the upload size.
            if(ex_text.length() > 3000)
                ex_text = ex_text.substring(0, 3000);
            Map<String, String> kvs = new HashMap<>();
            kvs.put("type", from);
            kvs.put("log", ex_text);
            kvs.put("version", String.valueOf(AndroidHelper.getPackageInfo().versionCode));
            // The upload runs through uiProxy in the background; errors from sending it, or from
            // building the report, are swallowed, so logging does not propagate them.
            uiProxy.autoRunInBackground(() -> {
                try {
                    restClientProxy.service().log(kvs);
                } catch (Exception e) {
                }
            });

        } catch (Exception e) {

        }

    }

    /**
     * Downloads the config text, retries once on failure, caches a successful result in the
     * appConfig pref and otherwise falls back to the cached copy; if neither is available it
     * throws NotifyException.
     */
    void initAppConfig() throws Exception{

        String json_text = null;
        try {
            RestTemplate myTemplate = new RestTemplate();
            StringHttpMessageConverter messageConverter = new StringHttpMessageConverter(Charset.forName("utf-8"));
            // Leaves a single UTF-8 string converter, so getForObject returns the body text
            // unparsed.
            myTemplate.getMessageConverters().clear();

            myTemplate.getMessageConverters().add(messageConverter);
            try {
                json_text = myTemplate.getForObject(init_server_url, String.class);
            }
            catch (Exception e){
                // Second and final attempt; if it also throws, the outer catch turns to the cache.
                json_text = myTemplate.getForObject(init_server_url, String.class);
            }

            appPrefSetting.edit().appConfig().put(json_text).apply();

        }
        catch (Exception e){


            // Used only when the key exists, so json_text stays null when nothing was ever cached.
            if(appPrefSetting.appConfig().exists()){
                json_text = appPrefSetting.appConfig().get();
            }

        }

        if(json_text == null)
            throw new NotifyException("读取配置文件失败，请重试");



        appConfig = new Gson().fromJson(json_text, AppConfig.class);
    }


    /**
     * Follows the same fetch, retry, cache and fallback path as initAppConfig, using the zone URL
     * and the appAreaConfig pref, then parses the text as an array.
     */
    void initAppArea() throws Exception{

        String json_text = null;
        try {
            RestTemplate myTemplate = new RestTemplate();
            StringHttpMessageConverter messageConverter = new StringHttpMessageConverter(Charset.forName("utf-8"));
            myTemplate.getMessageConverters().clear();

            myTemplate.getMessageConverters().add(messageConverter);
            try {
                json_text = myTemplate.getForObject(init_server_url2, String.class);
            }
            catch (Exception e){
                json_text = myTemplate.getForObject(init_server_url2, String.class);
            }

            appPrefSetting.edit().appAreaConfig().put(json_text).apply();

        }
        catch (Exception e){


            if(appPrefSetting.appAreaConfig().exists()){
                json_text = appPrefSetting.appAreaConfig().get();
            }

        }

        if(json_text == null)
            throw new NotifyException("读取配置文件失败，请重试");


        appAreaList = jsonToList(json_text, AppAreaConfig[].class);

    }


    /**
     * Wraps the parsed array with Arrays.asList, so the list has a fixed size, is backed by the
     * array, and add or remove throw UnsupportedOperationException.
     */
    public static <T> List<T> jsonToList(String json, Class<T[]> clazz){
        Gson gson=new Gson();
        T[] array= gson.fromJson(json,clazz);
        return Arrays.asList(  array);
    }


    /**
     * Appends the params as key=value pairs with each value URI-encoded and keys left as given;
     * pair order follows HashMap iteration. Example: base "h/mobile/stdLogin" with name "a b"
     * gives "h/mobile/stdLogin?name=a%20b". With empty params the url comes back unchanged.
     */
    public static String getUrl(HashMap<String, String> params, String url) {
        StringBuilder stringBuilder = new StringBuilder(url);

        if (!params.isEmpty()) {
            // A url that already contains "login?" gets "&", since it already carries a query.
            if(url.indexOf("login?") !=-1){
                stringBuilder.append("&");
            }
            else
                stringBuilder.append("?");
            Set<Map.Entry<String, String>> entries = params.entrySet();

            for (Map.Entry<String, String> entry : entries) {
                stringBuilder.append(entry.getKey()).append("=").append(Uri.encode(entry.getValue())).append("&");
            }

            // Strips the trailing "&" left by the loop; StringBuilder.replace clamps the end index
            // to the length.
            stringBuilder.replace(stringBuilder.lastIndexOf("&"), stringBuilder.length() + 1, "");
        }
        return stringBuilder.toString();
    }


    /**
     * Static slots, shared process-wide, for a single-Uri callback, a Uri-array callback and an
     * image Uri.
     */
    public static ValueCallback<Uri> mUploadMessage;

    public static ValueCallback<Uri[]> mUploadCallbackAboveL;

    public static Uri imageUri;

}
