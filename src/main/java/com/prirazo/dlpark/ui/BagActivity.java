/*
 * Wallet page that shows the cached balance from UserInfo and opens the withdrawal page. The
 * balance is redrawn in onResume, so after a payment elsewhere lowers the shared balance, coming
 * back here shows the new figure without a request.
 */
package com.prirazo.dlpark.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.prirazo.dlpark.R;
import com.prirazo.dlpark.bean.UserInfo;
import com.prirazo.dlpark.global.BaseActivity;
import com.prirazo.dlpark.util.MathsUtil;

/**
 * 我的钱包：余额和提现
 */
public class BagActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bag);
        // Closing plays the reverse horizontal slide.
        setFinishStyle(FinishStyle.FINISH_POP);
        initTitle("我的钱包");
        findViewById(R.id.bag_withdraw).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pushActivity(new Intent(BagActivity.this, WithdrawalActivity.class));
            }
        });
    }

    @Override
    protected void onResume() {
        // Rereads the shared balance each time the page returns to the foreground.
        super.onResume();
        ((TextView) findViewById(R.id.bag_balance)).setText("余额：￥"
                + MathsUtil.formatMoneyData(UserInfo.sharedUserInfo().balance + ""));
    }
}
