/*
 * Shows a parking order passed in by Intent, lets the user pick a coupon, and then pays the order.
 * onCreate reads the order extras, fills the views and fetches the user's coupons to show how many
 * apply. Pressing pay starts a timer that sends REFRESH_ORDER to the handler every 3 seconds, and
 * each message asks the server whether the arrears order has finished; a 30-second delayed TIMEOUT
 * stops the polling if it has not. When the order is finished, the coupon state set by
 * onActivityResult decides between opening PayModeActivity and paying directly with requestPay.
 */
package com.prirazo.dlpark.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.prirazo.dlpark.R;
import com.prirazo.dlpark.bean.CouponInfo;
import com.prirazo.dlpark.bean.ResCoupon;
import com.prirazo.dlpark.bean.ResHavaArrear;
import com.prirazo.dlpark.bean.ResRecharge;
import com.prirazo.dlpark.bean.UserInfo;
import com.prirazo.dlpark.global.BaseActivity;
import com.prirazo.dlpark.global.Constants;
import com.prirazo.dlpark.http.OkHttpClient;
import com.prirazo.dlpark.util.ButtonUtility;
import com.prirazo.dlpark.util.ImageUtility;
import com.prirazo.dlpark.util.MathsUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class AfterOrderpayActivity extends BaseActivity {

    // 从Intent传入
    private String str_berthcode;
    private String str_parktime;
    private String str_parktimelong;
    /**
     * str_parkprice is parsed with Double.parseDouble when a coupon is chosen and when the order
     * finishes, so it must hold a number.
     */
    private String str_parkprice;
    private String str_ordercode;
    private String str_road; // 路段

    private Context context;
    @Bind(R.id.ic_common_back)
    ImageView back;
    @Bind(R.id.common_tiltle)
    TextView title;
    @Bind(R.id.common_backview)
    View backview;


    /**
     * REFRESH_ORDER makes the handler send one status request; TIMEOUT makes it stop polling and
     * tell the user to retry.
     */
    private static final int REFRESH_ORDER = 66;//刷新订单状态
    private static final int TIMEOUT = 88;//超过最大查询结果时间
    /**
     * Null whenever no polling runs. The pay button creates it only when it is null, so repeated
     * taps never start a second timer, and every stop path cancels it and sets it back to null.
     */
    private Timer order_timer = null;//定时查询订单状态
    /**
     * Set to true once the server reports the order finished; the delayed timeout runnable checks
     * it and then skips the TIMEOUT message.
     */
    private boolean hasfinished = false;

    @Bind(R.id.afterorderpay_parktime)
    TextView parktime;
    @Bind(R.id.afterorderpay_parktimelong)
    TextView parktimelong;
    @Bind(R.id.afterorderpay_parkprice)
    TextView parkprice;
    @Bind(R.id.afterorderpay_berthcode)
    TextView berthcode;
    @Bind(R.id.afterorderpay_parkroad)
    TextView parkroad;

    // 优惠券列表
    @Bind(R.id.afterorderpay_couponview)
    View couponview;
    @Bind(R.id.afterorderpay_coupontext)
    TextView coupontext;

    // 优惠券抵消
    @Bind(R.id.afterorderpay_couponpaytext)
    TextView couponpaytext;

    @Bind(R.id.afterorderpay_btnpay)
    Button btnpay;

    // 优惠券选择
    private int VoucherID = -1;//优惠券id
    /**
     * -1 means no coupon of that kind. onActivityResult sets at most one of VoucherID and VPNMId
     * to a real id and the other to -1.
     */
    private int VPNMId = -1;//月票券id
    private int vouchertype = 0;//0:无优惠券 1：满减券  2：月票券
    @Bind(R.id.afterorderpay_couponarrow)
    ImageView couponarrow;
    private ResHavaArrear resHavaArrear;
    /**
     * Amount the chosen coupon deducts, 0 when none is chosen; it is sent as FreePrice.
     */
    private double couponprice;
    /**
     * true while a balance remains after the coupon, so a finished order goes to PayModeActivity;
     * false when the coupon covers the whole price, so requestPay settles it directly.
     */
    private Boolean paystate = true;

    //选择优惠券的请求码
    public static final int REQUEST_VOUCHER = 77;
    /**
     * Starts as the size of couponInfos and is then lowered by setAvailableCount; the cancel
     * branch of onActivityResult shows it again.
     */
    private int AvailableCount;//可用优惠券的数量

    /**
     * reduceinfos holds the discount coupons whose PaymentType is not 1; couponInfos holds those
     * first, then the Items entries whose PaymentType is 0 or 2.
     */
    private List<CouponInfo> reduceinfos = new ArrayList<CouponInfo>();
    private List<CouponInfo> couponInfos = new ArrayList<CouponInfo>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_afterorderpay);
        context = this;
        ButterKnife.bind(this);
        setFinishStyle(FinishStyle.FINISH_POP);
        str_berthcode = getIntent().getStringExtra("berthcode");
        str_parktime = getIntent().getStringExtra("parktime");
        str_parktimelong = getIntent().getStringExtra("parktimelong");
        str_parkprice = getIntent().getStringExtra("parkprice");
        str_ordercode = getIntent().getStringExtra("ordercode");
        str_road = getIntent().getStringExtra("sectionname");
        // Runs after ButterKnife.bind and after the extras are read, because it writes those
        // values into the bound views.
        initViews();
        requestVoucherInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopping the timer and clearing all handler messages and runnables ensures that no poll,
        // network call or timeout toast fires after the activity is gone.
        if (order_timer != null) {
            order_timer.cancel();
            order_timer = null;
        }
        handler.removeCallbacksAndMessages(null);
    }

    private void initViews() {
        title.setText("支付");
        ButtonUtility.setButtonFocusChanged(btnpay);


        berthcode.setText(str_berthcode);
        parktime.setText(str_parktime);
        parktimelong.setText(str_parktimelong);
        parkprice.setText("￥" + str_parkprice);
        parkroad.setText(str_road);

        // Each tap first drops all pending handler work, including the previous tap's 30-second
        // timeout, so the timeout restarts from this tap. The timer starts only when none is
        // running; it fires at once (delay 0) and then every 3000 ms.
        btnpay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 之前点击的超时计时作废
                handler.removeCallbacksAndMessages(null);
                //定时器 3秒请求服务器订单欠费的状态
                if (order_timer == null) {
                    order_timer = new Timer();
                    order_timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            // The task runs on the timer's own thread. Sending a message moves the
                            // request onto the thread the handler was created on, which is the
                            // thread that built the activity.
                            handler.sendEmptyMessage(REFRESH_ORDER);
                        }
                    }, 0, 3000);
                }
                // 30秒后订单仍未完成则停止查询
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Example: a tap at 0 s polls at 0, 3, … 27 and 30 s; at 30 s, if no
                        // response has reported the order finished, TIMEOUT cancels the timer.
                        if (!hasfinished) {
                            handler.sendEmptyMessage(TIMEOUT);
                        }
                    }
                }, 1000 * 30);
            }
        });

        couponview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker receives the current selection: CouponId when vouchertype is 1,
                // otherwise VPNMId, which is -1 when nothing is chosen. It also receives the price
                // and applytype 2, and its result returns under REQUEST_VOUCHER.
                Intent i = new Intent(context, VouchersSelActivity.class);
                i.putExtra("vouchertype", vouchertype);
                if (vouchertype == 1) {
                    i.putExtra("CouponId", VoucherID);
                } else {
                    i.putExtra("VPNMId", VPNMId);
                }
                i.putExtra("parkprice", str_parkprice);
                i.putExtra("applytype", 2);
                startActivityForResult(i, REQUEST_VOUCHER);
                overridePendingTransition(R.anim.slide_in_right,
                        R.anim.slide_out_left);
            }
        });
        backview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        backview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                ImageUtility.setImageAlpha(back, motionEvent.getAction());
                // Returning false leaves the event unconsumed, so the click listener above still
                // runs after the back icon's alpha changes.
                return false;
            }
        });
    }

    // 设置优惠券可用的数目
    private void setAvailableCount() {
        // Lowers the count by one for each discount coupon whose FSMoney threshold exceeds the
        // park price. Example: with price 5 and coupons at 10 and 3, the count drops by one. An
        // entry whose numbers fail to parse is skipped by the empty catch, so the count stays the
        // same for it.
        for (CouponInfo couponInfo : reduceinfos) {
            try {
                if (couponInfo.PaymentType != 1) {
                    if (Double.parseDouble(couponInfo.FSMoney) > Double.parseDouble(str_parkprice)) {
                        AvailableCount--;
                    }
                }
            } catch (Exception e) {

            }
        }
        coupontext.setText(AvailableCount + "张可用");
    }


    private void requestOrderHaveArrears() {
        JSONObject params = new JSONObject();
        try {
            params.put("AccessToken",
                    UserInfo.sharedUserInfo().AccessToken);
            params.put("CityCode", Constants.citycode);
            // The order code from the Intent identifies the order whose arrears status is polled.
            params.put("BargainOrder", str_ordercode);


        } catch (JSONException e) {
            e.printStackTrace();
        }

        OkHttpClient.post(new OkHttpClient.OnApiResponse() {
            @Override
            public void onSuccess(Object object) {
                resHavaArrear = (ResHavaArrear) object;
                if (resHavaArrear.Data.status.equals("1")) {//请求成功
                    // The timer check means that only the first finished response acts. That
                    // response cancels the timer and sets it to null, so later responses still in
                    // flight, or any response arriving after polling stopped, are ignored.
                    if (resHavaArrear.Data.code.equals("finished") && order_timer != null) {
                        //欠费订单已完成
                        order_timer.cancel();
                        order_timer = null;
                        hasfinished = true;
                        if (paystate) {
                            Intent i = new Intent(context, PayModeActivity.class);
                            // PayModeActivity gets the full price plus FreePrice and the coupon
                            // ids, not the reduced amount shown on screen.
                            i.putExtra("PayPrice", Double.parseDouble(str_parkprice));
                            i.putExtra("ArrearsOrderCode", resHavaArrear.Data.data.ArrearsOrderCode);
                            i.putExtra("BargainOrderCode", str_ordercode);
                            i.putExtra("parktimelong", str_parktimelong);
                            // 传递优惠券参数
                            i.putExtra("FreePrice", couponprice);
                            i.putExtra("VoucherID", VoucherID);
                            i.putExtra("VPNMId", VPNMId);
                            i.putExtra("type", 1);
                            pushActivity(i);
                        } else {
                            requestPay();
                        }
                    }
                } else if (resHavaArrear.Data.status.equals("0")) {
                    toast(resHavaArrear.Data.msg);
                    if (order_timer != null) {
                        order_timer.cancel();
                        order_timer = null;
                    }
                }

            }

            @Override
            public void onFailure(String e) {
                toast(e);
                // A failed request stops polling, and the user must tap pay again to restart it.
                if (order_timer != null) {
                    order_timer.cancel();
                    order_timer = null;
                }

            }
        }, "https://203.0.113.10:3094/api/Transaction/OrderHaveArrears", new ResHavaArrear(), params, context);
    }

    // 请求优惠券列表
    private void requestVoucherInfo() {

        JSONObject params = new JSONObject();
        try {
            params.put("AccessToken",
                    UserInfo.sharedUserInfo().AccessToken);
            // Asks for the first page (lastID 0) of up to 10 coupons with VoucherStatus 1.
            params.put("pageSize", 10);
            params.put("VoucherStatus", 1);
            params.put("lastID", 0);


        } catch (JSONException e) {
            e.printStackTrace();
        }

        OkHttpClient.post(new OkHttpClient.OnApiResponse() {
            @Override
            public void onSuccess(Object object) {
                ResCoupon res = (ResCoupon) object;
                // Lists are filled only when RetCode is 0; otherwise the coupon row keeps its
                // layout text.
                if (res.RetCode == 0) {
                    // 优先使用 满减券
                    for (CouponInfo couponInfo : res.Data.DiscountData) {
                        if (couponInfo.PaymentType != 1) {
                            reduceinfos.add(couponInfo);
                        }
                    }
                    // 先把满减券放进去
                    for (CouponInfo couponInfo : reduceinfos) {
                        couponInfos.add(couponInfo);
                    }
                    // From Items, entries with PaymentType 0 or 2 are kept and all others are
                    // dropped.
                    for (CouponInfo couponInfo : res.Data.Items) {
                        if (couponInfo.PaymentType != 0) {
                            if (couponInfo.PaymentType == 2) {
                                couponInfos.add(couponInfo);
                            }
                        } else {
                            couponInfos.add(couponInfo);
                        }
                    }
                    // A server count of 0 hides the arrow and disables the coupon row; otherwise
                    // the locally built list sets the count.
                    if (res.Data.AvailableCount == 0) {
                        coupontext.setText("无可用优惠券");
                        couponarrow.setVisibility(View.GONE);
                        couponview.setEnabled(false);
                    } else {
                        AvailableCount = couponInfos.size();
                        setAvailableCount();
                    }
                }
            }

            @Override
            public void onFailure(String e) {
                toast(e);
            }
        }, "https://203.0.113.10:3094/api/Parkings/GetVoucherInfo", new ResCoupon(), params, context);
    }

    // 优惠券抵扣全部费用时直接支付
    private void requestPay() {
        JSONObject params = new JSONObject();
        try {
            params.put("AccessToken",
                    UserInfo.sharedUserInfo().AccessToken);
            params.put("PayPrice", str_parkprice);//价格
            // resHavaArrear is always filled here, because requestPay runs only from the finished
            // branch of the status response.
            params.put("ordercode", resHavaArrear.Data.data.ArrearsOrderCode);//欠费单的id号
            params.put("bargainordercode", str_ordercode);    //原单id号
            params.put("trade_type", "1");//交易类型
            params.put("paytype", 1);         //支付类型
            // 优惠券参数项 首次请求 没有为-1
            params.put("VoucherID", VoucherID);//抵用券id
            params.put("VPNMId", VPNMId);//月票卷id
            // The full price and the coupon amount are sent separately, so the server applies the
            // deduction.
            params.put("FreePrice", couponprice + "");
            params.put("FreeTime", 0);
            params.put("citycode", Constants.citycode);//城市编码
        } catch (JSONException e) {
            e.printStackTrace();
        }

        OkHttpClient.post(new OkHttpClient.OnApiResponse() {
            @Override
            public void onSuccess(Object object) {
                ResRecharge res = (ResRecharge) object;
                // On RetCode 0 the user is returned to MainnewActivity; a non-zero RetCode shows
                // nothing.
                if (res.RetCode == 0) {

                    toast("订单已完成");
                    Intent i = new Intent(context, MainnewActivity.class);
                    dismissToActivity(i);
                }
            }

            @Override
            public void onFailure(String e) {
                toast(e);
            }
        }, "https://203.0.113.10:3094/api/Transaction/ArrearsLastPay", new ResRecharge(), params, context);

    }


    /**
     * Runs REFRESH_ORDER and TIMEOUT on the thread that created the activity, so the timer thread
     * never touches views or starts requests itself.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == REFRESH_ORDER) {
                requestOrderHaveArrears();
            } else if (msg.what == TIMEOUT) {
                //timeout
                if (order_timer != null) {
                    order_timer.cancel();
                    order_timer = null;
                }
                toast("订单未正常结束，请重试");
            }
        }
    };


    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the coupon picker is handled; a "cancel" extra resets the screen
        // and all coupon state to no coupon.
        if (resultCode == RESULT_OK && requestCode == REQUEST_VOUCHER) {
            // 接收数据时 判断是停车券还是满分券
            if (data.hasExtra("cancel")) {
                couponpaytext.setText("停车计费");
                parkprice.setText("￥" + str_parkprice);
                coupontext.setText(AvailableCount + "张可用");
                btnpay.setText("马上付款");
                VoucherID = -1;
                VPNMId = -1;
                couponprice = 0;
                paystate = true;
            } else {
                // 可使用优惠 先初始化得到 有没有停车券 优惠券id 费用
                vouchertype = data.getIntExtra("type", 1);
                // Missing extras default to type 1 and an amount of 0.
                couponprice = data.getDoubleExtra("amount", 0d);
                if (vouchertype == 1) {
                    VoucherID = data.getIntExtra("Id", 0);
                    VPNMId = -1;
                } else if (vouchertype == 2) {
                    VoucherID = -1;
                    VPNMId = data.getIntExtra("Id", 0);
                }
                coupontext.setText("-" + couponprice + "元");
                couponpaytext.setText("还需支付");
                // Example: price "10" with a coupon of 3 shows ￥7 through formatMoneyData and
                // keeps paystate true. A coupon of 12 shows ￥0.00 and sets paystate false, so the
                // finished order is paid through requestPay.
                if (Double.parseDouble(str_parkprice) - couponprice > 0) {
                    parkprice.setText("￥" + MathsUtil.formatMoneyData(Double.parseDouble(str_parkprice) - couponprice + ""));
                    btnpay.setText("马上付款");
                    paystate = true;
                } else {
                    parkprice.setText("￥0.00");
                    btnpay.setText("马上付款");
                    paystate = false;
                }
            }
        }
    }

}
