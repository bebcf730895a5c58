package com.prirazo.dlpark.ui.widget.vehiclekeyboard.support;

/** Receives changes of the typed plate number. */
public interface OnInputChangedListener {
	void onChanged(String number, boolean isCompleted);

	void onCompleted(String number, boolean isAutoCompleted);
}
