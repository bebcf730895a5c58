/*
 * Shows a payment-confirmation screen whose content and exit route depend on an integer "type"
 * extra from the launching intent. onCreate reads that type, binds the views and calls initViews,
 * which fills the duration and amount labels from the "timelong" and "money" extras and chooses
 * between two panels. The back view, both confirm buttons and the hardware back key share one exit
 * rule: types 0 and 3 open OrderNewActivity and finish this screen, and any other type pops back
 * to MainnewActivity. formateTime turns minute counts into hour and minute text.
 */
package com.prirazo.dlpark.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.prirazo.dlpark.R;
import com.prirazo.dlpark.global.BaseActivity;
import com.prirazo.dlpark.util.ButtonUtility;
import com.prirazo.dlpark.util.ImageUtility;

public class PaySuccessActivity extends BaseActivity {

    @Bind(R.id.ic_common_back)
    ImageView back;

    @Bind(R.id.common_backview)
    View backview;

    @Bind(R.id.common_tiltle)
    TextView title;

    private Context context;

    @Bind(R.id.pay_success_money)
    TextView money;
    @Bind(R.id.pay_success_sure)
    Button sure;
    @Bind(R.id.pay_success_timelong)
    TextView timelong;
    @Bind(R.id.pay_success_preview)
    View preview;

    @Bind(R.id.pay_success_aftersure)
    Button aftersure;

    @Bind(R.id.pay_success_afterview)
    View afterview;

    @Bind(R.id.pay_success_paytext)
    TextView paytext;


    /**
     * Duration text for type 1 only, read from the "timelong" extra as a string; the other types
     * read the same key as an int into time.
     */
    private String str_timelong;

    private double price;

    private int type;

    /**
     * Duration in minutes for types 0, 2, 5 and 6, passed to formateTime.
     */
    private int time;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paysuccess);
        context = this;
        // Default exit style for this screen; the order-list exit path below overrides it with
        // FINISH_NONE before finishing.
        this.setFinishStyle(FinishStyle.FINISH_POP);
        // Read before initViews because the panel choice and every exit listener depend on it; a
        // missing extra gives 0, which takes the order-list path.
        type = getIntent().getIntExtra("type", 0);
        // Must follow setContentView so the bound views exist, and must precede initViews, which
        // uses them.
        ButterKnife.bind(this);
        initViews();
    }


    private void initViews() {
        title.setText("停车订单");
        ButtonUtility.setButtonFocusChanged(sure);
        ButtonUtility.setButtonFocusChanged(aftersure);
        backview.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Same exit rule as sure, aftersure and onKeyDown, so a change here should be made
                // in all four places.
                if (type == 0 || type == 3) {
                    setFinishStyle(FinishStyle.FINISH_NONE);
                    Intent i = new Intent(context, OrderNewActivity.class);
                    presentActivity(i);
                    finish();
                } else {
                    Intent i = new Intent(context, MainnewActivity.class);
                    popToActivity(i);
                }

            }
        });
        sure.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (type == 0 || type == 3) {
                    setFinishStyle(FinishStyle.FINISH_NONE);
                    Intent i = new Intent(context, OrderNewActivity.class);
                    presentActivity(i);
                    finish();
                } else {
                    Intent i = new Intent(context, MainnewActivity.class);
                    popToActivity(i);
                }
            }
        });
        aftersure.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (type == 0 || type == 3) {
                    setFinishStyle(FinishStyle.FINISH_NONE);
                    Intent i = new Intent(context, OrderNewActivity.class);
                    presentActivity(i);
                    finish();
                } else {
                    Intent i = new Intent(context, MainnewActivity.class);
                    popToActivity(i);
                }
            }
        });
        backview.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returns false so the touch is not consumed and the click listener above still
                // fires; this only changes the back icon's alpha for each touch action.
                ImageUtility.setImageAlpha(back, event.getAction());
                return false;
            }
        });
        // Each branch picks preview or afterview; type 3 shows afterview with no amount or
        // duration, and unlisted types such as 4 keep the layout's default visibility and text.
        if (type == 1) {
            str_timelong = getIntent().getStringExtra("timelong");
            price = getIntent().getDoubleExtra("money", 0);
            preview.setVisibility(View.VISIBLE);
            afterview.setVisibility(View.GONE);
            timelong.setText("停车时长：" + str_timelong);
            // price is a double, so 12.5 shows as "￥12.5" and 10 shows as "￥10.0".
            money.setText("￥" + price);
        } else if (type == 0) {
            preview.setVisibility(View.VISIBLE);
            afterview.setVisibility(View.GONE);
            time = getIntent().getIntExtra("timelong", 0);
            price = getIntent().getDoubleExtra("money", 0);
            timelong.setText("购买时长：" + formateTime(time));
            money.setText("￥" + price);
        } else if (type == 2) {
            price = getIntent().getDoubleExtra("money", 0);
            time = getIntent().getIntExtra("timelong", 0);
            preview.setVisibility(View.VISIBLE);
            afterview.setVisibility(View.GONE);
            timelong.setText("停车时长：" + formateTime(time));
            money.setText("￥" + price);
        } else if (type == 3) {
            preview.setVisibility(View.GONE);
            afterview.setVisibility(View.VISIBLE);
        } else if (type == 5) {
            time = getIntent().getIntExtra("timelong", 0);
            price = getIntent().getDoubleExtra("money", 0);
            preview.setVisibility(View.VISIBLE);
            afterview.setVisibility(View.GONE);
            // Types 5 and 6 differ only in the duration label prefix, and both replace the pay
            // text.
            paytext.setText("补缴成功");
            timelong.setText("超时时长：" + formateTime(time));
            money.setText("￥" + price);
        } else if (type == 6) {
            time = getIntent().getIntExtra("timelong", 0);
            price = getIntent().getDoubleExtra("money", 0);
            preview.setVisibility(View.VISIBLE);
            afterview.setVisibility(View.GONE);
            paytext.setText("补缴成功");
            timelong.setText("停车时长：" + formateTime(time));
            money.setText("￥" + price);
        }
    }

    /**
     * Converts minutes to text: 120 gives "2小时", 135 gives "2小时15分钟" and 45 gives "45分钟". Both 0
     * and exactly 60 take the first branch, giving "0小时" and "1小时".
     */
    private String formateTime(int time) {
        String str = "";
        if (time % 60 == 0) {
            str = time / 60 + "小时";
        } else {
            // Reached only when time is not a multiple of 60, so values below 60 fall through to
            // the minutes-only form.
            if (time > 60) {
                str = time / 60 + "小时" + time % 60 + "分钟";
            } else {
                str = time + "分钟";
            }

        }

        return str;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is reported as handled (true) after routing; other keys go to the
        // superclass, and its result is returned.
        boolean result = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (type == 0 || type == 3) {
                setFinishStyle(FinishStyle.FINISH_NONE);
                Intent i = new Intent(context, OrderNewActivity.class);
                presentActivity(i);
                finish();
            } else {
                Intent i = new Intent(context, MainnewActivity.class);
                popToActivity(i);
            }
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }
}
