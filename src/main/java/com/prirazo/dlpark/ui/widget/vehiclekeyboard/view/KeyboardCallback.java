package com.prirazo.dlpark.ui.widget.vehiclekeyboard.view;

import com.prirazo.dlpark.ui.widget.vehiclekeyboard.core.KeyboardEntry;

/** Receives the keyboard's key presses and layout updates. */
public interface KeyboardCallback {
	void onTextKey(String text);

	void onDeleteKey();

	void onConfirmKey();

	void onUpdateKeyboard(KeyboardEntry keyboard);
}
