/*
 * Dims a button to 60% opacity while it is pressed and restores full opacity on release or cancel.
 */
package com.prirazo.dlpark.util;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

public class ButtonUtility {

    // 按下时变暗，松开或取消时恢复
    public static void setButtonFocusChanged(Button button) {
        button.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    v.setAlpha(0.6f);
                } else if (event.getAction() == MotionEvent.ACTION_UP
                        || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    v.setAlpha(1f);
                }
                // Returning false leaves the event unconsumed, so the button's own press handling
                // and click listener still run.
                return false;
            }
        });
    }
}
