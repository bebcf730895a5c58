/*
 * A dialog with no title that shows the dialog_remind layout. Android requires the window feature
 * to be requested before setContentView.
 */
package com.prirazo.dlpark.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import com.prirazo.dlpark.R;

/**
 * 提示对话框：内容和确定按钮
 */
public class RemindDialog extends Dialog {

    public RemindDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_remind);
    }
}
