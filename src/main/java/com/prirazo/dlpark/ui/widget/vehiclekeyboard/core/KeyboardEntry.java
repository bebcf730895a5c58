package com.prirazo.dlpark.ui.widget.vehiclekeyboard.core;

import java.util.List;

/** The cell being typed and the text keys the keyboard offers for it. */
public class KeyboardEntry {
	public final int index;
	public final List<String> keys;

	public KeyboardEntry(int index, List<String> keys) {
		this.index = index;
		this.keys = keys;
	}
}
