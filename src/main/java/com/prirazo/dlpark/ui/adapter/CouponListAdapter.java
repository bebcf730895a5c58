/*
 * Fills the rows of the voucher layout from a list of coupons, with the row's check box hidden.
 * setCouponInfos replaces the list and redraws. getCount follows that list, and getView writes
 * each coupon's validity period, type image and amount into its row. Coupons of type 2 also show a
 * minimum spend and use their reduction amount.
 */
package com.prirazo.dlpark.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirazo.dlpark.R;
import com.prirazo.dlpark.bean.CouponInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 可使用的优惠券和满减券列表适配器
 */
public class CouponListAdapter extends BaseAdapter {

    private Context context;
    /**
     * Starts empty, so the list shows no rows until setCouponInfos is called.
     */
    private List<CouponInfo> couponInfos = new ArrayList<>();

    public CouponListAdapter(Context context) {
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
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CouponInfo couponInfo = couponInfos.get(position);
        // The check box is hidden only when a row is first inflated; recycled rows come from this
        // adapter too, so they already have it hidden.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_vouchers_sel, null);
            convertView.findViewById(R.id.item_vouchers_check).setVisibility(View.GONE);
        }
        TextView price = convertView.findViewById(R.id.item_vouchers_price);
        TextView reduce = convertView.findViewById(R.id.item_vouchers_reduce);
        ImageView type = convertView.findViewById(R.id.item_vouchers_type);
        ((TextView) convertView.findViewById(R.id.item_vouchers_duration))
                .setText("使用期限：" + couponInfo.EffTime + "至" + couponInfo.FailureTime);
        // Both branches set the reduce line's visibility because a recycled row may come from the
        // other type. Example: a type 2 coupon with FSMoney 20 and VPMoney 3 shows "满20元可用" and
        // the price 3.
        if (couponInfo.type == 2) {
            type.setImageResource(R.mipmap.bg_reducetext);
            reduce.setVisibility(View.VISIBLE);
            reduce.setText("满" + couponInfo.FSMoney + "元可用");
            price.setText(couponInfo.VPMoney);
        } else {
            type.setImageResource(R.mipmap.bg_coupontext);
            reduce.setVisibility(View.GONE);
            price.setText(couponInfo.Amount);
        }
        return convertView;
    }
}
