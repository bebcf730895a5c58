/*
 * Exercises CreatePlateActivity, where a plate number is typed on the on-screen vehicle keyboard
 * and bound to the signed-in user on the test server. The press helper opens the keyboard by
 * clicking the input and then clicks keys by their label. The first test reaches the screen
 * through CarManageActivity's add button and feeds the result back, so the new plate shows in that
 * list. The second walks the refusals in order: empty, too short, already bound, then short again
 * after deletions.
 */
package com.prirazo.dlpark.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.prirazo.dlpark.R;
import com.prirazo.dlpark.ServerTest;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import parkserver.ParkServer;

@RunWith(RobolectricTestRunner.class)
public class CreatePlateActivityTest extends ServerTest {

    /** Touches the plate input, which shows the keyboard at the bottom of the screen, and presses keys on it. */
    private static void press(Activity activity, String... keys) {
        activity.findViewById(R.id.input_view).performClick();
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The keyboard is taken to be the last child of the content view, so the input must be
        // clicked first to attach it there.
        View keyboard = content.getChildAt(content.getChildCount() - 1);
        for (String key : keys) {
            ArrayList<View> found = new ArrayList<>();
            keyboard.findViewsWithText(found, key, View.FIND_VIEWS_WITH_TEXT);
            // findViewsWithText matches parts of the text regardless of case, so views whose text
            // is not exactly the key are dropped; get(0) throws if no key has that label.
            found.removeIf(view -> !key.contentEquals(((Button) view).getText()));
            found.get(0).performClick();
        }
    }

    private CreatePlateActivity open(Intent intent) {
        return Robolectric.buildActivity(CreatePlateActivity.class, intent).setup().get();
    }

    @Test
    public void aPlateTypedOnTheKeysIsBoundAndListedByCarManagement() {
        ParkServer.User user = signIn(USER);
        CarManageActivity manage = Robolectric.buildActivity(CarManageActivity.class).setup().get();
        manage.findViewById(R.id.carmanage_add).performClick();
        Intent request = shadowOf(manage).getNextStartedActivity();
        CreatePlateActivity activity = open(request);
        // No province key is pressed, yet the stored plate starts with 粤, so the first cell comes
        // pre-filled.
        press(activity, "B", "5", "4", "3", "2", "1", "确定");
        activity.sure.performClick();
        waitFor(activity::isFinishing);
        assertTrue(user.cars.contains("粤B54321"));
        // receiveResult hands this screen's result Intent back to CarManageActivity as if it had
        // returned, which is what puts the plate at row 0 of its list.
        shadowOf(manage).receiveResult(request, Activity.RESULT_OK, shadowOf(activity).getResultIntent());
        assertEquals("粤B54321", ((ListView) manage.findViewById(R.id.carmanage_list)).getAdapter().getItem(0));
    }

    @Test
    public void anEmptyOrShortOrBoundPlateIsRefused() {
        signIn(USER);
        CreatePlateActivity activity = open(new Intent());
        activity.sure.performClick();
        assertEquals("车牌号不能为空", ShadowToast.getTextOfLatestToast());
        press(activity, "B", "1", "确定");
        activity.sure.performClick();
        assertEquals("请输入正确的车牌号", ShadowToast.getTextOfLatestToast());
        // Four more digits after B1 make a full-length plate, which the server refuses as already
        // bound, so the toast arrives later and needs waitFor.
        press(activity, "2", "3", "4", "5");
        activity.sure.performClick();
        waitFor(() -> "该车牌已被绑定".equals(ShadowToast.getTextOfLatestToast()));
        // Two deletions make the plate short again, and the refusal toast is checked right after
        // the click, with no wait.
        press(activity, "删除", "删除");
        activity.sure.performClick();
        assertEquals("请输入正确的车牌号", ShadowToast.getTextOfLatestToast());
        // None of the refused attempts set a result, so the caller would get nothing back.
        assertNull(shadowOf(activity).getResultIntent());
    }
}
