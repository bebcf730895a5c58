/*
 * Tests the user tab of MainnewActivity: that it shows the signed-in number, that each row opens
 * its screen, and that logout ends the session. openUserTab clicks the tab and runs the main
 * looper, so the fragment is in place before any of its views are looked up. logout clicks the
 * exit row and then the confirm button of the alert dialog that appears. The last test gives the
 * client a token the server does not hold, so logout brings a toast and the client still ends up
 * signed out.
 */
package com.prirazo.dlpark.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.prirazo.dlpark.R;
import com.prirazo.dlpark.ServerTest;
import com.prirazo.dlpark.bean.UserInfo;
import com.prirazo.dlpark.ui.AboutUsActivity;
import com.prirazo.dlpark.ui.BagActivity;
import com.prirazo.dlpark.ui.CarManageActivity;
import com.prirazo.dlpark.ui.CouponActivity;
import com.prirazo.dlpark.ui.LoginActivity;
import com.prirazo.dlpark.ui.LoginPwdActivity;
import com.prirazo.dlpark.ui.MainnewActivity;
import com.prirazo.dlpark.ui.OrderRecordActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UserFragmentTest extends ServerTest {

    private MainnewActivity openUserTab() {
        MainnewActivity activity = Robolectric.buildActivity(MainnewActivity.class).setup().get();
        activity.findViewById(R.id.main_tab_user).performClick();
        // Running the queued main-looper work lets the tab switch finish, so the user fragment's
        // views exist.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static void logout(MainnewActivity activity) {
        activity.findViewById(R.id.view_center_exit).performClick();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.dialog_logout_out).performClick();
    }

    @Test
    public void showsTheNumberAndItsRowsOpenTheirScreens() {
        signIn(USER);
        MainnewActivity activity = openUserTab();
        assertEquals(USER, text(activity, R.id.user_name));
        // rows and screens are paired by index, so the two arrays must keep the same length and
        // order.
        int[] rows = {R.id.view_center_orderrecord, R.id.view_center_carmanage, R.id.view_center_coupon,
                R.id.view_center_code, R.id.view_center_about, R.id.view_account};
        Class<?>[] screens = {OrderRecordActivity.class, CarManageActivity.class, CouponActivity.class,
                LoginPwdActivity.class, AboutUsActivity.class, BagActivity.class};
        for (int i = 0; i < rows.length; i++) {
            activity.findViewById(rows[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
            // Main-looper work queued by each click is run before the next row is clicked.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void logoutEndsTheSessionAndOpensLoginWithTheNumber() {
        signIn(USER);
        MainnewActivity activity = openUserTab();
        logout(activity);
        Intent next = nextStarted(activity);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(USER, next.getStringExtra("mobilenumber"));
        // The server holds no tokens after logout, and the client is signed out too.
        assertEquals(0, server.tokens.size());
        assertFalse(UserInfo.isSignIned());
    }

    @Test
    public void anUnknownUserIsToldAndCleared() {
        signIn(USER);
        // A token the server does not hold makes logout come back with the unknown-user toast.
        UserInfo.sharedUserInfo().AccessToken = "gone";
        MainnewActivity activity = openUserTab();
        logout(activity);
        waitFor(() -> "用户不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(UserInfo.isSignIned());
    }
}
