/*
 * Base for the app's pages. It gives a short toast helper and four ways to start another page,
 * each pairing startActivity with a slide animation. The pop and dismiss variants add clear-top
 * and single-top flags, so an existing instance of the target is reused and the pages above it are
 * closed. Subclasses call initTitle after setContentView, since it looks up the title views in the
 * inflated layout. finish plays the reverse slide only when the page has opted in with FINISH_POP.
 */
package com.prirazo.dlpark.global;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.prirazo.dlpark.R;

/**
 * 所有页面的基类：提示、页面切换动画和关闭动画
 */
public class BaseActivity extends FragmentActivity {

    public enum FinishStyle {
        FINISH_POP, FINISH_NONE
    }

    /**
     * With the default, finish keeps the system exit animation.
     */
    private FinishStyle finishStyle = FinishStyle.FINISH_NONE;

    public void setFinishStyle(FinishStyle finishStyle) {
        this.finishStyle = finishStyle;
    }

    public void toast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    // 横向进入新页面
    public void pushActivity(Intent intent) {
        startActivity(intent);
        // overridePendingTransition must come right after startActivity, because it applies to the
        // transition that was just started.
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    // 横向返回，已有的页面被带回栈顶
    public void popToActivity(Intent intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    // 纵向弹出新页面
    public void presentActivity(Intent intent) {
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_bottom, 0);
    }

    // 纵向收起，已有的页面被带回栈顶
    public void dismissToActivity(Intent intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        overridePendingTransition(0, R.anim.slide_out_bottom);
    }

    // 标题栏：设置标题，点击返回关闭页面
    protected void initTitle(String text) {
        ((TextView) findViewById(R.id.common_tiltle)).setText(text);
        findViewById(R.id.common_backview).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through this class's finish, so the FINISH_POP slide also plays for the
                // title back button.
                finish();
            }
        });
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish so that it replaces the exit transition.
        if (finishStyle == FinishStyle.FINISH_POP) {
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }
    }
}
