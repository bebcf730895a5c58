/*
 * Checks how PaySuccessActivity lays itself out and where it goes next for each value of the int
 * extra "type". Types 1 and 5 return to MainnewActivity, while type 3 and an Intent with no type
 * go to OrderNewActivity. It needs no server: each test builds the screen from an Intent alone and
 * reads the class name of the next started activity. The timelong extra is passed as a string for
 * type 1 but as an int elsewhere, and the int form is shown as hours and minutes.
 */
package com.prirazo.dlpark.ui;

import static com.prirazo.dlpark.ServerTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import com.prirazo.dlpark.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PaySuccessActivityTest {

    private PaySuccessActivity open(Intent intent) {
        // setClass fills in the component that the bare test Intents lack, so the activity can be
        // built from them.
        return Robolectric.buildActivity(PaySuccessActivity.class,
                intent.setClass(RuntimeEnvironment.getApplication(), PaySuccessActivity.class)).setup().get();
    }

    private static String next(PaySuccessActivity activity) {
        // getNextStartedActivity removes the Intent it returns, so two calls in a row check two
        // separate navigations.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void typeOneShowsTimeAndAmountAndReturnsToMain() {
        PaySuccessActivity activity = open(new Intent().putExtra("type", 1)
                .putExtra("timelong", "1小时35分钟").putExtra("money", 8.0));
        assertEquals("停车时长：1小时35分钟", text(activity, R.id.pay_success_timelong));
        assertEquals("￥8.0", text(activity, R.id.pay_success_money));
        assertEquals(View.GONE, activity.findViewById(R.id.pay_success_afterview).getVisibility());
        activity.findViewById(R.id.pay_success_sure).performClick();
        assertEquals(MainnewActivity.class.getName(), next(activity));
        // The back key goes straight to onKeyDown and must start MainnewActivity just as the sure
        // button did.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(MainnewActivity.class.getName(), next(activity));
    }

    @Test
    public void typeThreeShowsOnlyTheAfterViewAndOpensTheOrder() {
        PaySuccessActivity activity = open(new Intent().putExtra("type", 3));
        assertEquals(View.GONE, activity.findViewById(R.id.pay_success_preview).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.pay_success_afterview).getVisibility());
        activity.findViewById(R.id.pay_success_aftersure).performClick();
        assertEquals(OrderNewActivity.class.getName(), next(activity));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void typeZeroShowsTheBoughtTimeAndItsBackOpensTheOrder() {
        // No type extra is put; an int timelong of 90 shows as 1小时30分钟, that is 1 hour and 30
        // minutes.
        PaySuccessActivity activity = open(new Intent().putExtra("timelong", 90).putExtra("money", 5.0));
        assertEquals("购买时长：1小时30分钟", text(activity, R.id.pay_success_timelong));
        activity.findViewById(R.id.common_backview).performClick();
        assertEquals(OrderNewActivity.class.getName(), next(activity));
    }

    @Test
    public void typeFiveShowsTheOvertimeAndReturnsToMain() {
        PaySuccessActivity activity = open(new Intent().putExtra("type", 5)
                .putExtra("timelong", 45).putExtra("money", 6.0));
        assertEquals("补缴成功", text(activity, R.id.pay_success_paytext));
        assertEquals("超时时长：45分钟", text(activity, R.id.pay_success_timelong));
        // Unlike the no-type case, the back view here returns to MainnewActivity rather than the
        // order.
        activity.findViewById(R.id.common_backview).performClick();
        assertEquals(MainnewActivity.class.getName(), next(activity));
    }
}
