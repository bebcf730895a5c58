/*
 * Shows the user's unused coupons, one row each with its validity range and amount. setCouponInfos
 * swaps in a new list and triggers a redraw. getView recycles rows through a ViewHolder kept in
 * the view tag, and it fills both texts on every bind.
 */
package com.prirazo.dlpark.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prirazo.dlpark.R;
import com.prirazo.dlpark.bean.CouponInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 未使用的优惠券列表适配器
 *
 */

public class UnuseCouponListAdapter extends BaseAdapter {

    private Context context;
    /**
     * Starts empty, so the list shows no rows until setCouponInfos is called; a null argument
     * there would make getCount throw.
     */
    private List<CouponInfo> couponInfos = new ArrayList<>();

    public UnuseCouponListAdapter(Context context) {
        this.context = context;
    }

    public void setCouponInfos(List<CouponInfo> couponInfos) {
        this.couponInfos = couponInfos;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return couponInfos.size();
    }

    @Override
    public Object getItem(int position) {
        // Always returns null, so callers get a coupon only from the list they passed in, by
        // position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CouponInfo couponInfo = couponInfos.get(position);
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_unusecouponlist, null);
            holder.duration = convertView.findViewById(R.id.item_unusecoupon_duration);
            holder.price = convertView.findViewById(R.id.item_ununsecoupon_price);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // For example, EffTime "A" and FailureTime "B" show as "使用期限：A-B".
        holder.duration.setText("使用期限：" + couponInfo.EffTime + "-" + couponInfo.FailureTime);
        // Amount is shown as given, without a currency sign or formatting.
        holder.price.setText(couponInfo.Amount);
        return convertView;
    }

    public class ViewHolder {
        TextView duration;
        TextView price;
    }
}
