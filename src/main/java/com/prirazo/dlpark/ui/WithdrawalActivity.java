/*
 * Lets the user withdraw an amount from the balance cached in UserInfo. A watcher on the amount
 * field trims input to two decimals and normalises a leading dot or zero. It enables the confirm
 * button only for a complete, non-zero number. Confirm checks the amount against the balance, and
 * balancetransfer posts it if covered. On success the cached balance is lowered and a dialog's
 * button leads to PersonalCenterActivity.
 */
package com.prirazo.dlpark.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.prirazo.dlpark.R;
import com.prirazo.dlpark.bean.ResBase;
import com.prirazo.dlpark.bean.UserInfo;
import com.prirazo.dlpark.global.BaseActivity;
import com.prirazo.dlpark.global.BotongparkApplacation;
import com.prirazo.dlpark.http.OkHttpClient;
import com.prirazo.dlpark.ui.widget.RemindDialog;
import com.prirazo.dlpark.util.ButtonUtility;
import com.prirazo.dlpark.util.ImageUtility;
import com.prirazo.dlpark.util.MathsUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class WithdrawalActivity extends BaseActivity {
    @Bind(R.id.ic_common_back) ImageView back;
    @Bind(R.id.common_backview) View backview;
    @Bind(R.id.common_tiltle) TextView title;
    @Bind(R.id.withdrawal_price) EditText price;
    @Bind(R.id.withdrawal_all) TextView all;
    @Bind(R.id.withdrawal_sure) Button sure;
    @Bind(R.id.withdrawal_balance) TextView balance;
    private Context context;
    /**
     * Latest amount text; set by the watcher and again by confirm, then read by balancetransfer.
     */
    private String str_money;
    /**
     * Non-null while the success dialog exists; reset to null on dismiss so it can be built again.
     */
    private RemindDialog remindDialog = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdrawal);
        context = this;
        setFinishStyle(FinishStyle.FINISH_POP);
        ButterKnife.bind(this);
        initViwes();
    }
    private void initViwes(){
        title.setText("账户提现");
        balance.setText("当前账户余额" + UserInfo.sharedUserInfo().balance + "元");
        ButtonUtility.setButtonFocusChanged(sure);
        // Disabled and half transparent (alpha 125 of 255) until the watcher sees a valid amount.
        sure.setEnabled(false);
        sure.getBackground().setAlpha(125);
        all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fills in the whole balance as text, which passes through the watcher like typed
                // input.
                price.setText(UserInfo.sharedUserInfo().balance + "");
            }
        });
        price.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {
            str_money = s.toString().trim();
                if(str_money != null){
                        if (str_money.length() == 0) {
                            sure.setEnabled(false);
                            sure.getBackground().setAlpha(125);
                            return;
                        } else if (s.toString().contains(".")) {
                            // keep at most two decimal places
                            if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                                // Example: "12.345" has three digits after the dot at index 2, so
                                // subSequence(0, 5) gives "12.34"; setText runs this watcher again
                                // with the shorter text.
                                s = s.toString().subSequence(0, s.toString().indexOf(".") + 3);
                                price.setText(s);
                                price.setSelection(s.length());
                            }
                        }
                        // A lone "." becomes "0." with the caret after it.
                        if (str_money.substring(0).equals(".")) {
                            s = "0" + s;
                            price.setText(s);
                            price.setSelection(2);
                        }
                        // A leading zero not followed by a dot, e.g. "05", is cut to "0"; the
                        // watcher pass triggered by setText then disables the button for "0".
                        if (s.toString().startsWith("0")
                                && s.toString().trim().length() > 1
                                && !s.toString().substring(1, 2).equals(".")) {
                            price.setText(s.subSequence(0, 1));
                            price.setSelection(1);
                        } else if (!str_money.equals("0") && !str_money.equals("0.0") && !str_money.equals("0.00")
                            && !str_money.endsWith(".")) {
                        sure.setEnabled(true);
                        sure.getBackground().setAlpha(255);
                    }else {
                        sure.setEnabled(false);
                        sure.getBackground().setAlpha(125);
                    }

                }

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        backview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WithdrawalActivity.this.finish();
            }
        });

        backview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                ImageUtility.setImageAlpha(back, motionEvent.getAction());
                return false;
            }
        });

        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                str_money = price.getText().toString();
                // Uses the field's untrimmed text; the amount may equal but not exceed the
                // balance, e.g. balance 50.0 allows 50 and rejects 50.01.
                if(UserInfo.sharedUserInfo().balance < Double.parseDouble(str_money)){
                    toast("可转出余额不足");
                }else {
                    balancetransfer();
                }

            }
        });
    }
    private void balancetransfer(){
        JSONObject params = new JSONObject();
        try {
            params.put("AccessToken", UserInfo.sharedUserInfo().AccessToken);
            params.put("amount", Double.parseDouble(str_money));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpClient.post(new OkHttpClient.OnApiResponse() {
            @Override
            public void onSuccess(final Object response) {
                // Lowers the cached balance locally instead of fetching it again; the difference
                // is formatted by formatMoneyData and parsed back to a double.
                UserInfo.sharedUserInfo().balance = Double.parseDouble(MathsUtil.formatMoneyData((UserInfo.sharedUserInfo().balance - Double.parseDouble(str_money)) + ""));
                showremindDialog("余额提现成功！");
            }

            @Override
            public void onFailure(final String responseString) {
                toast(responseString);
            }

        },  "https://203.0.113.10:3094/api/Accounts/Transfer", new ResBase(), params, context);
    }

    private void showremindDialog(String msg){
        // Builds and shows a dialog only when none exists; a call while one is open does nothing.
        if(remindDialog == null){
            remindDialog = new RemindDialog(context);
            remindDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

                @Override
                public boolean onKey(DialogInterface dialog, int keyCode,
                                     KeyEvent event) {
                    // Any key event dismisses and forgets the dialog; returning false lets the key
                    // continue to normal handling.
                    remindDialog.dismiss();
                    remindDialog = null;
                    return false;
                }
            });
            remindDialog.setCanceledOnTouchOutside(false);
            Window window = remindDialog.getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            window.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);//表示出现在顶部的
            // Places the dialog a quarter of the application height down from the top.
            lp.y = BotongparkApplacation.getHEIGHT() / 4;
            window.setAttributes(lp);
            remindDialog.show();
            final TextView content = remindDialog.findViewById(R.id.dialog_remind_content);
            final TextView sure = remindDialog.findViewById(R.id.dialog_remind_sure);
            content.setText(msg);
            sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(remindDialog != null){
                        remindDialog.dismiss();
                        remindDialog = null;
                    }
                    // Turns the finish animation off before dismissToActivity opens the personal
                    // center, then finishes this activity.
                    setFinishStyle(FinishStyle.FINISH_NONE);
                    Intent i = new Intent(context, PersonalCenterActivity.class);
                    dismissToActivity(i);
                    finish();
                }
            });
        }
    }
}
