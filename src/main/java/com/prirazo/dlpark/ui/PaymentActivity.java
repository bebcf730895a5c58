/*
 * Back-payment list page. The list adapter is set up once; then on each resume the page posts the
 * token and city code and passes the returned PayBackInfo list to the adapter, so coming back from
 * another page refreshes it. Errors show a toast and leave the previous list in place.
 */
package com.prirazo.dlpark.ui;

import android.os.Bundle;
import android.widget.ListView;

import com.prirazo.dlpark.R;
import com.prirazo.dlpark.bean.ResPayBack;
import com.prirazo.dlpark.bean.UserInfo;
import com.prirazo.dlpark.global.BaseActivity;
import com.prirazo.dlpark.global.Constants;
import com.prirazo.dlpark.http.OkHttpClient;
import com.prirazo.dlpark.ui.adapter.PaymentListAdapter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 停车补缴列表
 */
public class PaymentActivity extends BaseActivity {

    private PaymentListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment);
        setFinishStyle(FinishStyle.FINISH_POP);
        initTitle("停车补缴");
        adapter = new PaymentListAdapter(this);
        ((ListView) findViewById(R.id.payment_list)).setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        // The request runs on every resume, not only on first creation.
        super.onResume();
        JSONObject params = new JSONObject();
        try {
            params.put("AccessToken", UserInfo.sharedUserInfo().AccessToken);
            params.put("citycode", Constants.citycode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpClient.post(new OkHttpClient.OnApiResponse() {
            @Override
            public void onSuccess(Object response) {
                // Data is passed to the adapter as it is, even if the reply left it null.
                adapter.setPayBackInfos(((ResPayBack) response).Data);
            }

            @Override
            public void onFailure(String responseString) {
                toast(responseString);
            }
        }, "https://203.0.113.10:3094/api/Transaction/PayBackList", new ResPayBack(), params, this);
    }
}
