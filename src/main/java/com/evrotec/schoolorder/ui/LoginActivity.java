/*
 * Login screen: the button reads the typed id and password, has the UI proxy run the app manager's
 * login, and then closes the screen or shows an error.
 */
package com.evrotec.schoolorder.ui;

import android.widget.EditText;

import cn.evrotec.android.common.util.StringUtils;

import com.ay.aymobile.R;
import com.evrotec.schoolorder.webapp.AppBaseActivity;

import java.io.IOException;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * Logs the user in to the area's server; closes with RESULT_OK on success.
 */
@EActivity(R.layout.activity_login)
public class LoginActivity extends AppBaseActivity {
    @ViewById(R.id.user_id)
    EditText userIdText;
    @ViewById(R.id.password)
    EditText passwordText;

    @Click(R.id.login_button)
    void login() {
        String id = userIdText.getText().toString();
        String password = passwordText.getText().toString();
        // Three lambdas: the login call, the handler for its response, and the handler for a
        // thrown error.
        uiProxy.execute(() -> appManager.userLogin(id, password), response -> {
            // A non-empty errinfo means the server refused the login; the message is shown and the
            // screen stays open.
            if (!StringUtils.isEmpty(response.errinfo)) {
                uiProxy.error(response.errinfo);
                return;
            }
            // RESULT_OK tells the activity that opened this screen that the login succeeded.
            setResult(RESULT_OK);
            finish();
        }, ex -> {
            // I/O failures get a fixed message; any other error is passed to the proxy as is.
            if (ex instanceof IOException) {
                uiProxy.error("登录失败");
            } else {
                uiProxy.error(ex);
            }
        });
    }
}
