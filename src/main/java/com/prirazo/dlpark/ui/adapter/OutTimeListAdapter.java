/*
 * Lists parking records that ran over time, one row each in the shared payment-list layout, and
 * lets the user pay each record's arrears. setOutTimeInfos swaps in a new list and triggers a
 * redraw, and getCount and getView both read that list. Rows are recycled through a ViewHolder
 * kept in the view tag, so each bind rewrites every text and the click listener. A row's pay
 * button opens PayModeActivity with type 6, the arrears order code, the parsed price and
 * ParkDuration.
 */
package com.prirazo.dlpark.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.prirazo.dlpark.R;
import com.prirazo.dlpark.bean.OutTimeInfo;
import com.prirazo.dlpark.ui.PayModeActivity;
import com.prirazo.dlpark.ui.widget.RemindDialog;
import com.prirazo.dlpark.util.ButtonUtility;
import com.prirazo.dlpark.util.MathsUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 车辆超时缴费列表适配器
 */
public class OutTimeListAdapter extends BaseAdapter {

	/**
	 * Used both to inflate rows and to start PayModeActivity from a row's click, so it must be
	 * able to start activities.
	 */
	Context context;
	private List<OutTimeInfo> outTimeInfos=new ArrayList<OutTimeInfo>();
	private RemindDialog remindDialog = null;

	public OutTimeListAdapter(Context context) {
		this.context = context;
	}

	/**
	 * Keeps the caller's list reference rather than a copy; it must not be null because getCount
	 * calls size() on it.
	 */
	public void setOutTimeInfos(List<OutTimeInfo> outTimeInfos){
		this.outTimeInfos=outTimeInfos;
		this.notifyDataSetChanged();
	}
	@Override
	public int getCount() {

		return outTimeInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The record is read by position from the current list on every bind, including recycled
		// rows.
		final OutTimeInfo outTimeInfo=outTimeInfos.get(position);
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// Runs only when there is no view to reuse; the holder lookups below happen once per
			// inflated row.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_payment_list, null);
			holder.parkname=convertView.findViewById(R.id.item_payment_parkname);
			holder.price=convertView.findViewById(R.id.item_payment_price);
			holder.entertime=convertView.findViewById(R.id.item_payment_entertime);
			holder.timelong=convertView.findViewById(R.id.item_payment_timelong);
			holder.timelong_txt=convertView.findViewById(R.id.item_payment_timelongtext);
			holder.state_txt=convertView.findViewById(R.id.item_payment_parkstatetext);
			holder.state=convertView.findViewById(R.id.item_payment_parkstate);
			holder.pay=convertView.findViewById(R.id.item_payment_pay);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Reapplied on every bind because the same button may arrive recycled from another row.
		ButtonUtility.setButtonFocusChanged(holder.pay);
		// The layout is shared with PaymentListAdapter, so the labels are set here: the "state"
		// slot holds parking duration and the "timelong" slot holds the exit time.
		holder.state_txt.setText("停车时长：");
		holder.timelong_txt.setText("离场时间：");

		holder.state.setText(MathsUtil.formateTime(outTimeInfo.ParkDuration + ""));
		holder.parkname.setText(outTimeInfo.SectionName + "-" + outTimeInfo.AreaName + "-"+outTimeInfo.BerthCode);
		holder.entertime.setText(outTimeInfo.StartParkingTime);

		// ArrearsPrice must be a numeric string; an empty or non-numeric value makes parseDouble
		// throw NumberFormatException while binding.
		holder.price.setText("￥" + MathsUtil.formatMoneyData(Double.parseDouble(outTimeInfo.ArrearsPrice) + ""));

		holder.timelong.setText(outTimeInfo.EndParkingTime);

		holder.pay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, PayModeActivity.class);
				// Type 6 marks this overtime flow to PayModeActivity, as opposed to type 5 used by
				// PaymentListAdapter.
				intent.putExtra("type", 6);
				intent.putExtra("ordercode", outTimeInfo.ArrearsOrderCode);
				intent.putExtra("PayPrice", Double.parseDouble(outTimeInfo.ArrearsPrice));
				intent.putExtra("time", outTimeInfo.ParkDuration);
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	/**
	 * Caches the row's views so recycled rows skip findViewById.
	 */
	public class ViewHolder {
		TextView parkname;
		TextView price;
		TextView entertime;
		TextView timelong;
		TextView timelong_txt;
		TextView state_txt;
		TextView state;
		Button pay;
	}

}
