package com.prirazo.dlpark;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.prirazo.dlpark.bean.UserInfo;
import com.prirazo.dlpark.ui.BagActivity;
import com.prirazo.dlpark.http.OkHttpClient;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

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

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The balance that the wallet screen shows. */
    public static String walletBalance() {
        return text(Robolectric.buildActivity(BagActivity.class).setup().get(), R.id.bag_balance);
    }

    /** Waits for the next screen the activity starts. */
    public static Intent nextStarted(Activity activity) {
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The list's own adapter, without the pull-to-refresh footer. */
    public static ListAdapter rows(PullToRefreshListView list) {
        ListAdapter adapter = list.getRefreshableView().getAdapter();
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    /** The row of a list whose view with that id shows that text. */
    public static android.view.View row(ListView list, int id, String text) {
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            android.view.View row = adapter.getView(i, null, list);
            if (row.findViewById(id) != null && text.equals(((TextView) row.findViewById(id)).getText().toString())) {
                return row;
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    /** Scrolls the list to its end and pulls it up, as a finger would, which asks for the next page. */
    public static void pullUp(PullToRefreshListView list) {
        ListView view = list.getRefreshableView();
        view.setSelection(view.getCount() - 2);
        view.measure(android.view.View.MeasureSpec.makeMeasureSpec(view.getWidth(), android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(view.getHeight(), android.view.View.MeasureSpec.EXACTLY));
        view.layout(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
        int h = list.getHeight();
        int[] ys = {h - 5, h - 25, h - 35, -1000, -1000};
        for (int i = 0; i < ys.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == ys.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            list.dispatchTouchEvent(MotionEvent.obtain(0, i * 20, action, 100, ys[i], 0));
        }
    }
}
