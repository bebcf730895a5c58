/*
 * Car list page. The add button opens CreatePlateActivity for a result, and each plate that comes
 * back with RESULT_OK is appended to the list. Plates live only in the adapter, so the list starts
 * empty whenever the page is created again.
 */
package com.prirazo.dlpark.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.prirazo.dlpark.R;
import com.prirazo.dlpark.global.BaseActivity;

/**
 * 车辆管理：添加车牌并列出
 */
public class CarManageActivity extends BaseActivity {

    /**
     * Request code that ties the returned result to the add button.
     */
    private static final int REQUEST_PLATE = 1;
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_carmanage);
        setFinishStyle(FinishStyle.FINISH_POP);
        initTitle("车辆管理");
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
        ((ListView) findViewById(R.id.carmanage_list)).setAdapter(adapter);
        findViewById(R.id.carmanage_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses startActivityForResult instead of pushActivity so the plate comes back to
                // onActivityResult, and the slide is therefore applied by hand.
                startActivityForResult(new Intent(CarManageActivity.this, CreatePlateActivity.class), REQUEST_PLATE);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PLATE && resultCode == RESULT_OK) {
            // Reads the extra named carno; a plate returned twice is added twice.
            adapter.add(data.getStringExtra("carno"));
        }
    }
}
