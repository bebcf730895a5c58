/*
 * Keeps the typed plate as a list of keys, one entry per cell, and stores "WJ" as a single entry.
 * Key presses reach this class from KeyboardView through the KeyboardCallback methods. Each change
 * calls refresh, which redraws the cells of InputView and rebuilds KeyboardView for the next cell,
 * and then passes the number to the listeners. The plate holds at most 7 keys, or 8 after the
 * lock-type button switches to new-energy plates.
 */
package com.prirazo.dlpark.ui.widget.vehiclekeyboard.support;

import android.util.Log;
import android.widget.Button;

import com.prirazo.dlpark.ui.widget.vehiclekeyboard.core.KeyboardEntry;
import com.prirazo.dlpark.ui.widget.vehiclekeyboard.view.InputView;
import com.prirazo.dlpark.ui.widget.vehiclekeyboard.view.KeyboardCallback;
import com.prirazo.dlpark.ui.widget.vehiclekeyboard.view.KeyboardView;

import java.util.ArrayList;
import java.util.List;

/** Applies key presses to the plate number and keeps input and keyboard views in step. */
public class KeyboardInputController implements KeyboardCallback {
	private static final String TAG = "KeyboardInput";

	private final InputView mInputView;
	private final KeyboardView mKeyboardView;
	private final List<String> mKeys = new ArrayList<>();
	private final List<OnInputChangedListener> mListeners = new ArrayList<>();
	private boolean mNewEnergy;
	private boolean mDebug;

	public KeyboardInputController(InputView inputView, KeyboardView keyboardView) {
		mInputView = inputView;
		mKeyboardView = keyboardView;
		keyboardView.addKeyboardCallback(this);
		refresh();
	}

	public KeyboardInputController setDebugEnabled(boolean enabled) {
		mDebug = enabled;
		return this;
	}

	public KeyboardInputController bindLockTypeProxy(final ButtonProxyImpl proxy) {
		proxy.mButton.setOnClickListener(v -> {
			mNewEnergy = !mNewEnergy;
			mInputView.setLimit(mNewEnergy);
			// The limit changes by one, so at most one key can be over it. Switching from 8 back
			// to 7 with all 8 cells typed drops the key at index 7. Switching up to 8 removes
			// nothing.
			if (mKeys.size() > limit()) {
				mKeys.remove(limit());
			}
			refresh();
			proxy.onNumberTypeChanged(mNewEnergy);
			changed();
		});
		return this;
	}

	public void addOnInputChangedListener(OnInputChangedListener listener) {
		mListeners.add(listener);
	}

	public void updateNumber(String number) {
		mKeys.clear();
		// The "WJ" prefix takes one cell. "WJ12345" becomes WJ,1,2,3,4,5, which is 6 keys. With a
		// limit of 7, characters after the seventh key are dropped. This method does not notify
		// the listeners.
		int start = number.startsWith("WJ") ? 2 : 0;
		if (start == 2) {
			mKeys.add("WJ");
		}
		for (int i = start; i < number.length() && mKeys.size() < limit(); i++) {
			mKeys.add(String.valueOf(number.charAt(i)));
		}
		refresh();
	}

	@Override
	public void onTextKey(String text) {
		// Presses are ignored once every cell is filled. The press that fills the last cell sends
		// onChanged with completed true, then onCompleted with isAutoCompleted true.
		if (mKeys.size() >= limit()) {
			return;
		}
		mKeys.add(text);
		refresh();
		changed();
		if (mKeys.size() == limit()) {
			// Loops over a copy, so a listener may add another listener during the call without
			// breaking the loop.
			for (OnInputChangedListener l : new ArrayList<>(mListeners)) {
				l.onCompleted(number(), true);
			}
		}
	}

	@Override
	public void onDeleteKey() {
		if (!mKeys.isEmpty()) {
			mKeys.remove(mKeys.size() - 1);
			refresh();
			changed();
		}
	}

	@Override
	public void onConfirmKey() {
		// Confirm does nothing when no key is typed. Otherwise it reports the current number, even
		// if it is incomplete, with isAutoCompleted false.
		if (!mKeys.isEmpty()) {
			for (OnInputChangedListener l : new ArrayList<>(mListeners)) {
				l.onCompleted(number(), false);
			}
		}
	}

	@Override
	public void onUpdateKeyboard(KeyboardEntry keyboard) {
	}

	private int limit() {
		return mNewEnergy ? 8 : 7;
	}

	private String number() {
		return String.join("", mKeys);
	}

	private void refresh() {
		// The active cell is clamped to the last cell, so a full plate keeps that cell active.
		// With a limit of 7, 3 keys give 3 and 7 keys give 6.
		int next = Math.min(mKeys.size(), limit() - 1);
		mInputView.show(mKeys, next);
		mKeyboardView.update(number(), next);
	}

	private void changed() {
		boolean completed = mKeys.size() == limit();
		if (mDebug) {
			Log.d(TAG, "number=" + number() + " completed=" + completed + " newEnergy=" + mNewEnergy);
		}
		for (OnInputChangedListener l : new ArrayList<>(mListeners)) {
			l.onChanged(number(), completed);
		}
	}

	/** Lets a button switch between ordinary and new-energy plates. */
	public static class ButtonProxyImpl {
		private final Button mButton;

		public ButtonProxyImpl(Button button) {
			mButton = button;
		}

		public void onNumberTypeChanged(boolean isNewEnergyType) {
			mButton.setText(isNewEnergyType ? "新能源" : "普通");
		}
	}
}
