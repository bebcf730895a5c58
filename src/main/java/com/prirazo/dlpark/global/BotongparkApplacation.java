/*
 * Stores the application instance in a static field at startup, so static helpers can read the
 * screen size in pixels without a Context.
 */
package com.prirazo.dlpark.global;

import android.app.Application;

public class BotongparkApplacation extends Application {

    private static BotongparkApplacation instance;

    @Override
    public void onCreate() {
        super.onCreate();
        // Both getters below throw until onCreate has run.
        instance = this;
    }

    // 屏幕宽度
    public static int getWIDTH() {
        return instance.getResources().getDisplayMetrics().widthPixels;
    }

    // 屏幕高度
    public static int getHEIGHT() {
        return instance.getResources().getDisplayMetrics().heightPixels;
    }
}
