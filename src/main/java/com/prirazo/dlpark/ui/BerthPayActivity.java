package com.prirazo.dlpark.ui;

import android.os.Bundle;

import com.prirazo.dlpark.R;
import com.prirazo.dlpark.global.BaseActivity;

public class BerthPayActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_title);
        setFinishStyle(FinishStyle.FINISH_POP);
        initTitle("泊位停车");
    }
}
