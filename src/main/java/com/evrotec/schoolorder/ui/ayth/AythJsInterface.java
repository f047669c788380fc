package com.evrotec.schoolorder.ui.ayth;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.evrotec.schoolorder.rest.AppManager;
import com.evrotec.schoolorder.ui.JsInterface;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.EBean;
import org.springframework.http.converter.StringHttpMessageConverter;
import org.springframework.web.client.RestClientException;
import org.springframework.web.client.RestTemplate;

/**
 * The ayth pages' JS bridge: the common bridge, the study video, and the study-time reports.
 */
@EBean
public class AythJsInterface extends JsInterface {

    /**
     * Opens the study video: video holds the player's parameters as a JSON object, canSeek is "1"
     * when the user may seek, startTime the start position in seconds.
     */
    @JavascriptInterface
    public void playVideo(String video, String canSeek, String startTime) {
        Bundle data = new Bundle();
        for (Map.Entry<String, JsonElement> entry : JsonParser.parseString(video).getAsJsonObject().entrySet()) {
            data.putString(entry.getKey(), entry.getValue().getAsString());
        }
        Intent intent = new Intent(activity, PlayVideoActivity_.class);
        intent.putExtra("data", data);
        intent.putExtra("canSeek", canSeek);
        intent.putExtra("start_time", startTime);
        activity.startActivity(intent);
    }

    /**
     * Reports study time to the area's server, off the UI thread.
     */
    public void playTimeHttp(String time_type, String is_normal) {
        HashMap<String, String> params = new HashMap<>();
        params.put("time_type", time_type);
        params.put("is_normal", is_normal);
        params.put("token", appPrefSetting.token().get());
        String url = AppManager.getUrl(params, AppManager.thisAppArea.base + "/ayth/studyTime");
        uiProxy.runInBackground(() -> {
            RestTemplate template = new RestTemplate();
            template.getMessageConverters().clear();
            template.getMessageConverters().add(new StringHttpMessageConverter(Charset.forName("utf-8")));
            try {
                template.getForObject(url, String.class);
            } catch (RestClientException e) {
                Log.e(AppManager.LOG_TAG, "study time not reported", e);
            }
        });
    }
}
