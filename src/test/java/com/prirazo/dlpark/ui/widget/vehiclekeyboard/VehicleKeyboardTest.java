/*
 * Tests the vehicle plate keyboard on its own, without the app's screens. setUp puts an InputView
 * and a Button into a plain activity, attaches a PopupKeyboard to the input and picks the CIVIL_WJ
 * keyboard type. It also binds the button as the proxy that switches the plate length and records
 * each completion as the number plus whether it was automatic. key looks up a Button in the
 * keyboard view by its exact label, and the tests check which keys exist after each press to see
 * what is offered for the next cell.
 */
package com.prirazo.dlpark.ui.widget.vehiclekeyboard;

import static org.junit.Assert.*;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.prirazo.dlpark.ui.widget.vehiclekeyboard.core.KeyboardType;
import com.prirazo.dlpark.ui.widget.vehiclekeyboard.support.KeyboardInputController;
import com.prirazo.dlpark.ui.widget.vehiclekeyboard.support.OnInputChangedListener;
import com.prirazo.dlpark.ui.widget.vehiclekeyboard.support.PopupKeyboard;
import com.prirazo.dlpark.ui.widget.vehiclekeyboard.view.InputView;
import com.prirazo.dlpark.ui.widget.vehiclekeyboard.view.KeyboardView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VehicleKeyboardTest {
	private Activity activity;
	private InputView input;
	private Button lock;
	private PopupKeyboard popup;
	/**
	 * Each entry is the number, a space, then isAutoCompleted, as in 粤B12345 true.
	 */
	private final List<String> completed = new ArrayList<>();

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		LinearLayout root = new LinearLayout(activity);
		input = new InputView(activity);
		lock = new Button(activity);
		root.addView(input);
		root.addView(lock);
		activity.setContentView(root);
		popup = new PopupKeyboard(activity);
		popup.attach(input, activity);
		popup.getKeyboardView().setKeyboardType(KeyboardType.CIVIL_WJ);
		popup.getController().bindLockTypeProxy(new KeyboardInputController.ButtonProxyImpl(lock));
		popup.getController().addOnInputChangedListener(new OnInputChangedListener() {
			@Override
			public void onChanged(String number, boolean isCompleted) {
			}

			@Override
			public void onCompleted(String number, boolean isAutoCompleted) {
				completed.add(number + " " + isAutoCompleted);
			}
		});
	}

	private Button key(String text) {
		KeyboardView kv = popup.getKeyboardView();
		ArrayList<View> found = new ArrayList<>();
		kv.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		for (View v : found) {
			// findViewsWithText matches parts of the text regardless of case, so only a Button
			// whose label equals text is taken; null means no such key is shown.
			if (v instanceof Button && text.contentEquals(((Button) v).getText())) {
				return (Button) v;
			}
		}
		return null;
	}

	private void press(String... keys) {
		for (String k : keys) {
			key(k).performClick();
		}
	}

	@Test
	public void offersKeysValidForEachCell() {
		for (String k : new String[] {"京", "琼", "粤", "藏", "WJ", "删除", "确定"}) {
			assertNotNull(k, key(k));
		}
		// Before the first cell is filled, provinces, WJ and the control keys are offered but no
		// letters.
		assertNull(key("A"));
		press("粤");
		assertNotNull(key("A"));
		assertNotNull(key("Z"));
		assertNull(key("I"));
		assertNull(key("O"));
		assertNull(key("1"));
		assertNull(key("京"));
		// From the third cell digits appear as well, but O is still absent.
		press("B");
		assertNotNull(key("0"));
		assertNotNull(key("9"));
		assertNotNull(key("H"));
		assertNull(key("O"));
	}

	@Test
	public void completesAtSevenOrEightCells() {
		// Six cells are not a full plate, so nothing completes; the seventh completes it
		// automatically.
		press("粤", "B", "1", "2", "3", "4");
		assertTrue(completed.isEmpty());
		press("5");
		assertEquals(List.of("粤B12345 true"), completed);
		// The lock button switches to eight cells, so D fills the eighth and completes again;
		// switching back and confirming reports the seven-cell plate with isAutoCompleted false.
		lock.performClick();
		press("D");
		assertEquals("粤B12345D true", completed.get(1));
		lock.performClick();
		press("确定");
		assertEquals("粤B12345 false", completed.get(2));
	}

	@Test
	public void deleteClearsLastCellAndConfirmGivesShortPlate() {
		// Confirming with nothing typed completes nothing.
		press("确定");
		assertTrue(completed.isEmpty());
		// Delete removes the 1, and confirm then completes the three-cell plate WJA, so a short
		// plate is still reported on confirm.
		press("WJ", "A", "1", "删除", "确定");
		assertEquals(List.of("WJA false"), completed);
	}

	@Test
	public void popsUpInContentAndDismisses() {
		assertNull(popup.getKeyboardView().getParent());
		input.performClick();
		// After two clicks the keyboard sits directly under the content view, and dismiss detaches
		// it again.
		input.performClick();
		assertSame(activity.findViewById(android.R.id.content), popup.getKeyboardView().getParent());
		popup.dismiss(activity);
		assertNull(popup.getKeyboardView().getParent());
	}
}
