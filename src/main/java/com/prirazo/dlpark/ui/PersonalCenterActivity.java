/*
 * Hosts UserFragment directly in the window's content area, with no layout of its own.
 */
package com.prirazo.dlpark.ui;

import android.os.Bundle;

import com.prirazo.dlpark.global.BaseActivity;
import com.prirazo.dlpark.ui.fragment.UserFragment;

/**
 * 个人中心，显示 UserFragment
 */
public class PersonalCenterActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setFinishStyle(FinishStyle.FINISH_POP);
        // Skipped on recreation, when the fragment manager restores the fragment itself.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, new UserFragment()).commit();
        }
    }
}
