/*
 * Rebuilds all its keys on every update. The index of the cell being typed picks the key set, then
 * delete and confirm are appended and the keys are laid out in rows of 10. After a rebuild, each
 * callback receives a KeyboardEntry with the index and the text keys, and every press is passed to
 * each callback. mNumber and mIndex keep the last update so setKeyboardType can rebuild with the
 * same state.
 */
package com.prirazo.dlpark.ui.widget.vehiclekeyboard.view;

import android.content.Context;
import android.graphics.Color;
import android.widget.Button;
import android.widget.LinearLayout;

import com.prirazo.dlpark.ui.widget.vehiclekeyboard.core.KeyboardEntry;
import com.prirazo.dlpark.ui.widget.vehiclekeyboard.core.KeyboardType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Shows the keys valid for the current cell, in rows of at most 10. */
public class KeyboardView extends LinearLayout {
	/**
	 * Holds 31 characters. With delete and confirm added this makes 33 keys in four rows (10, 10,
	 * 10, 3), or 34 keys when the WJ key is added.
	 */
	private static final String PROVINCES = "京津沪渝冀豫云辽黑湘皖鲁新苏浙赣鄂桂甘晋蒙陕吉闽贵粤青藏川宁琼";
	private static final String LETTERS = "ABCDEFGHJKLMNPQRSTUVWXYZ";
	private static final String DIGITS = "0123456789";
	private static final String DELETE = "删除";
	private static final String CONFIRM = "确定";

	private final List<KeyboardCallback> mCallbacks = new ArrayList<>();
	/**
	 * Null until setKeyboardType is called, so by default the first cell offers no WJ key.
	 */
	private KeyboardType mType;
	private String mNumber = "";
	private int mIndex;

	public KeyboardView(Context context) {
		super(context);
		setOrientation(VERTICAL);
		setBackgroundColor(0xFFE0E0E0);
	}

	public void setKeyboardType(KeyboardType type) {
		mType = type;
		update(mNumber, mIndex);
	}

	public void addKeyboardCallback(KeyboardCallback callback) {
		mCallbacks.add(callback);
	}

	public void update(String number, int index) {
		mNumber = number;
		mIndex = index;
		List<String> keys = new ArrayList<>();
		// Cell 0 gets the provinces and cell 1 gets letters only. Every later cell gets letters
		// and digits, which makes 36 keys in four rows.
		String chars = index == 0 ? PROVINCES : index == 1 ? LETTERS : LETTERS + DIGITS;
		for (int i = 0; i < chars.length(); i++) {
			keys.add(String.valueOf(chars.charAt(i)));
		}
		if (index == 0 && mType == KeyboardType.CIVIL_WJ) {
			keys.add("WJ");
		}
		// Old rows are cleared first so rebuilds do not stack up.
		removeAllViews();
		List<String> all = new ArrayList<>(keys);
		all.add(DELETE);
		all.add(CONFIRM);
		LinearLayout row = null;
		for (int i = 0; i < all.size(); i++) {
			// A new row starts every 10 keys. Weight sum 10 with weight 1 per key makes every key
			// a tenth of the width, so a short last row stays partly empty instead of stretching.
			if (i % 10 == 0) {
				row = new LinearLayout(getContext());
				row.setWeightSum(10);
				addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			}
			row.addView(key(all.get(i)), new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		}
		// The entry lists only the text keys, without delete or confirm, and callbacks cannot
		// change that list.
		KeyboardEntry entry = new KeyboardEntry(index, Collections.unmodifiableList(keys));
		for (KeyboardCallback c : new ArrayList<>(mCallbacks)) {
			c.onUpdateKeyboard(entry);
		}
	}

	private Button key(final String text) {
		Button b = new Button(getContext());
		b.setText(text);
		b.setAllCaps(false);
		b.setPadding(0, 0, 0, 0);
		b.setMinWidth(0);
		b.setMinimumWidth(0);
		b.setTextColor(Color.BLACK);
		if (CONFIRM.equals(text)) {
			b.setBackgroundColor(0xFF1E88E5);
			b.setTextColor(Color.WHITE);
		}
		b.setOnClickListener(v -> {
			// The key's label decides which callback method runs. Any other key sends its own
			// label, so "WJ" arrives as one text key.
			for (KeyboardCallback c : new ArrayList<>(mCallbacks)) {
				if (DELETE.equals(text)) {
					c.onDeleteKey();
				} else if (CONFIRM.equals(text)) {
					c.onConfirmKey();
				} else {
					c.onTextKey(text);
				}
			}
		});
		return b;
	}
}
