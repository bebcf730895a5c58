/*
 * Shows the current parking order and the list of overtime arrears, reloading both on each resume
 * with two independent posts. When the parking reply's msg reads as parking in progress, its order
 * is kept in order and the pay button is shown. Any other msg is shown as it is and the button is
 * hidden. The pay button passes the kept order's berth, start time, formatted duration, price,
 * order code and section to AfterOrderpayActivity.
 */
package com.prirazo.dlpark.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.prirazo.dlpark.R;
import com.prirazo.dlpark.bean.ResOutTime;
import com.prirazo.dlpark.bean.ResParkState;
import com.prirazo.dlpark.bean.UserInfo;
import com.prirazo.dlpark.global.BaseActivity;
import com.prirazo.dlpark.global.Constants;
import com.prirazo.dlpark.http.OkHttpClient;
import com.prirazo.dlpark.ui.adapter.OutTimeListAdapter;
import com.prirazo.dlpark.util.MathsUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 当前停车订单和超时欠费列表
 */
public class OrderNewActivity extends BaseActivity {

    private TextView info;
    private Button pay;
    private OutTimeListAdapter adapter;
    /**
     * Filled from the latest parking reply and read by the pay button.
     */
    private ResParkState.ParkData order;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ordernew);
        setFinishStyle(FinishStyle.FINISH_POP);
        initTitle("停车订单");
        info = findViewById(R.id.ordernew_info);
        pay = findViewById(R.id.ordernew_pay);
        adapter = new OutTimeListAdapter(this);
        ((ListView) findViewById(R.id.ordernew_list)).setAdapter(adapter);
        pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(OrderNewActivity.this, AfterOrderpayActivity.class);
                i.putExtra("berthcode", order.BerthCode);
                i.putExtra("parktime", order.StartParkingTime);
                // The duration is passed already formatted, while the start time and price go as
                // they were received.
                i.putExtra("parktimelong", MathsUtil.formateTime(order.ParkDuration + ""));
                i.putExtra("parkprice", order.ParkPrice);
                i.putExtra("ordercode", order.BargainOrderCode);
                i.putExtra("sectionname", order.SectionName);
                pushActivity(i);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The same params object feeds both posts, and their replies may arrive in either order.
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
                ResParkState state = ((ResParkState) response).Data;
                // An exact text match, so any other wording takes the else branch and hides the
                // pay button.
                if (state.msg.equals("停车中")) {
                    // The order sits in lowercase data, not in the envelope's Data.
                    order = state.data;
                    info.setText(order.SectionName + "-" + order.BerthCode + "\n入场时间：" + order.StartParkingTime
                            + "\n停车时长：" + MathsUtil.formateTime(order.ParkDuration + "")
                            + "\n停车费用：￥" + order.ParkPrice);
                    pay.setVisibility(View.VISIBLE);
                } else {
                    info.setText(state.msg);
                    // With no active order the pay button is removed from the layout.
                    pay.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(String responseString) {
                toast(responseString);
            }
        }, "https://203.0.113.10:3094/api/Transaction/Parking", new ResParkState(), params, this);
        OkHttpClient.post(new OkHttpClient.OnApiResponse() {
            @Override
            public void onSuccess(Object response) {
                // Hands the reply's OutTimeInfo list to the adapter in place of the previous one.
                adapter.setOutTimeInfos(((ResOutTime) response).Data);
            }

            @Override
            public void onFailure(String responseString) {
                toast(responseString);
            }
        }, "https://203.0.113.10:3094/api/Transaction/OutTimeList", new ResOutTime(), params, this);
    }
}
