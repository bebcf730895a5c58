/*
 * Tests WithdrawalActivity, which moves money out of the signed-in user's balance, and the wallet
 * screen that opens it. Each test signs in and builds the activity in @Before. type then sets the
 * amount field and checks both the text the field keeps after its own filtering and whether the
 * sure button is enabled. A successful transfer must lower the balance both on the server user and
 * in the app's UserInfo, and the dialog it shows then leads on to PersonalCenterActivity.
 */
package com.prirazo.dlpark.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.prirazo.dlpark.R;
import com.prirazo.dlpark.ServerTest;
import com.prirazo.dlpark.bean.UserInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import parkserver.ParkServer;

@RunWith(RobolectricTestRunner.class)
public class WithdrawalActivityTest extends ServerTest {

    private ParkServer.User user;
    private WithdrawalActivity activity;

    @Before
    public void open() {
        user = signIn(USER);
        activity = Robolectric.buildActivity(WithdrawalActivity.class).setup().get();
    }

    /**
     * shown is what the field holds after its own edits to the typed text, and enabled is the
     * expected state of sure.
     */
    private void type(String amount, String shown, boolean enabled) {
        activity.price.setText(amount);
        assertEquals(shown, activity.price.getText().toString());
        assertEquals(enabled, activity.sure.isEnabled());
    }

    @Test
    public void theAmountKeepsTwoDecimalsAndNoLeadingZero() {
        assertEquals("当前账户余额100.0元", activity.balance.getText().toString());
        // 0.123 is cut to two decimals, giving 0.12.
        type("0.123", "0.12", true);
        // A digit after a leading zero is refused, leaving 0, which cannot be withdrawn.
        type("05", "0", false);
        // A bare point becomes 0., and sure stays disabled.
        type(".", "0.", false);
        type("", "", false);
        // all fills the field with the whole balance, 100.0.
        activity.all.performClick();
        assertEquals("100.0", activity.price.getText().toString());
    }

    @Test
    public void moreThanTheBalanceIsRefusedOnTheSpot() {
        type("150", "150", true);
        activity.sure.performClick();
        // The refusal comes at once, with no waitFor, and the server balance stays at 100.
        assertEquals("可转出余额不足", ShadowToast.getTextOfLatestToast());
        assertEquals(100.0, user.balance, 0.001);
    }

    @Test
    public void aGoodAmountIsTransferredAndTheDialogLeadsToPersonalCenter() {
        // Both the client and server balances are set to 10.1 so they agree; taking 7.5 leaves
        // 2.6.
        UserInfo.sharedUserInfo().balance = user.balance = 10.1;
        type("7.5", "7.5", true);
        activity.sure.performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("余额提现成功！", ((TextView) dialog.findViewById(R.id.dialog_remind_content)).getText().toString());
        assertEquals(2.6, user.balance, 0.001);
        assertEquals(2.6, UserInfo.sharedUserInfo().balance, 0);
        dialog.findViewById(R.id.dialog_remind_sure).performClick();
        assertFalse(dialog.isShowing());
        // Closing the dialog starts the next screen and finishes this one; that Intent builds a
        // PersonalCenterActivity that shows the USER number.
        Intent next = nextStarted(activity);
        assertTrue(activity.isFinishing());
        PersonalCenterActivity center = Robolectric.buildActivity(PersonalCenterActivity.class, next).setup().get();
        assertEquals(USER, text(center, R.id.user_name));
    }

    @Test
    public void theWalletShowsTheBalanceAndOpensWithdrawal() {
        BagActivity bag = Robolectric.buildActivity(BagActivity.class).setup().get();
        assertEquals("余额：￥100.00", text(bag, R.id.bag_balance));
        bag.findViewById(R.id.bag_withdraw).performClick();
        assertEquals(WithdrawalActivity.class.getName(), shadowOf(bag).getNextStartedActivity().getComponent().getClassName());
    }
}
