/*
 * Shows the personal-center screen: onCreateView inflates the layout and binds its views, and each
 * onResume puts the shared user's mobile number in the name text and disables the account row. A
 * single onClick handles every row by view id, opening the matching activity with a slide
 * animation. The exit row instead shows a logout dialog anchored to the bottom of the screen.
 * Confirming logout posts the access token to the logout endpoint. On success it opens
 * LoginActivity with the saved mobile number, clears UserInfo and finishes the host activity; on
 * failure it shows the server's message.
 */
package com.prirazo.dlpark.ui.fragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.prirazo.dlpark.R;
import com.prirazo.dlpark.bean.ResBase;
import com.prirazo.dlpark.bean.UserInfo;
import com.prirazo.dlpark.global.BotongparkApplacation;
import com.prirazo.dlpark.http.OkHttpClient;
import com.prirazo.dlpark.ui.AboutUsActivity;
import com.prirazo.dlpark.ui.BagActivity;
import com.prirazo.dlpark.ui.CarManageActivity;
import com.prirazo.dlpark.ui.CouponActivity;
import com.prirazo.dlpark.ui.LoginActivity;
import com.prirazo.dlpark.ui.LoginPwdActivity;
import com.prirazo.dlpark.ui.OrderRecordActivity;
import com.prirazo.dlpark.util.ButtonUtility;

import org.json.JSONException;
import org.json.JSONObject;

public class UserFragment extends Fragment {

    /**
     * Shared by the navigation cases in onClick, each of which sets it before use. The logout
     * success handler declares its own local i instead.
     */
    Intent i = null;
    @Bind(R.id.view_account)
    View account;
    @Bind(R.id.user_name)
    TextView username;
    @Bind(R.id.user_account)
    TextView useraccount;
    @Bind(R.id.view_center_orderrecord)
    View orderrecord;
    @Bind(R.id.view_center_carmanage)
    View carmanage;
    @Bind(R.id.view_center_coupon)
    View coupon;
    @Bind(R.id.view_center_code)
    View code;
    @Bind(R.id.view_center_about)
    View about;
    @Bind(R.id.view_center_exit)
    View exit;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.activity_personcenter, container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        initViews();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private void initViews() {
        username.setText(UserInfo.sharedUserInfo().mobilenumber);
        // A disabled view does not respond to taps, so while this holds, taps on the account row
        // never reach onClick. The row is disabled again on every resume.
        account.setEnabled(false);
    }

    /**
     * These ids are wired to this method through UserFragment$$ViewBinder, so a new row needs its
     * id here, in the binder and in the layout.
     */
    @OnClick({R.id.view_account, R.id.view_center_orderrecord, R.id.view_center_carmanage, R.id.view_center_coupon,
            R.id.view_center_code, R.id.view_center_about, R.id.view_center_exit})
    public void onClick(View view) {
        // Each navigation case starts its activity and then sets the slide animation pair. Only
        // the exit case stays on this screen and opens the dialog.
        switch (view.getId()) {
            case R.id.view_account:
                i = new Intent(getActivity(), BagActivity.class);
                getActivity().startActivity(i);
                getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                break;
            case R.id.view_center_orderrecord:
                i = new Intent(getActivity(), OrderRecordActivity.class);
                getActivity().startActivity(i);
                getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                break;
            case R.id.view_center_carmanage:
                i = new Intent(getActivity(), CarManageActivity.class);
                getActivity().startActivity(i);
                getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                break;
            case R.id.view_center_code:
                i = new Intent(getActivity(), LoginPwdActivity.class);
                getActivity().startActivity(i);
                getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                break;
            case R.id.view_center_about:
                i = new Intent(getActivity(), AboutUsActivity.class);
                getActivity().startActivity(i);
                getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                break;
            case R.id.view_center_exit:
                showlogoutDialog();
                break;
            case R.id.view_center_coupon:
                i = new Intent(getActivity(), CouponActivity.class);
                getActivity().startActivity(i);
                getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                break;
        }
    }

    /**
     * Keeps the logout dialog so the button listeners can dismiss it. Each call to
     * showlogoutDialog replaces it with a new dialog.
     */
    AlertDialog dialog;

    private void showlogoutDialog() {
        dialog = new AlertDialog.Builder(getActivity()).create();
        // show() runs first, so the custom layout set on the next line replaces the content
        // AlertDialog builds when it is first shown.
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_logout);
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.PopupWindowTheme); // 添加动画
        WindowManager.LayoutParams params = window.getAttributes();
        // Widens the dialog to the value from BotongparkApplacation.getWIDTH(), and the gravity
        // set above keeps it at the bottom.
        params.width = BotongparkApplacation.getWIDTH();
        window.setAttributes(params);
        // 为确认按钮添加事件,执行退出应用操作
        Button logout = window.findViewById(R.id.dialog_logout_out);
        Button cancel = window.findViewById(R.id.dialog_logout_cancel);
        // Both buttons get the same focus-change handling from ButtonUtility.
        ButtonUtility.setButtonFocusChanged(logout);
        ButtonUtility.setButtonFocusChanged(cancel);
        logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before the request is sent, so nothing stays on screen while
                // the logout call runs.
                if (dialog != null) {
                    dialog.dismiss();
                }
                // The logout request body carries only the access token. If the put fails, the
                // body is sent empty.
                JSONObject params = new JSONObject();
                try {
                    params.put("AccessToken", UserInfo.sharedUserInfo().AccessToken);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                OkHttpClient.post(new OkHttpClient.OnApiResponse() {
                    @Override
                    public void onSuccess(Object response) {
                        Intent i = new Intent(getActivity(), LoginActivity.class);
                        // The mobile number is read into the intent before clearAll on the next
                        // line, so the login screen gets it even though the shared user info is
                        // reset right after.
                        i.putExtra("mobilenumber", UserInfo.sharedUserInfo().mobilenumber);
                        UserInfo.clearAll();
                        getActivity().startActivity(i);
                        getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                        // Finishing the host activity takes it off the back stack, so pressing
                        // back on the login screen does not return to this signed-in screen.
                        getActivity().finish();
                    }

                    @Override
                    public void onFailure(String responseString) {
                        // Only this exact message clears the local user info. Any other failure
                        // keeps the session data, and either way the message is shown.
                        if (responseString.equals("用户不存在")) {
                            UserInfo.clearAll();
                        }
                        Toast.makeText(getActivity(), responseString, Toast.LENGTH_LONG).show();
                    }
                }, "https://203.0.113.10:3094/api/Users/Logout", new ResBase<>(), params, getActivity());
            }
        });
        // Cancel only dismisses the dialog and sends no request.
        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
    }
}
