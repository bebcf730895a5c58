/*
 * Lets the user pick at most one voucher from a paged server list and hands the choice back to the
 * calling activity. onCreate reads the preselected id, its kind, the park price and the apply type
 * from the Intent, and then requestVoucherInfo posts a paged query. Each response appends unseen
 * plain vouchers (type 1) and puts qualifying discount vouchers (type 2) at the head of
 * couponInfos. It then rebuilds isSelected by position so that the preselected id is checked. Taps
 * in the adapter keep the choice single and copy the voucher's id, amount, threshold and kind into
 * fields that the confirm button puts in the result Intent.
 */
package com.prirazo.dlpark.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.prirazo.dlpark.R;
import com.prirazo.dlpark.bean.CouponInfo;
import com.prirazo.dlpark.bean.ResCoupon;
import com.prirazo.dlpark.bean.UserInfo;
import com.prirazo.dlpark.global.BaseActivity;
import com.prirazo.dlpark.http.OkHttpClient;
import com.prirazo.dlpark.util.ButtonUtility;
import com.prirazo.dlpark.util.ImageUtility;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class VouchersSelActivity extends BaseActivity{
    @Bind(R.id.ic_common_back) ImageView back;
    @Bind(R.id.common_backview) View backview;
    @Bind(R.id.vouchers_list) PullToRefreshListView vouchers_list;
    @Bind(R.id.common_tiltle) TextView title;
    @Bind(R.id.vouchers_sure) Button sure;
    private VouchersAdapter adapter;
    private Context context;
    /**
     * Merged list the adapter shows; it grows across pages and is never cleared, and prepending
     * discount vouchers shifts every existing position.
     */
    private List<CouponInfo> couponInfos = new ArrayList<CouponInfo>();
    /**
     * Discount vouchers from the latest response only; each page replaces this list rather than
     * merging into it.
     */
    private List<CouponInfo> reduceinfos = new ArrayList<CouponInfo>();
    /**
     * Paging cursor sent as lastID; it starts at 0 and takes the server's lastID after each
     * successful page.
     */
    private int LastID;
    /**
     * Checked state keyed by list position; rebuilt for every index after each page, and at most
     * one entry is true after a tap.
     */
    private Map<Integer, Boolean> isSelected;
    private String parkprice = "";
    /**
     * True while a voucher is selected; decides whether confirm returns the selection or a cancel
     * flag.
     */
    private Boolean Ischerk = false;

    /**
     * Selected voucher's id: a VoucherId when vouchertype is 1, otherwise a VPNMId; -1 means
     * nothing selected.
     */
    private int selId;
    /**
     * Face value of the selection: Amount for type 1, VPMoney for type 2.
     */
    private double selamount;
    /**
     * Spend threshold of a selected discount voucher; only type 2 selections set it.
     */
    private double FSMoney;
    /**
     * Kind of the current selection (1 or 2); seeded from the Intent and overwritten when a row is
     * tapped.
     */
    private int vouchertype;
    /**
     * Payment type a voucher must match unless the voucher's own PaymentType is 0, which fits any.
     */
    private int applytype;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vouchersel);
        context = this;
        setFinishStyle(FinishStyle.FINISH_POP);

        ButterKnife.bind(this);
        // The kind decides which extra holds the preselected id; a missing vouchertype defaults to
        // 0 and so reads VPNMId, and a missing id gives -1, which pre-checks nothing.
        vouchertype = getIntent().getIntExtra("vouchertype", 0);
        if (vouchertype == 1) {
            selId = getIntent().getIntExtra("CouponId", -1);
        } else {
            selId = getIntent().getIntExtra("VPNMId", -1);
        }
        // May be null, in which case discount vouchers are not filtered by threshold.
        parkprice = getIntent().getStringExtra("parkprice");
        applytype = getIntent().getIntExtra("applytype",0);
        initViews();
        // First page is requested with LastID still 0.
        requestVoucherInfo();
    }


    private void initViews(){
        vouchers_list.setShowIndicator(false);
        title.setText("请选择优惠券");
        isSelected = new HashMap<Integer, Boolean>();
        ButtonUtility.setButtonFocusChanged(sure);
        adapter = new VouchersAdapter();
        vouchers_list.setAdapter(adapter);

        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // With no selection the caller gets cancel=1 in place of id and amounts; both
                // branches return RESULT_OK.
                if (Ischerk) {
                    intent.putExtra("Id", selId);
                    intent.putExtra("amount", selamount);
                    intent.putExtra("FSMoney", FSMoney);
                    intent.putExtra("type", vouchertype);
                } else {
                    intent.putExtra("cancel", 1);
                }
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        // Pull-down does nothing; only pull-up loads the next page from the current LastID.
        vouchers_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                refreshView.getLoadingLayoutProxy(false, true).setPullLabel("上拉刷新...");
                refreshView.getLoadingLayoutProxy(false, true).setReleaseLabel("放开以刷新...");
                refreshView.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在载入...");
                requestVoucherInfo();
            }
        });

        backview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VouchersSelActivity.this.finish();
            }
        });

        backview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                ImageUtility.setImageAlpha(back, motionEvent.getAction());
                // Returning false lets the click listener still run after the alpha feedback.
                return false;
            }
        });

    }
    private void requestVoucherInfo() {
        JSONObject params = new JSONObject();
        try {
            params.put("AccessToken", UserInfo.sharedUserInfo().AccessToken);
            params.put("pageSize", 10);
            params.put("VoucherStatus", 1);
            params.put("lastID", LastID);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpClient.post(new OkHttpClient.OnApiResponse() {
            @Override
            public void onSuccess(final Object response) {
                ResCoupon res = (ResCoupon) response;
                // Stops the refresh spinner before any checks, so it stops even when RetCode is
                // non-zero.
                vouchers_list.onRefreshComplete();
                // A non-zero RetCode or null Items leaves the list, cursor and selection
                // unchanged; an empty Items page also skips the discount list.
                if (res.RetCode == 0 && res.Data.Items != null) {
                    LastID = res.Data.lastID;
                    reduceinfos = res.Data.DiscountData;
                    if (res.Data.Items.size() > 0) {
                        for (CouponInfo couponinfo : res.Data.Items) {
                            // Skips a voucher whose VoucherId is already listed, so a page fetched
                            // again adds no duplicates.
                            if (!contains(couponinfo, 1)) {
                                couponinfo.type = 1;
                                // PaymentType 0 fits any payment; otherwise it must equal
                                // applytype. Example: with applytype 2, PaymentType 0 and 2 are
                                // kept and 1 is dropped.
                                if (couponinfo.PaymentType != 0) {
                                    if (couponinfo.PaymentType == applytype) {
                                        couponInfos.add(couponinfo);
                                    }
                                } else {
                                    couponInfos.add(couponinfo);
                                }

                            }
                        }
                        // discount vouchers go to the top of the list
                        for (CouponInfo couponinfo : reduceinfos) {
                            if (!contains(couponinfo, 2)) {
                                couponinfo.type = 2;
                                if (parkprice != null) {
                                    // Keeps a discount voucher only if its threshold does not
                                    // exceed the park price; e.g. FSMoney "20" with parkprice "15"
                                    // is dropped, "10" is kept.
                                    if (Double.parseDouble(couponinfo.FSMoney) <= Double.parseDouble(parkprice)) {
                                        if (couponinfo.PaymentType != 0) {
                                            if (couponinfo.PaymentType == applytype) {
                                                // Inserting at 0 reverses response order: discount
                                                // items D1, D2 end up as D2, D1 ahead of everything
                                                // already listed.
                                                couponInfos.add(0, couponinfo);
                                            }
                                        } else {
                                            couponInfos.add(0, couponinfo);
                                        }

                                    }
                                } else {
                                    if (couponinfo.PaymentType != 0) {
                                        if (couponinfo.PaymentType == applytype) {
                                            couponInfos.add(0, couponinfo);
                                        }
                                    } else {
                                        couponInfos.add(0, couponinfo);
                                    }

                                }
                            }
                        }

                        // Because prepending shifts positions, the whole map is rebuilt from ids;
                        // after a tap, selId and vouchertype hold the tapped voucher, so the same
                        // voucher stays checked at its new position. Ischerk is only set true
                        // here, never cleared.
                        for (int k = 0; k < couponInfos.size(); k++) {
                            if (vouchertype == 1) {
                                // Type 1 matches by VoucherId and takes Amount; the else branch
                                // matches VPNMId and also sets FSMoney.
                                if (couponInfos.get(k).VoucherId == selId) {
                                    isSelected.put(k, true);
                                    Ischerk = true;
                                    selamount = Double.parseDouble(couponInfos.get(k).Amount);
                                } else {
                                    isSelected.put(k, false);
                                }
                            } else {
                                if (couponInfos.get(k).VPNMId == selId) {
                                    isSelected.put(k, true);
                                    Ischerk = true;
                                    selamount = Double.parseDouble(couponInfos.get(k).VPMoney);
                                    FSMoney = Double.parseDouble(couponInfos.get(k).FSMoney);
                                } else {
                                    isSelected.put(k, false);
                                }
                            }
                        }

                        adapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onFailure(final String responseString) {
                vouchers_list.onRefreshComplete();
                toast(responseString);
            }

        }, "https://203.0.113.10:3094/api/Parkings/GetVoucherInfo", new ResCoupon(), params, context);
    }

    /**
     * Linear scan of couponInfos by the id field for the given kind, compared against every listed
     * item whatever its own type; any other voucherType returns false.
     */
    private Boolean contains(CouponInfo couponInfo, int voucherType) {
        if (voucherType == 1) {
            for (CouponInfo item:couponInfos) {
                if (couponInfo.VoucherId == item.VoucherId)
                    return true;
            }
        } else if (voucherType == 2) {
            for (CouponInfo item:couponInfos) {
                if (couponInfo.VPNMId == item.VPNMId)
                    return true;
            }
        }

        return false;
    }

    /**
     * Renders couponInfos rows and handles selection taps, reading and writing the activity's
     * fields directly.
     */
    protected class   VouchersAdapter extends BaseAdapter{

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
            // The row id is its position in couponInfos.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final CouponInfo couponInfo = couponInfos.get(position);
            ViewHolder viewHolder = null;
            // Rows are recycled through the ViewHolder tag, so every displayed field is set again
            // below for each position.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_vouchers_sel, null);
                viewHolder = new ViewHolder();

                viewHolder.duration = convertView.findViewById(R.id.item_vouchers_duration);
                viewHolder.price = convertView.findViewById(R.id.item_vouchers_price);
                viewHolder.checkBox = convertView.findViewById(R.id.item_vouchers_check);
                viewHolder.type = convertView.findViewById(R.id.item_vouchers_type);
                viewHolder.reduce = convertView.findViewById(R.id.item_vouchers_reduce);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            viewHolder.duration.setText("使用期限：" + couponInfo.EffTime + "至" + couponInfo.FailureTime);
            // Type 1 hides the reduce line and shows Amount; type 2 shows the threshold line and
            // VPMoney as price.
            if (couponInfo.type == 1) {
                viewHolder.type.setImageResource(R.mipmap.bg_coupontext);
                viewHolder.reduce.setVisibility(View.GONE);
                viewHolder.price.setText(couponInfo.Amount);
            } else if (couponInfo.type == 2) {
                viewHolder.type.setImageResource(R.mipmap.bg_reducetext);
                viewHolder.reduce.setVisibility(View.VISIBLE);
                viewHolder.reduce.setText("满" + couponInfo.FSMoney + "元可用");
                viewHolder.price.setText(couponInfo.VPMoney);
            }

            // Relies on isSelected holding an entry for every position, which the response loop
            // fills.
            viewHolder.checkBox.setChecked(isSelected.get(position));

            // Listeners are recreated on each bind so they capture this row's position and
            // voucher.
            viewHolder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Single choice: every entry is cleared, then the tapped one gets the inverse
                    // of its old state. Example: with position 1 checked, tapping 1 leaves none
                    // checked and tapping 2 leaves only 2 checked.
                    Boolean isChecked = !isSelected.get(position);
                    for (Integer p : isSelected.keySet()) {
                        isSelected.put(p, false);
                    }
                    isSelected.put(position, isChecked);
                    notifyDataSetChanged();
                    if (isChecked) {
                        Ischerk = true;
                        vouchertype = couponInfo.type;
                        if (couponInfo.type == 1) {
                            selamount = Double.parseDouble(couponInfo.Amount);
                            selId = couponInfo.VoucherId;
                        } else if (couponInfo.type == 2){
                            selamount = Double.parseDouble(couponInfo.VPMoney);
                            FSMoney = Double.parseDouble(couponInfo.FSMoney);
                            selId = couponInfo.VPNMId;
                        }
                    } else {
                        // Deselecting clears selId and selamount but leaves FSMoney and
                        // vouchertype as they were.
                        Ischerk = false;
                        selamount = 0;
                        selId = -1;
                    }
                }
            });

            // Row taps repeat the checkbox logic, so either target toggles the selection.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                        Boolean isChecked = !isSelected.get(position);
                        for (Integer p : isSelected.keySet()) {
                            isSelected.put(p, false);
                        }
                        isSelected.put(position, isChecked);
                        notifyDataSetChanged();
                        if (isChecked) {
                            Ischerk = true;
                            vouchertype = couponInfo.type;
                            if (couponInfo.type == 1) {
                                selamount = Double.parseDouble(couponInfo.Amount);
                                selId = couponInfo.VoucherId;
                            } else if (couponInfo.type == 2){
                                selamount = Double.parseDouble(couponInfo.VPMoney);
                                FSMoney = Double.parseDouble(couponInfo.FSMoney);
                                selId = couponInfo.VPNMId;
                            }
                        } else {
                            Ischerk = false;
                            selamount = 0;
                            selId = -1;
                        }
                }
            });

            return convertView;
        }


        /**
         * Caches row subviews so recycled rows skip findViewById.
         */
        public class ViewHolder {
            TextView duration;
            TextView price;
            CheckBox checkBox;
            ImageView type;
            TextView reduce;
        }
    }
}
