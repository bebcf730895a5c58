/*
 * A horizontal row of eight cells, built once. The eighth cell is hidden unless setLimit is given
 * true. show writes the keys into the cells in order and outlines the current cell with a thicker
 * blue stroke and all others with grey.
 */
package com.prirazo.dlpark.ui.widget.vehiclekeyboard.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/** A row of 7 (or 8 for new-energy plates) cells showing the plate number. */
public class InputView extends LinearLayout {
	private final TextView[] mCells = new TextView[8];
	private boolean mNewEnergy;

	public InputView(Context context) {
		this(context, null);
	}

	public InputView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		int pad = dp(4);
		for (int i = 0; i < mCells.length; i++) {
			TextView cell = new TextView(context);
			cell.setGravity(Gravity.CENTER);
			cell.setTextColor(Color.BLACK);
			cell.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			cell.setPadding(0, pad * 2, 0, pad * 2);
			// Width 0 with weight 1 shares the row equally among visible cells. A GONE cell takes
			// no space, so seven cells fill the row.
			LayoutParams lp = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
			lp.setMargins(pad / 2, pad, pad / 2, pad);
			addView(cell, lp);
			mCells[i] = cell;
		}
		setLimit(false);
		// A new view starts blank, with cell 0 marked as current.
		show(null, 0);
	}

	public void setLimit(boolean newEnergy) {
		mNewEnergy = newEnergy;
		mCells[7].setVisibility(newEnergy ? View.VISIBLE : View.GONE);
	}

	public int getLimit() {
		return mNewEnergy ? 8 : 7;
	}

	public void show(List<String> keys, int current) {
		for (int i = 0; i < mCells.length; i++) {
			// A null list, or one shorter than eight, leaves the remaining cells blank; keys past
			// the eighth are not shown.
			mCells[i].setText(keys != null && i < keys.size() ? keys.get(i) : "");
			GradientDrawable box = new GradientDrawable();
			box.setColor(Color.WHITE);
			box.setCornerRadius(dp(3));
			// Each cell gets a new drawable because each cell's stroke depends on whether it is
			// the current one.
			box.setStroke(dp(i == current ? 2 : 1), i == current ? 0xFF1E88E5 : 0xFF9E9E9E);
			mCells[i].setBackground(box);
		}
	}

	private int dp(int v) {
		// Converts dp to pixels and rounds. At density 2, dp(4) gives 8, so cells get 16 px
		// vertical padding and 4 px side margins.
		return Math.round(v * getResources().getDisplayMetrics().density);
	}
}
