/*
 * Main page with two tabs. Each tap replaces the content container with a newly created
 * ParkFragment or UserFragment, so tab state is not kept between switches.
 */
package com.prirazo.dlpark.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.prirazo.dlpark.R;
import com.prirazo.dlpark.global.BaseActivity;
import com.prirazo.dlpark.ui.fragment.ParkFragment;
import com.prirazo.dlpark.ui.fragment.UserFragment;

/**
 * 主页：停车和我的两个标签
 */
public class MainnewActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mainnew);
        // Runs only on first creation; after recreation the fragment manager restores the last
        // shown fragment, and adding one here would replace it.
        if (savedInstanceState == null) {
            showTab(new ParkFragment());
        }
        findViewById(R.id.main_tab_park).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTab(new ParkFragment());
            }
        });
        findViewById(R.id.main_tab_user).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTab(new UserFragment());
            }
        });
    }

    private void showTab(Fragment fragment) {
        // commit is asynchronous, so the swap happens on a later pass of the main loop.
        getSupportFragmentManager().beginTransaction().replace(R.id.main_content, fragment).commit();
    }
}
