/*
 * Buys parking time for a berth from BerthPayActivity. One test goes from the park tab on the main
 * screen through the purchase, the success screen, the running order, the wallet and the
 * withdrawal screen, and checks that the new balance shows on each. The other test checks that a
 * blank or unknown berth code buys nothing and leaves the balance unchanged.
 */
package com.prirazo.dlpark.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.prirazo.dlpark.R;
import com.prirazo.dlpark.ServerTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import parkserver.ParkServer;

@RunWith(RobolectricTestRunner.class)
public class BerthPayActivityTest extends ServerTest {

    /**
     * Writes the berth code into its field and taps pay.
     */
    private static void pay(BerthPayActivity activity, String berthCode) {
        ((TextView) activity.findViewById(R.id.berthpay_berthcode)).setText(berthCode);
        activity.findViewById(R.id.berthpay_pay).performClick();
    }

    @Test
    public void timeBoughtFromTheParkTabStartsTheRunningOrder() {
        // Set before signIn because signIn copies the server's balance into UserInfo.
        server.users.get(EMPTY_USER).balance = 10.3;
        ParkServer.User user = signIn(EMPTY_USER);
        MainnewActivity main = Robolectric.buildActivity(MainnewActivity.class).setup().get();
        main.findViewById(R.id.parkload_berthpark).performClick();
        BerthPayActivity activity = Robolectric.buildActivity(BerthPayActivity.class, nextStarted(main)).setup().get();
        // The main screen passes the unit, and the screen starts at one unit of 30 minutes.
        assertEquals("购买时长：30分钟", text(activity, R.id.berthpay_timelong));
        // Trace: 30, minus stays at 30, plus gives 60, plus gives 90, minus gives 60. The expected
        // 1 hour holds only if the first minus does not go below one unit.
        for (int id : new int[] {R.id.berthpay_minus, R.id.berthpay_plus, R.id.berthpay_plus, R.id.berthpay_minus}) {
            activity.findViewById(id).performClick();
        }
        assertEquals("购买时长：1小时", text(activity, R.id.berthpay_timelong));
        pay(activity, "A002");
        PaySuccessActivity success = Robolectric.buildActivity(PaySuccessActivity.class, nextStarted(activity)).setup().get();
        assertEquals("购买时长：1小时", text(success, R.id.pay_success_timelong));
        // One hour costs 4.0, so 10.3 becomes 6.3.
        assertEquals("￥4.0", text(success, R.id.pay_success_money));
        assertEquals("A002", user.parking.BerthCode);
        assertEquals(6.3, user.balance, 0.001);
        success.findViewById(R.id.pay_success_sure).performClick();
        OrderNewActivity order = Robolectric.buildActivity(OrderNewActivity.class, nextStarted(success)).setup().get();
        // The order text is loaded from the server, so the test waits for it. Its fourth line
        // shows a fee of 0.00 for the order that has just started.
        waitFor(() -> text(order, R.id.ordernew_info).startsWith("人民路-A002"));
        assertEquals("停车费用：￥0.00", text(order, R.id.ordernew_info).split("\n")[3]);
        // The wallet shows the balance with two decimals, while the withdrawal screen shows 6.3.
        assertEquals("余额：￥6.30", walletBalance());
        WithdrawalActivity withdrawal = Robolectric.buildActivity(WithdrawalActivity.class).setup().get();
        assertEquals("当前账户余额6.3元", withdrawal.balance.getText().toString());
    }

    @Test
    public void anEmptyOrUnknownBerthIsToldAndNothingIsBought() {
        ParkServer.User user = signIn(EMPTY_USER);
        // Built directly with a MinUnit of 30 instead of from the main screen.
        BerthPayActivity activity = Robolectric.buildActivity(BerthPayActivity.class,
                new Intent().putExtra("MinUnit", 30)).setup().get();
        // A blank code is rejected on the device with an immediate toast. The unknown code needs
        // the server's answer, so the test waits for that one.
        pay(activity, " ");
        assertEquals("请输入泊位编号", ShadowToast.getTextOfLatestToast());
        pay(activity, "Z999");
        waitFor(() -> "泊位不存在".equals(ShadowToast.getTextOfLatestToast()));
        // No parking is recorded, the balance is still 20.0, and no next screen opens.
        assertNull(user.parking);
        assertEquals(20.0, user.balance, 0.001);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
