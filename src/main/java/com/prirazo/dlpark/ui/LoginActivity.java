/*
 * Login page. It fills in the mobile number from the launching intent and posts the number and
 * password. On success it stores the token, number and balance in the shared UserInfo, then moves
 * to the main page and closes itself. The response class is the bare ResBase, so Data arrives from
 * Gson as a map keyed by the JSON names.
 */
package com.prirazo.dlpark.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.prirazo.dlpark.R;
import com.prirazo.dlpark.bean.ResBase;
import com.prirazo.dlpark.bean.UserInfo;
import com.prirazo.dlpark.global.BaseActivity;
import com.prirazo.dlpark.http.OkHttpClient;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录：手机号和密码
 */
public class LoginActivity extends BaseActivity {

    private EditText mobile;
    private EditText password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        mobile = findViewById(R.id.login_mobile);
        password = findViewById(R.id.login_password);
        // When the extra is missing, setText gets null and the field is left empty.
        mobile.setText(getIntent().getStringExtra("mobilenumber"));
        findViewById(R.id.login_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestLogin();
            }
        });
    }

    private void requestLogin() {
        JSONObject params = new JSONObject();
        try {
            params.put("mobilenumber", mobile.getText().toString().trim());
            // The password is sent untrimmed, unlike the number.
            params.put("password", password.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpClient.post(new OkHttpClient.OnApiResponse() {
            @Override
            public void onSuccess(Object response) {
                // Gson turns a JSON object into a map and its numbers into Double, which is why
                // Map is used here and Number below.
                Map data = (Map) ((ResBase) response).Data;
                UserInfo userInfo = UserInfo.sharedUserInfo();
                userInfo.AccessToken = (String) data.get("AccessToken");
                userInfo.mobilenumber = (String) data.get("mobilenumber");
                userInfo.balance = ((Number) data.get("balance")).doubleValue();
                // finish follows the push so the login page leaves the back stack; FINISH_POP is
                // not set here, so no reverse slide plays.
                pushActivity(new Intent(LoginActivity.this, MainnewActivity.class));
                finish();
            }

            @Override
            public void onFailure(String responseString) {
                toast(responseString);
            }
        }, "https://203.0.113.10:3094/api/Users/Login", new ResBase(), params, this);
    }
}
