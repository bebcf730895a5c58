/*
 * Owns a single KeyboardView. attach creates the controller that links it to an InputView and
 * makes every click on the input show the keyboard at the bottom of the activity's content frame.
 * dismiss removes the keyboard again. getController returns null until attach has run, and calling
 * attach again replaces the controller.
 */
package com.prirazo.dlpark.ui.widget.vehiclekeyboard.support;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.prirazo.dlpark.ui.widget.vehiclekeyboard.view.InputView;
import com.prirazo.dlpark.ui.widget.vehiclekeyboard.view.KeyboardView;

/** Shows the keyboard at the bottom of an activity when its InputView is clicked. */
public class PopupKeyboard {
	private final KeyboardView mKeyboardView;
	private KeyboardInputController mController;

	public PopupKeyboard(Context context) {
		mKeyboardView = new KeyboardView(context);
	}

	public void attach(InputView inputView, final Activity activity) {
		mController = new KeyboardInputController(inputView, mKeyboardView);
		inputView.setOnClickListener(v -> {
			// Adds the keyboard only when it has no parent, since a view can be added to only one
			// parent and a second click would otherwise fail.
			if (mKeyboardView.getParent() == null) {
				FrameLayout content = activity.findViewById(android.R.id.content);
				content.addView(mKeyboardView, new FrameLayout.LayoutParams(
						FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
			}
		});
	}

	public KeyboardView getKeyboardView() {
		return mKeyboardView;
	}

	public KeyboardInputController getController() {
		return mController;
	}

	public void dismiss(Activity activity) {
		// Does nothing when the keyboard is not showing.
		if (mKeyboardView.getParent() != null) {
			((ViewGroup) mKeyboardView.getParent()).removeView(mKeyboardView);
		}
	}
}
