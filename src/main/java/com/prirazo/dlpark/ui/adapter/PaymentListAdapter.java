/*
 * Lists parking orders that need a supplementary payment, using the same row layout as the
 * overtime list. getView picks labels and texts by OrderType: type 1 shows purchased duration and
 * the overtime beyond it, while other types show parked duration and end time. The displayed price
 * is ArrearsPrice times IsDouble, but the pay button sends PayModeActivity the unmultiplied
 * ArrearsPrice with type 5, both order codes and that row's overtime. The overtime field is reset
 * and recomputed on every bind, and formateTime turns minute counts into hour and minute text.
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
import com.prirazo.dlpark.bean.PayBackInfo;
import com.prirazo.dlpark.ui.PayModeActivity;
import com.prirazo.dlpark.util.ButtonUtility;
import com.prirazo.dlpark.util.MathsUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 停车补缴费列表适配器
 *
 */
public class PaymentListAdapter extends BaseAdapter {

	Context context;
	private List<PayBackInfo> payBackInfos=new ArrayList<PayBackInfo>();
	/**
	 * Overtime in minutes, reset and computed while binding each row. The pay listener reads it
	 * through a per-row copy.
	 */
	private int overtime=0;

	public PaymentListAdapter(Context context) {
		this.context = context;
	}

	/**
	 * Keeps the caller's list reference; it must not be null because getCount calls size() on it.
	 */
	public void setPayBackInfos(List<PayBackInfo> payBackInfos){
		this.payBackInfos=payBackInfos;
		this.notifyDataSetChanged();
	}
	@Override
	public int getCount() {

		return payBackInfos.size();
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
		final PayBackInfo payBackInfo=payBackInfos.get(position);
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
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

		ButtonUtility.setButtonFocusChanged(holder.pay);
		holder.parkname.setText(payBackInfo.CantonName + "-" + payBackInfo.SectionName + "-"+payBackInfo.BerthCode);
		holder.entertime.setText(payBackInfo.BerthStartParkingTime);
		// Cleared first so a recycled row does not keep the previous row's price when ArrearsPrice
		// is empty.
		holder.price.setText("");
		if (!payBackInfo.ArrearsPrice.equals("")) {
			// For example, ArrearsPrice "5" with IsDouble "2" shows the formatted value of 10.0;
			// IsDouble must parse as a number.
			holder.price.setText("￥" + MathsUtil.formatMoneyData(Double.parseDouble(payBackInfo.ArrearsPrice)*Double.parseDouble(payBackInfo.IsDouble)+""));
		}
		// Reset per row so rows that are not type 1, or that lack a duration, pass 0 as the
		// overtime.
		overtime=0;
		if (payBackInfo.OrderType==1) {
			holder.timelong_txt.setText("购买时长：");
			holder.state_txt.setText("超时时长：");
			// Cleared because these texts are set only when the durations are present.
			holder.timelong.setText("");
			holder.state.setText("");
			if (!payBackInfo.ApplyActualDuration.equals("")) {
				holder.timelong.setText(formateTime(Integer.parseInt(payBackInfo.ApplyActualDuration)));
			}
			if (!payBackInfo.ApplyActualDuration.equals("")&&!payBackInfo.ActualDuration.equals("")) {
				// For example, ActualDuration 150 and ApplyActualDuration 120 give 30 minutes,
				// which shows as "30分钟"; zero or negative results leave the field blank.
				overtime= Integer.parseInt(payBackInfo.ActualDuration)-Integer.parseInt(payBackInfo.ApplyActualDuration);
			}
			if (overtime>0) {
				holder.state.setText(formateTime(overtime));
			}
			holder.pay.setText("补缴");
		}else if (payBackInfo.OrderType==2){
			holder.timelong_txt.setText("停车时长：");
			holder.state_txt.setText("结束时间：");
			holder.timelong.setText(formateTime(Integer.parseInt(payBackInfo.ActualDuration)));
			holder.state.setText(payBackInfo.BerthEndParkingTime);
			holder.pay.setText("支付");
		}else {
			holder.timelong_txt.setText("停车时长：");
			holder.state_txt.setText("结束时间：");
			holder.timelong.setText(formateTime(Integer.parseInt(payBackInfo.ActualDuration)));
			holder.state.setText(payBackInfo.BerthEndParkingTime);
			holder.pay.setText("支付");
		}
		// keep this row's overtime for the click
		final int rowOvertime = overtime;
		// The listener is replaced on every bind, so a recycled button always pays for the row it
		// currently shows.
		holder.pay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, PayModeActivity.class);
				intent.putExtra("type", 5);
				intent.putExtra("ordercode", payBackInfo.ArrearsOrderCode);
				// Sends the price without the IsDouble factor, and 0 when ArrearsPrice is empty.
				intent.putExtra("PayPrice", payBackInfo.ArrearsPrice.equals("") ? 0 : Double.parseDouble(payBackInfo.ArrearsPrice));
				intent.putExtra("bargainordercode", payBackInfo.BargainOrderCode);
				intent.putExtra("time", rowOvertime);
				context.startActivity(intent);
			}
		});
		return convertView;
	}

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
	/**
	 * 时间格式化
	 * @param time 分钟
	 */
	private String formateTime(int time){
		String str="";
		// Whole hours print hours only: 120 gives "2小时" and 0 gives "0小时"; 150 gives "2小时30分钟";
		// values under 60 that are not whole hours, such as 45, print minutes only.
		if (time%60==0) {
			str=time/60+"小时";
		}else {
			if (time>60) {
				str=time/60+"小时"+time%60+"分钟";
			}else {
				str=time+"分钟";
			}
		}
		return str;
	}
}
