/*
 * Buys parking time in steps of MinUnit for a typed berth code and pays from the balance. The
 * chosen time lives in parkTime and starts at one unit; the minus and plus buttons change it by
 * one unit, and minus never takes it below one unit. A pay tap checks the berth code, then posts
 * it with the time and city code. On success it subtracts PayMoney from the cached balance and
 * opens the success page with type 0.
 */
package com.prirazo.dlpark.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.prirazo.dlpark.R;
import com.prirazo.dlpark.bean.ResRecharge;
import com.prirazo.dlpark.bean.UserInfo;
import com.prirazo.dlpark.global.BaseActivity;
import com.prirazo.dlpark.global.Constants;
import com.prirazo.dlpark.http.OkHttpClient;
import com.prirazo.dlpark.util.MathsUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 泊位停车：按 MinUnit 购买停车时长，从余额支付
 */
public class BerthPayActivity extends BaseActivity {

    private int minUnit;
    private int parkTime;
    private TextView timelong;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_berthpay);
        setFinishStyle(FinishStyle.FINISH_POP);
        initTitle("泊位停车");
        // A missing extra gives 0, and then parkTime stays 0 because both buttons change it by 0
        // or not at all.
        minUnit = getIntent().getIntExtra("MinUnit", 0);
        parkTime = minUnit;
        timelong = findViewById(R.id.berthpay_timelong);
        showTime();
        findViewById(R.id.berthpay_minus).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: with MinUnit 30 and parkTime 60, one tap gives 30; a second tap is
                // ignored, since 30 is not above 30.
                if (parkTime > minUnit) {
                    parkTime -= minUnit;
                    showTime();
                }
            }
        });
        findViewById(R.id.berthpay_plus).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                parkTime += minUnit;
                showTime();
            }
        });
        findViewById(R.id.berthpay_pay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestPay();
            }
        });
    }

    private void showTime() {
        timelong.setText("购买时长：" + MathsUtil.formateTime(parkTime + ""));
    }

    private void requestPay() {
        String berthCode = ((EditText) findViewById(R.id.berthpay_berthcode)).getText().toString().trim();
        // The check runs after trim, so a code of only spaces counts as empty.
        if (berthCode.length() == 0) {
            toast("请输入泊位编号");
            return;
        }
        JSONObject params = new JSONObject();
        try {
            params.put("AccessToken", UserInfo.sharedUserInfo().AccessToken);
            params.put("BerthCode", berthCode);
            // Sent in the same unit as the MinUnit extra, with no conversion.
            params.put("ParkTime", parkTime);
            params.put("citycode", Constants.citycode);
        } catch (JSONException e) {
            // If a put fails, the request is still sent with the keys added so far.
            e.printStackTrace();
        }
        OkHttpClient.post(new OkHttpClient.OnApiResponse() {
            @Override
            public void onSuccess(Object response) {
                double payMoney = ((ResRecharge) response).Data.PayMoney;
                // The balance is updated locally from PayMoney, not fetched again; the result is
                // rounded through formatMoneyData and parsed back to a double.
                UserInfo.sharedUserInfo().balance = Double.parseDouble(MathsUtil.formatMoneyData((UserInfo.sharedUserInfo().balance - payMoney) + ""));
                Intent i = new Intent(BerthPayActivity.this, PaySuccessActivity.class);
                // Type 0 marks a berth purchase; PayModeActivity passes its own type values under
                // this key.
                i.putExtra("type", 0);
                i.putExtra("timelong", parkTime);
                i.putExtra("money", payMoney);
                pushActivity(i);
            }

            @Override
            public void onFailure(String responseString) {
                toast(responseString);
            }
        }, "https://203.0.113.10:3094/api/Transaction/BerthPay", new ResRecharge(), params, this);
    }
}
