/*
 * Checks VouchersSelActivity, which lists the signed-in user's coupons and reductions usable on an
 * 8.00 payment and returns the choice to its caller. The open helper builds the Intent:
 * vouchertype plus an id under idKey mark a voucher chosen before, and -1 under VPNMId means none.
 * The result Intent carries Id, amount and type for a choice, or a cancel extra when the selection
 * has been cleared.
 */
package com.prirazo.dlpark.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.prirazo.dlpark.R;
import com.prirazo.dlpark.ServerTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VouchersSelActivityTest extends ServerTest {

    @Before
    public void signIn() {
        signIn(USER);
    }

    private VouchersSelActivity open(int vouchertype, String idKey, int id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VouchersSelActivity.class)
                .putExtra("vouchertype", vouchertype).putExtra(idKey, id)
                .putExtra("parkprice", "8.00").putExtra("applytype", 2);
        return Robolectric.buildActivity(VouchersSelActivity.class, intent).setup().get();
    }

    @Test
    public void listsTheUsableVouchersForThePriceAndPagesOnPullUp() {
        VouchersSelActivity activity = open(0, "VPNMId", -1);
        // coupons 1-10 less the two of payment type 1, and the reductions 101 and 103 (104 needs 500)
        waitFor(() -> rows(activity.vouchers_list).getCount() == 10);
        pullUp(activity.vouchers_list);
        // Pull-up loads the next page, adding two more rows.
        waitFor(() -> rows(activity.vouchers_list).getCount() == 12);
    }

    @Test
    public void aVoucherChosenBeforeComesBackSelected() {
        // Type 1 with CouponId 2 marks coupon 2 as already chosen, so pressing sure without
        // touching any row returns it with its amount of 3.0.
        VouchersSelActivity activity = open(1, "CouponId", 2);
        waitFor(() -> rows(activity.vouchers_list).getCount() == 10);
        activity.sure.performClick();
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(2, result.getIntExtra("Id", 0));
        assertEquals(3.0, result.getDoubleExtra("amount", 0), 0.001);
        assertEquals(1, result.getIntExtra("type", 0));
    }

    @Test
    public void aVoucherToggledOffAgainReturnsCancel() {
        VouchersSelActivity activity = open(0, "VPNMId", -1);
        waitFor(() -> rows(activity.vouchers_list).getCount() == 10);
        android.view.View row = row(activity.vouchers_list.getRefreshableView(), R.id.item_vouchers_price, "50");
        // Clicking the row selects the voucher priced 50, and clicking its check box clears it
        // again, so sure reports cancel rather than an id.
        row.performClick();
        row.findViewById(R.id.item_vouchers_check).performClick();
        activity.sure.performClick();
        assertTrue(shadowOf(activity).getResultIntent().hasExtra("cancel"));
    }
}
