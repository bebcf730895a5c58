/*
 * Payment page for an order passed in by intent. It works out the amount due and posts the payment
 * with the order codes and voucher ids. On success it deducts the due amount from the cached
 * balance and opens the success page. Type 1 reads the order codes from capitalised extras and the
 * time as a formatted string; other types read lowercase extras and the time as an int.
 */
package com.prirazo.dlpark.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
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
 * 支付：type 1 停车订单，5 补缴，6 超时欠费；从余额支付
 */
public class PayModeActivity extends BaseActivity {

    private int type;
    private double payPrice;
    private double freePrice;
    private double money;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paymode);
        setFinishStyle(FinishStyle.FINISH_POP);
        initTitle("支付");
        // Defaults to 1 when the extra is absent.
        type = getIntent().getIntExtra("type", 1);
        payPrice = getIntent().getDoubleExtra("PayPrice", 0);
        // Defaults to -1 when absent, and the check below treats that as no discount.
        freePrice = getIntent().getDoubleExtra("FreePrice", -1);
        // Example: PayPrice 10 with FreePrice 3 gives 7; FreePrice 12 gives 0 rather than -2;
        // FreePrice -1 or 0 leaves the full 10.
        money = freePrice > 0 ? Math.max(payPrice - freePrice, 0) : payPrice;
        ((TextView) findViewById(R.id.paymode_price)).setText("应付金额：￥" + MathsUtil.formatMoneyData(money + ""));
        findViewById(R.id.paymode_pay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestPay();
            }
        });
    }

    private void requestPay() {
        Intent in = getIntent();
        JSONObject params = new JSONObject();
        try {
            params.put("AccessToken", UserInfo.sharedUserInfo().AccessToken);
            // The undiscounted price is sent alongside FreePrice, not the computed money.
            params.put("PayPrice", payPrice);
            params.put("ordercode", type == 1 ? in.getStringExtra("ArrearsOrderCode") : in.getStringExtra("ordercode"));
            params.put("bargainordercode", type == 1 ? in.getStringExtra("BargainOrderCode") : in.getStringExtra("bargainordercode"));
            params.put("trade_type", "1");
            params.put("paytype", 1);
            // -1 is sent when no voucher extra was passed, and likewise for VPNMId.
            params.put("VoucherID", in.getIntExtra("VoucherID", -1));
            params.put("VPNMId", in.getIntExtra("VPNMId", -1));
            params.put("FreePrice", freePrice);
            params.put("FreeTime", 0);
            params.put("citycode", Constants.citycode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpClient.post(new OkHttpClient.OnApiResponse() {
            @Override
            public void onSuccess(Object response) {
                // Deducts the locally computed money; the reply's PayMoney is not read here.
                UserInfo.sharedUserInfo().balance = Double.parseDouble(MathsUtil.formatMoneyData((UserInfo.sharedUserInfo().balance - money) + ""));
                Intent i = new Intent(PayModeActivity.this, PaySuccessActivity.class);
                i.putExtra("type", type);
                if (type == 1) {
                    i.putExtra("timelong", getIntent().getStringExtra("parktimelong"));
                } else {
                    // The success page gets a String for type 1 and an int for other types, under
                    // the same key.
                    i.putExtra("timelong", getIntent().getIntExtra("time", 0));
                }
                i.putExtra("money", money);
                pushActivity(i);
            }

            @Override
            public void onFailure(String responseString) {
                toast(responseString);
            }
        }, "https://203.0.113.10:3094/api/Transaction/ArrearsLastPay", new ResRecharge(), params, this);
    }
}
