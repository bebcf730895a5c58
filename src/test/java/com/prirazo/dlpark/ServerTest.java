package com.prirazo.dlpark;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.prirazo.dlpark.bean.UserInfo;
import com.prirazo.dlpark.http.OkHttpClient;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;

import parkserver.ParkServer;

/** Starts the server stand-in for each test and points the app at it. */
public abstract class ServerTest {
    public static final String USER = "13800000000";
    public static final String EMPTY_USER = "13900000000";

    protected ParkServer server;

    @Before
    public void startServer() throws Exception {
        server = ParkServer.start(0);
        System.setProperty(OkHttpClient.SERVER_PROPERTY, server.url());
    }

    @After
    public void stopServer() {
        server.stop();
        UserInfo.clearAll();
    }

    protected ParkServer.User signIn(String mobile) {
        UserInfo user = UserInfo.sharedUserInfo();
        user.mobilenumber = mobile;
        user.AccessToken = server.login(mobile, "123456");
        user.balance = server.users.get(mobile).balance;
        return server.users.get(mobile);
    }

    /** Runs the main looper until the condition holds: answers come back from OkHttp's threads. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Waits for the next screen the activity starts. */
    public static Intent nextStarted(Activity activity) {
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }
}
