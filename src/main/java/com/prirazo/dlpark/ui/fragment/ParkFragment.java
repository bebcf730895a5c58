/*
 * Shows the parking screen: onCreateView inflates the layout and binds its views, and each
 * onResume attaches click listeners to two of them. Tapping the berth view posts the shared user's
 * access token and the configured city code to the parking-state endpoint. The ResParkState reply
 * then updates the shared UserInfo.isParkOrder flag and picks which activity opens next. Tapping
 * payment opens PaymentActivity with a type extra of 1. The last reply is kept in the parkState
 * field.
 */
package com.prirazo.dlpark.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.prirazo.dlpark.R;
import com.prirazo.dlpark.bean.ResParkState;
import com.prirazo.dlpark.bean.UserInfo;
import com.prirazo.dlpark.global.Constants;
import com.prirazo.dlpark.http.OkHttpClient;
import com.prirazo.dlpark.ui.BerthPayActivity;
import com.prirazo.dlpark.ui.OrderNewActivity;
import com.prirazo.dlpark.ui.PaymentActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class ParkFragment extends Fragment {

    @Bind(R.id.parkload_berthpark)
    View berthpark;
    @Bind(R.id.parkload_nextpark)
    View nextpark;
    @Bind(R.id.parkload_payment)
    View payment;


    /**
     * Holds the latest parking-state reply; it is null until the first success, and each later
     * success replaces it.
     */
    private ResParkState parkState = null;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.activity_parkload, container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs on every resume, and setOnClickListener replaces any earlier listener, so a
        // view never ends up with two listeners.
        initViews();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private void initViews() {
        berthpark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestParkState();
            }
        });
        payment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), PaymentActivity.class);
                i.putExtra("type", 1);
                getActivity().startActivity(i);
                getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });
    }

    /**
     * Sends the request and turns the reply into navigation. With msg equal to 未停车, IsArrears 1
     * opens OrderNewActivity and any other value opens BerthPayActivity with MinUnit and type 5.
     * Any other msg opens OrderNewActivity.
     */
    public void requestParkState() {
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
                parkState = (ResParkState) response;
                // This runs before the null check below, so a null reply still sets isParkOrder to
                // false.
                setOrderState(parkState != null ? parkState.Data : null);
                if (parkState != null) {
                    // Only this exact msg text leads to the arrears check. Every other text goes
                    // to the order screen in the else branch.
                    if (parkState.Data.msg.equals("未停车")) {
                        if (parkState.Data.data.IsArrears == 1) {
                            Intent i = new Intent(getActivity(), OrderNewActivity.class);
                            getActivity().startActivity(i);
                            getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                        } else {
                            Intent i = new Intent(getActivity(), BerthPayActivity.class);
                            i.putExtra("MinUnit", parkState.Data.MinUnit);
                            i.putExtra("type", 5);
                            getActivity().startActivity(i);
                            getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                        }
                    } else {
                        Intent i = new Intent(getActivity(), OrderNewActivity.class);
                        getActivity().startActivity(i);
                        getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                    }
                } else {
                    // This is reached only when the reply passed to onSuccess is null.
                    Toast.makeText(getActivity(), "停车状态获取失败", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(String responseString) {
                // Shows the failure text exactly as the HTTP helper passed it.
                Toast.makeText(getActivity(), responseString, Toast.LENGTH_LONG).show();
            }
        }, "https://203.0.113.10:3094/api/Transaction/Parking", new ResParkState(), params, getActivity());

    }

    /**
     * 保存该车辆的订单状态
     *
     * @param parkState
     */
    private void setOrderState(ResParkState parkState) {
        // The argument is the reply's Data member, and it hides the parkState field of the same
        // name. isParkOrder becomes true only when data.IsBespeak is the string "1". A null
        // argument, a null IsBespeak or any other value sets it to false.
        if (parkState != null && parkState.data.IsBespeak != null && parkState.data.IsBespeak.equals("1")) {
            UserInfo.sharedUserInfo().isParkOrder = true;
        } else {
            UserInfo.sharedUserInfo().isParkOrder = false;
        }
    }

    /**
     * Reads the sign-in state straight from UserInfo and keeps nothing in the fragment.
     */
    public boolean isSigned() {
        return UserInfo.isSignIned();
    }
}
