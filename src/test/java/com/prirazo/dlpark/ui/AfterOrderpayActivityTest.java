/*
 * Drives the screen that settles a parking order against ParkServer. The tests count the vouchers
 * on offer, pick a voucher and pick it again to remove it, pay with a voucher that covers
 * everything, go on to PayModeActivity, and use an unknown order. Each test opens the screen
 * through open, which signs USER in and passes the berth, time, duration, price 8.00 and road name
 * as extras.
 */
package com.prirazo.dlpark.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.prirazo.dlpark.R;
import com.prirazo.dlpark.ServerTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import parkserver.ParkServer;

@RunWith(RobolectricTestRunner.class)
public class AfterOrderpayActivityTest extends ServerTest {

    /**
     * Set by open so tests can read the server's record of the user's bills, coupons and balance.
     */
    private ParkServer.User user;

    /**
     * The ordercode extra chooses the server's order; "P404" names one the server does not have.
     */
    private AfterOrderpayActivity open(String ordercode) {
        user = signIn(USER);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AfterOrderpayActivity.class)
                .putExtra("berthcode", "A001").putExtra("parktime", "2026-12-17 08:00:00")
                .putExtra("parktimelong", "1小时35分钟").putExtra("parkprice", "8.00")
                .putExtra("ordercode", ordercode).putExtra("sectionname", "人民路");
        return Robolectric.buildActivity(AfterOrderpayActivity.class, intent).setup().get();
    }

    /** Opens the voucher screen from the pay screen, toggles the voucher of that price, and hands the answer back. */
    private void pickVoucher(AfterOrderpayActivity activity, String price) {
        // The click starts the voucher screen for a result. The test builds that screen from the
        // started intent and waits for the list to load from the server. It then taps the row
        // whose price text matches, confirms, and hands the result intent back as RESULT_OK, since
        // Robolectric does not deliver it by itself.
        activity.couponview.performClick();
        Intent request = shadowOf(activity).getNextStartedActivity();
        VouchersSelActivity sel = Robolectric.buildActivity(VouchersSelActivity.class, request).setup().get();
        // rows unwraps the pull-to-refresh header adapter, so the count is of vouchers only.
        waitFor(() -> rows(sel.vouchers_list).getCount() > 0);
        row(sel.vouchers_list.getRefreshableView(), R.id.item_vouchers_price, price).performClick();
        sel.sure.performClick();
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, shadowOf(sel).getResultIntent());
    }

    @Test
    public void countsTheVouchersTheSelectionScreenOffers() {
        // reduction 103 is for this kind of payment; without it the voucher screen offers 9
        server.users.get(USER).reductions.get(2).used = true;
        // Opened after that change, so the count shown is one below the 10 the other tests see.
        AfterOrderpayActivity activity = open("P1001");
        // The count text is filled in only after the server answers, so the test waits for it.
        waitFor(() -> activity.coupontext.getText().toString().endsWith("张可用"));
        assertEquals("9张可用", activity.coupontext.getText().toString());
        assertEquals("人民路", activity.parkroad.getText().toString());
        activity.couponview.performClick();
        VouchersSelActivity sel = Robolectric.buildActivity(VouchersSelActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        // The list on the voucher screen must hold the same 9 vouchers the summary counts.
        waitFor(() -> rows(sel.vouchers_list).getCount() == 9);
    }

    @Test
    public void aPickedVoucherLowersWhatIsDueAndCancelRestoresIt() {
        AfterOrderpayActivity activity = open("P1001");
        waitFor(() -> activity.coupontext.getText().toString().endsWith("张可用"));
        // A voucher of 3 taken from 8.00 leaves 5.00 due.
        pickVoucher(activity, "3");
        assertEquals("￥5.00", activity.parkprice.getText().toString());
        assertEquals("-3.0元", activity.coupontext.getText().toString());
        // the voucher comes back selected, so touching it again leaves none
        pickVoucher(activity, "3");
        // With the voucher removed, the full 8.00 and all 10 vouchers come back.
        assertEquals("￥8.00", activity.parkprice.getText().toString());
        assertEquals("10张可用", activity.coupontext.getText().toString());
        activity.btnpay.performClick();
        // With no voucher, FreePrice must be 0; the default of 1 makes a missing extra fail.
        assertEquals(0, nextStarted(activity).getDoubleExtra("FreePrice", 1), 0);
    }

    @Test
    public void payPollsTheOrderAndOpensPayModeWithTheBill() {
        AfterOrderpayActivity activity = open("P1001");
        activity.btnpay.performClick();
        Intent next = nextStarted(activity);
        assertEquals(PayModeActivity.class.getName(), next.getComponent().getClassName());
        // Bill index 2 is the server's bill for order P1001. It stays unpaid because payment goes
        // on in PayModeActivity.
        ParkServer.Bill bill = user.bills.get(2);
        assertEquals(bill.ArrearsOrderCode, next.getStringExtra("ArrearsOrderCode"));
        assertEquals("P1001", next.getStringExtra("BargainOrderCode"));
        assertEquals(8.0, next.getDoubleExtra("PayPrice", 0), 0.001);
        assertEquals(1, next.getIntExtra("type", 0));
        // -1 is the voucher id when none is picked; the default of 0 makes a missing extra fail.
        assertEquals(-1, next.getIntExtra("VoucherID", 0));
        assertFalse(bill.paid);
    }

    @Test
    public void aVoucherCoveringAllPaysAtOnceAndReturnsToMain() {
        AfterOrderpayActivity activity = open("P1001");
        waitFor(() -> activity.coupontext.getText().toString().endsWith("张可用"));
        // A voucher of 50 is more than the 8.00 due, so 0.00 is shown.
        pickVoucher(activity, "50");
        assertEquals("￥0.00", activity.parkprice.getText().toString());
        activity.btnpay.performClick();
        // With nothing left to pay, the screen settles at once and returns to MainnewActivity
        // instead of opening PayModeActivity. The bill is paid, coupon 9 is used up, and the
        // balance stays 100.
        assertEquals(MainnewActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        assertTrue(user.bills.get(2).paid);
        assertTrue(user.coupons.get(9).used);
        assertEquals(100.0, user.balance, 0.001);
    }

    @Test
    public void anUnknownOrderStopsPollingWithTheServersWord() {
        AfterOrderpayActivity activity = open("P404");
        activity.btnpay.performClick();
        // The server's error text shows as a toast.
        waitFor(() -> "订单不存在".equals(ShadowToast.getTextOfLatestToast()));
    }
}
