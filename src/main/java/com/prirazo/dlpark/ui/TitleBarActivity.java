/*
 * Shows a screen that holds only the title bar layout, uses the pop finish style, and puts the
 * activity's own title into the bar.
 */
package com.prirazo.dlpark.ui;

import android.os.Bundle;

import com.prirazo.dlpark.R;
import com.prirazo.dlpark.global.BaseActivity;

/**
 * 只有标题栏的页面，标题取自清单中页面的 label
 */
public class TitleBarActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_title);
        setFinishStyle(FinishStyle.FINISH_POP);
        initTitle(getTitle().toString());
    }
}
