/*
 * Stand-in for the customer-service SDK's core (not served by any registry): the options set at
 * init (e().uiCustomization) and the evaluation service (g().c()), which answers from its own
 * sessions: a score among the session's options is accepted (200) and marks the attachment
 * evaluated; an unknown session (404) or another score (400) is refused.
 */
package com.qiyukf.unicorn;

import android.content.Context;

import com.qiyukf.nimlib.sdk.RequestCallbackWrapper;
import com.qiyukf.nimlib.sdk.msg.model.IMMessage;
import com.qiyukf.unicorn.api.UICustomization;
import com.qiyukf.unicorn.e.a.c.b;
import com.qiyukf.unicorn.e.a.e.c;

import java.util.HashMap;
import java.util.Map;

public class d_2 {
    private static final d_2 INSTANCE = new d_2();
    private static Context context;
    public UICustomization uiCustomization;
    private final Evaluation evaluation = new Evaluation();

    public static void init(Context appContext, UICustomization customization) {
        context = appContext.getApplicationContext();
        INSTANCE.uiCustomization = customization;
    }

    public static Context context() {
        return context;
    }

    public static d_2 e() {
        return INSTANCE;
    }

    public static d_2 g() {
        return INSTANCE;
    }

    public Evaluation c() {
        return evaluation;
    }

    public static class Evaluation {
        private final Map<String, b> sessions = new HashMap<>();

        public void putSession(String sessionId, b session) {
            sessions.put(sessionId, session);
        }

        public b a(String sessionId) {
            return sessions.get(sessionId);
        }

        public void a(IMMessage message, int score, String text, RequestCallbackWrapper callback) {
            b session = sessions.get(message.getSessionId());
            if (session == null) {
                callback.onResult(404, null, null);
                return;
            }
            for (b.a option : session.f()) {
                if (option.b() == score) {
                    ((c) message.getAttachment()).setEvaluated(score, text);
                    callback.onResult(200, null, null);
                    return;
                }
            }
            callback.onResult(400, null, null);
        }
    }
}
