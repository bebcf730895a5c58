/*
 * Drives CouponActivity through Robolectric against the test park server that ServerTest provides,
 * checking the usable and unusable coupon tabs. Each test signs in a server user before it builds
 * the activity, and then waits on views that fill in after the server replies. One test adds a
 * voucher to the user's server-side list and pulls up to load the next page. Another points the
 * HTTP client at an unreachable port to force a failure.
 */
package com.prirazo.dlpark.ui;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.prirazo.dlpark.ServerTest;
import com.prirazo.dlpark.http.OkHttpClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import parkserver.ParkServer;

@RunWith(RobolectricTestRunner.class)
public class CouponActivityTest extends ServerTest {

    @Test
    public void showsBothTabsWithTheirCountsAndPagesOnPullUp() {
        ParkServer.User user = signIn(USER);
        CouponActivity activity = Robolectric.buildActivity(CouponActivity.class).setup().get();
        // The label text includes the usable count, so waiting on it waits for the first reply to
        // be applied; the unusable label is then read directly.
        waitFor(() -> "可使用(16)".equals(activity.usetext.getText().toString()));
        assertEquals("不可用(2)", activity.unusetext.getText().toString());
        assertEquals(16, rows(activity.uselist).getCount());
        ParkServer.Voucher added = new ParkServer.Voucher();
        added.VoucherId = 15;
        added.Amount = "4";
        added.FailureTime = "2099-12-31";
        // The voucher is added on the server only after the first page has loaded, so only the
        // pull-up request can return it, which is why the count goes from 16 to 17.
        user.coupons.add(added);
        pullUp(activity.uselist);
        waitFor(() -> rows(activity.uselist).getCount() == 17);
        activity.unuseview.performClick();
        waitFor(() -> rows(activity.unuselist).getCount() == 2);
        assertEquals(View.VISIBLE, activity.unuselist.getVisibility());
        assertEquals(View.GONE, activity.uselist.getVisibility());
    }

    @Test
    public void aListStillOnItsWayWhenTheTabChangesStaysInItsOwnTab() {
        signIn(USER);
        // Only create() runs, not setup(), so the unusable tab is clicked while the first list may
        // still be loading; each list must still end up with its own count, 2 and 16.
        CouponActivity activity = Robolectric.buildActivity(CouponActivity.class).create().get();
        activity.unuseview.performClick();
        waitFor(() -> rows(activity.unuselist).getCount() == 2 && rows(activity.uselist).getCount() == 16);
        assertEquals(View.GONE, activity.uselist.getVisibility());
    }

    @Test
    public void showsTheEmptyViewWhenThereAreNone() {
        signIn(EMPTY_USER);
        CouponActivity activity = Robolectric.buildActivity(CouponActivity.class).setup().get();
        waitFor(() -> activity.empty.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.uselist.getVisibility());
        assertEquals(View.GONE, activity.notice.getVisibility());
    }

    @Test
    public void aNetworkFailureIsToldAndShowsTheEmptyView() {
        signIn(USER);
        // Port 1 on loopback gives a refused connection, so the request fails; the property is set
        // before the activity is built so that its first request uses it.
        System.setProperty(OkHttpClient.SERVER_PROPERTY, "http://127.0.0.1:1");
        CouponActivity activity = Robolectric.buildActivity(CouponActivity.class).setup().get();
        waitFor(() -> "网络连接失败，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, activity.empty.getVisibility());
    }
}
