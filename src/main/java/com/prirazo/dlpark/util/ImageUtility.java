/*
 * Gives an image the same press feedback from an action the caller passes: alpha 120 of 255 on
 * down, 255 on up or cancel, and no change for other actions.
 */
package com.prirazo.dlpark.util;

import android.view.MotionEvent;
import android.widget.ImageView;

public class ImageUtility {

    // 按下时图片变暗，松开或取消时恢复
    public static void setImageAlpha(ImageView imageView, int action) {
        if (action == MotionEvent.ACTION_DOWN) {
            imageView.setImageAlpha(120);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            imageView.setImageAlpha(255);
        }
    }
}
