/*
 * Follows payments end to end against the test server, each ending on PaySuccessActivity. The
 * running order goes from the park tab through OrderNewActivity, AfterOrderpayActivity and
 * PayModeActivity; back payments start from PaymentActivity's list, and an overtime bill starts
 * from the order screen. Every test signs in as USER in the @Before method and checks the
 * server-side bills and balance after paying, so the fixture's numbers matter: a balance of 100
 * drops to 92 after an 8.00 bill and to 94 after a 6.00 one.
 */
package com.prirazo.dlpark.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.prirazo.dlpark.R;
import com.prirazo.dlpark.ServerTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import parkserver.ParkServer;

/** The pay paths from the park tab, the back payments and the overtime list, to PaySuccessActivity. */
@RunWith(RobolectricTestRunner.class)
public class PaymentFlowsTest extends ServerTest {

    /**
     * The signed-in server user; tests change its bills, parking and balance before opening
     * screens and read them back after paying.
     */
    private ParkServer.User user;

    @Before
    public void signIn() {
        user = signIn(USER);
    }

    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // A navigation to the wrong screen fails here, before anything is built from the Intent.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Presses pay on a row of a list of bills, after binding the rows above it. */
    private static Intent payRow(Activity activity, int list, int row, String word) {
        ListView view = activity.findViewById(list);
        // The list fills from the server, so rows are read only once the adapter holds more than
        // row items.
        waitFor(() -> view.getAdapter().getCount() > row);
        // Rows above are bound first, in order, because a row's shown values are checked against
        // anything left over from binding the row before it.
        for (int i = 0; i < row; i++) {
            view.getAdapter().getView(i, null, view);
        }
        // A null convertView makes each row inflate fresh; word is the label the pay button must
        // show, 补缴 for an overtime row.
        TextView pay = view.getAdapter().getView(row, null, view).findViewById(R.id.item_payment_pay);
        assertEquals(word, pay.getText().toString());
        pay.performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    private static Intent payFirstRow(Activity activity, int list) {
        return payRow(activity, list, 0, "补缴");
    }

    /** Pays on PayModeActivity and opens the success screen it starts. */
    private static PaySuccessActivity pay(Intent payMode, String due) {
        PayModeActivity activity = open(PayModeActivity.class, payMode);
        // due is the text after the currency sign, with two decimals, such as 8.00.
        assertEquals("应付金额：￥" + due, text(activity, R.id.paymode_price));
        activity.findViewById(R.id.paymode_pay).performClick();
        return open(PaySuccessActivity.class, nextStarted(activity));
    }

    @Test
    public void theRunningOrderIsPaidFromTheParkTab() {
        MainnewActivity main = Robolectric.buildActivity(MainnewActivity.class).setup().get();
        main.findViewById(R.id.parkload_berthpark).performClick();
        OrderNewActivity order = open(OrderNewActivity.class, nextStarted(main));
        waitFor(() -> order.findViewById(R.id.ordernew_pay).getVisibility() == View.VISIBLE);
        order.findViewById(R.id.ordernew_pay).performClick();
        Intent payIntent = shadowOf(order).getNextStartedActivity();
        // The pay Intent must carry the running order's code, P1001.
        assertEquals("P1001", payIntent.getStringExtra("ordercode"));
        AfterOrderpayActivity after = open(AfterOrderpayActivity.class, payIntent);
        after.btnpay.performClick();
        PaySuccessActivity success = pay(nextStarted(after), "8.00");
        // The parked duration is passed along as the parktimelong string and shown unchanged on
        // the success screen.
        assertEquals("停车时长：" + payIntent.getStringExtra("parktimelong"), text(success, R.id.pay_success_timelong));
        assertEquals("￥8.0", text(success, R.id.pay_success_money));
        // Bill index 2 is the one the running order pays; the balance goes from 100 to 92, and the
        // wallet shows it with two decimals.
        assertTrue(user.bills.get(2).paid);
        assertEquals(92.0, user.balance, 0.001);
        assertEquals("余额：￥92.00", walletBalance());
        success.findViewById(R.id.pay_success_sure).performClick();
        assertEquals(MainnewActivity.class.getName(), shadowOf(success).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aBackPaymentIsPaidFromItsList() {
        PaymentActivity payment = Robolectric.buildActivity(PaymentActivity.class).setup().get();
        // The first row is a 6.00 overtime bill, so 100 becomes 94 and the success screen shows 30
        // minutes of overtime.
        PaySuccessActivity success = pay(payFirstRow(payment, R.id.payment_list), "6.00");
        assertEquals("超时时长：30分钟", text(success, R.id.pay_success_timelong));
        assertTrue(user.bills.get(0).paid);
        assertEquals(94.0, user.balance, 0.001);
        // the post-paid row, bound after the overtime row, hands on its own time
        success = pay(payRow(payment, R.id.payment_list, 1, "支付"), "4.00");
        // The post-paid row shows 0小时, not the 30 minutes of the overtime row bound before it.
        assertEquals("超时时长：0小时", text(success, R.id.pay_success_timelong));
        assertTrue(user.bills.get(1).paid);
    }

    @Test
    public void aRowWithoutPriceOrDurationsShowsNoOvertimeOfTheRowBeforeAndStillPays() {
        ParkServer.Bill bill = user.bills.get(1);
        // Bill 1 becomes type 1 with empty duration and arrears, so its row has nothing to show or
        // charge.
        bill.OrderType = 1;
        bill.ApplyActualDuration = bill.ArrearsPrice = "";
        PaymentActivity payment = Robolectric.buildActivity(PaymentActivity.class).setup().get();
        ListView list = payment.findViewById(R.id.payment_list);
        waitFor(() -> list.getAdapter().getCount() > 1);
        // Row 0's view is passed as convertView for row 1, so the recycled view must have its
        // state text reset rather than keep row 0's.
        View row = list.getAdapter().getView(1, list.getAdapter().getView(0, null, list), list);
        assertEquals("", ((TextView) row.findViewById(R.id.item_payment_parkstate)).getText().toString());
        row.findViewById(R.id.item_payment_pay).performClick();
        // The default of 1 would come back if PayPrice were missing; an empty price must be sent
        // as 0.
        assertEquals(0, shadowOf(payment).getNextStartedActivity().getDoubleExtra("PayPrice", 1), 0);
    }

    @Test
    public void anOvertimeBillIsPaidFromTheOrderScreen() {
        // With no running parking, OrderNewActivity lists the owed bills, and its first row is the
        // 6.00 overtime bill.
        user.parking = null;
        OrderNewActivity order = Robolectric.buildActivity(OrderNewActivity.class).setup().get();
        PaySuccessActivity success = pay(payFirstRow(order, R.id.ordernew_list), "6.00");
        assertEquals("停车时长：1小时30分钟", text(success, R.id.pay_success_timelong));
        assertEquals("补缴成功", text(success, R.id.pay_success_paytext));
        assertTrue(user.bills.get(0).paid);
    }

    @Test
    public void aShortBalanceIsToldAndNothingIsPaid() {
        // A balance of 1 is below the 6.00 owed; the refusal toast arrives later, so it is waited
        // for, and the bill must stay unpaid.
        user.balance = 1;
        PaymentActivity payment = Robolectric.buildActivity(PaymentActivity.class).setup().get();
        PayModeActivity activity = open(PayModeActivity.class, payFirstRow(payment, R.id.payment_list));
        activity.findViewById(R.id.paymode_pay).performClick();
        waitFor(() -> "余额不足".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(user.bills.get(0).paid);
    }

    @Test
    public void aPlainScreenShowsItsTitleAndGoesBack() {
        AboutUsActivity activity = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        assertEquals("关于我们", text(activity, R.id.common_tiltle));
        activity.findViewById(R.id.common_backview).performClick();
        assertTrue(activity.isFinishing());
    }
}
