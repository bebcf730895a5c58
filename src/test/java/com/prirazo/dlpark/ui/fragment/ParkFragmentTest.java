/*
 * Checks where the park tab of MainnewActivity sends the user. clickBerthPark clicks the berth
 * park entry and returns the class of the started screen. The first test changes the server user
 * between clicks, so each click sees the current state: parked, then owing bills with no parking,
 * then neither. The last case goes to BerthPayActivity with MinUnit 30 and type 5, and the payment
 * entry opens PaymentActivity with type 1.
 */
package com.prirazo.dlpark.ui.fragment;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.prirazo.dlpark.R;
import com.prirazo.dlpark.ServerTest;
import com.prirazo.dlpark.ui.BerthPayActivity;
import com.prirazo.dlpark.ui.MainnewActivity;
import com.prirazo.dlpark.ui.OrderNewActivity;
import com.prirazo.dlpark.ui.PaymentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import parkserver.ParkServer;

@RunWith(RobolectricTestRunner.class)
public class ParkFragmentTest extends ServerTest {

    private static String clickBerthPark(MainnewActivity activity) {
        activity.findViewById(R.id.parkload_berthpark).performClick();
        return nextStarted(activity).getComponent().getClassName();
    }

    @Test
    public void opensTheOrderWhileParkedOrOwingAndBerthPayOtherwise() {
        ParkServer.User user = signIn(USER);
        MainnewActivity activity = Robolectric.buildActivity(MainnewActivity.class).setup().get();
        assertEquals(OrderNewActivity.class.getName(), clickBerthPark(activity));
        // With no running parking, the unpaid bills still send the click to OrderNewActivity.
        user.parking = null;
        assertEquals(OrderNewActivity.class.getName(), clickBerthPark(activity));
        // Marking every bill paid leaves nothing owed, so the click falls through to
        // BerthPayActivity.
        for (ParkServer.Bill bill : user.bills) {
            bill.paid = true;
        }
        activity.findViewById(R.id.parkload_berthpark).performClick();
        Intent next = nextStarted(activity);
        assertEquals(BerthPayActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(30, next.getIntExtra("MinUnit", 0));
        assertEquals(5, next.getIntExtra("type", 0));
    }

    @Test
    public void paymentOpensTheBackPayments() {
        signIn(USER);
        MainnewActivity activity = Robolectric.buildActivity(MainnewActivity.class).setup().get();
        activity.findViewById(R.id.parkload_payment).performClick();
        Intent next = nextStarted(activity);
        assertEquals(PaymentActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("type", 0));
    }
}
