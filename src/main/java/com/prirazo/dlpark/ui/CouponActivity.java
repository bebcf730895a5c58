/*
 * Shows the user's coupons under two tabs, usable and unusable, each a pull-to-refresh list with
 * its own adapter and its own accumulated list. requestVoucherInfo posts the current tab status
 * with that tab's paging cursor. Its callback tags the returned entries, merges the ones not yet
 * present into the tab's list through contains, stores the new cursor and counts, and switches
 * between the list and the empty view. Tab clicks change VoucherStatus and visibility. The
 * unusable tab is fetched only on its first visit, tracked by isget, and after that shows what is
 * cached.
 */
package com.prirazo.dlpark.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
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
import com.prirazo.dlpark.ui.adapter.CouponListAdapter;
import com.prirazo.dlpark.ui.adapter.UnuseCouponListAdapter;
import com.prirazo.dlpark.util.ImageUtility;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CouponActivity extends BaseActivity{

	private Context context;

	@Bind(R.id.ic_common_back)
	ImageView back;
	@Bind(R.id.common_backview)
	View backview;
	@Bind(R.id.common_tiltle)
	TextView title;
	@Bind(R.id.coupon_useview)
	View useview;
	@Bind(R.id.coupon_unuseview)
	View unuseview;
	@Bind(R.id.coupon_usetext)
	TextView usetext;
	@Bind(R.id.coupon_unusetext)
	TextView unusetext;
	@Bind(R.id.coupon_useline)
	View useline;
	@Bind(R.id.coupon_notice)
	View notice;
	@Bind(R.id.coupon_unuseline)
	View unuseline;
	@Bind(R.id.coupon_uselist)
	PullToRefreshListView uselist;
	@Bind(R.id.coupon_unuselist)
	PullToRefreshListView unuselist;
	@Bind(R.id.coupon_empty)
	View empty;

	private CouponListAdapter couponListAdapter;
	private UnuseCouponListAdapter unuseCouponListAdapter;
	/**
	 * Grows across pages and is only ever added to, never cleared; the usable tab shows this list,
	 * and contains checks it for duplicates.
	 */
	private List<CouponInfo> useCouponInfos = new ArrayList<>();
	private List<CouponInfo> unuseCouponInfos = new ArrayList<>();
	/**
	 * Replaced by each successful response, so it holds only the latest page's entries, unlike the
	 * two accumulating lists.
	 */
	private List<CouponInfo> reduceinfos = new ArrayList<>();
	private List<CouponInfo> couponInfos = new ArrayList<>();
	/**
	 * Paging cursors, one per tab; each is sent as lastID and then overwritten with the lastID
	 * from that tab's response.
	 */
	private int avalastID = 0;
	private int dislastID = 0;

	private int VoucherStatus = 1; //可使用：1；不可使用：0；
	/**
	 * Becomes true once the unusable tab has had a usable answer, either a success or an empty
	 * RetCode 4 result; until then, clicking that tab triggers a request.
	 */
	private Boolean isget = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_coupon);
		context = this;
		setFinishStyle(FinishStyle.FINISH_POP);
		// Must come before initViews, which dereferences the bound fields; the first request then
		// loads the default usable tab.
		ButterKnife.bind(this);
		initViews();
		requestVoucherInfo();
	}

	private void initViews(){
		title.setText("我的优惠券");
		uselist.setShowIndicator(false);
		unuselist.setShowIndicator(false);
		couponListAdapter = new CouponListAdapter(context);
		unuseCouponListAdapter = new UnuseCouponListAdapter(context);
		uselist.setAdapter(couponListAdapter);
		unuselist.setAdapter(unuseCouponListAdapter);
		// The usable tab is the default, so the unusable list starts hidden but still takes up its
		// layout space.
		unuselist.setVisibility(View.INVISIBLE);
		// Only pulling up loads more, by calling the same request with the current cursor; pulling
		// down does nothing. The labels are set on the footer loading layout each time before the
		// request.
		uselist.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				refreshView.getLoadingLayoutProxy(false,true).setPullLabel("上拉刷新...");//上拉距离不够显示的文字
				refreshView.getLoadingLayoutProxy(false,true).setReleaseLabel("放开以刷新...");//达到足够距离后显示的文字
				refreshView.getLoadingLayoutProxy(false,true).setRefreshingLabel("正在载入...");//正在请求时显示的文字
				requestVoucherInfo();
			}
		});
		unuselist.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				refreshView.getLoadingLayoutProxy(false,true).setPullLabel("上拉刷新...");//上拉距离不够显示的文字
				refreshView.getLoadingLayoutProxy(false,true).setReleaseLabel("放开以刷新...");//达到足够距离后显示的文字
				refreshView.getLoadingLayoutProxy(false,true).setRefreshingLabel("正在载入...");//正在请求时显示的文字
				requestVoucherInfo();
			}
		});

		useview.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				VoucherStatus = 1;
				useline.setVisibility(View.VISIBLE);
				unuseline.setVisibility(View.GONE);
				// Switching back to the usable tab never requests; it only shows the cached list,
				// or the empty view if the list has nothing.
				if(useCouponInfos.size()>0){
					uselist.setVisibility(View.VISIBLE);
					empty.setVisibility(View.GONE);
				}else{
					uselist.setVisibility(View.GONE);
					empty.setVisibility(View.VISIBLE);
				}
				unuselist.setVisibility(View.GONE);
			}
		});

		unuseview.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				VoucherStatus = 0;
				useline.setVisibility(View.GONE);
				unuseline.setVisibility(View.VISIBLE);
				uselist.setVisibility(View.GONE);
				if(isget){
					if(unuseCouponInfos.size()>0){
						unuselist.setVisibility(View.VISIBLE);
						empty.setVisibility(View.GONE);
					}else{
						unuselist.setVisibility(View.GONE);
						empty.setVisibility(View.VISIBLE);
					}
				}else {
					// First visit to the unusable tab: VoucherStatus is already 0 here, so the
					// request sends dislastID and the callback fills unuseCouponInfos.
					requestVoucherInfo();
				}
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
				// runs finish after the alpha change.
				return false;
			}
		});
	}

	private void requestVoucherInfo(){
		// 返回按请求时的标签处理，请求期间切换标签不影响
		final int status = VoucherStatus;
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("AccessToken",UserInfo.sharedUserInfo().AccessToken);
			jsonObject.put("pageSize",99);
			jsonObject.put("VoucherStatus",VoucherStatus);
			// Picks the cursor of the tab being requested; for example, on the unusable tab this
			// sends dislastID, not avalastID.
			if(VoucherStatus == 0){
				jsonObject.put("lastID",dislastID);
			}else if(VoucherStatus == 1){
				jsonObject.put("lastID",avalastID);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		OkHttpClient.post(new OkHttpClient.OnApiResponse() {
			@Override
			public void onSuccess(Object response) {
				// Both lists are completed because the callback cannot tell which one was pulled.
				uselist.onRefreshComplete();
				unuselist.onRefreshComplete();
				ResCoupon resCoupon = (ResCoupon) response;
				if(resCoupon.RetCode == 0) {
					// With a null Items field, nothing in the UI or the lists changes, including
					// the cursors.
					if(resCoupon.Data.Items !=null) {
						notice.setVisibility(View.VISIBLE);
						couponInfos = resCoupon.Data.Items;
						reduceinfos = resCoupon.Data.DiscountData;
						// Regular items are tagged 1 and DiscountData entries are tagged 2 before
						// either goes into a tab list.
						for (CouponInfo couponInfo :couponInfos){
							couponInfo.type = 1;
						}
						for (CouponInfo couponInfo:reduceinfos){
							couponInfo.type = 2;
						}
						// The tab labels take their totals from the response, not from the sizes
						// of the cached lists.
						usetext.setText("可使用("+resCoupon.Data.AvailableCount+")");
						unusetext.setText("不可用("+resCoupon.Data.DisableCount+")");
						if(status == 1) {
							avalastID = resCoupon.Data.lastID;
							// Regular items are appended in order and discount entries are
							// prepended. Example: from an empty list, items X and Y give [X,Y],
							// then discounts A and B give [A,X,Y] and then [B,A,X,Y]. An entry
							// whose id is already present is skipped, so refetching a page adds
							// nothing.
							for (CouponInfo couponInfo : couponInfos) {
								if (!contains(couponInfo, 1)) {
									useCouponInfos.add(couponInfo);
								}
							}
							for(CouponInfo couponInfo:reduceinfos){
								if(!contains(couponInfo,2)){
									useCouponInfos.add(0,couponInfo);
								}
							}
							// If the user switched tabs during the request, only the adapter is
							// refreshed; visibility is left to the tab now on screen.
							if (status != VoucherStatus) {
								couponListAdapter.setCouponInfos(useCouponInfos);
							} else if (useCouponInfos.size() > 0) {
								empty.setVisibility(View.GONE);
								uselist.setVisibility(View.VISIBLE);
								couponListAdapter.setCouponInfos(useCouponInfos);
							} else {
								empty.setVisibility(View.VISIBLE);
								uselist.setVisibility(View.GONE);
							}
						} else if(status == 0){
							isget = true;
							dislastID = resCoupon.Data.lastID;
							// Only Items goes into the unusable list; DiscountData from the same
							// response is not used for this tab.
							for(CouponInfo couponInfo : couponInfos){
								if(!contains(couponInfo,0)){
									unuseCouponInfos.add(couponInfo);
								}
							}
							if (status != VoucherStatus) {
								unuseCouponListAdapter.setCouponInfos(unuseCouponInfos);
							} else if(unuseCouponInfos.size()>0){
								empty.setVisibility(View.GONE);
								unuselist.setVisibility(View.VISIBLE);
								unuseCouponListAdapter.setCouponInfos(unuseCouponInfos);
							}else{
								empty.setVisibility(View.VISIBLE);
								unuselist.setVisibility(View.GONE);
							}
						}
					}
				}else if(resCoupon.RetCode == 4){
					if(status == 1){
						if(useCouponInfos.size() == 0){
							empty.setVisibility(View.VISIBLE);
							uselist.setVisibility(View.GONE);
							notice.setVisibility(View.GONE);
						}
					}else if(status == 0){
						if(unuseCouponInfos.size() == 0){
							isget=true;
							empty.setVisibility(View.VISIBLE);
							unuselist.setVisibility(View.GONE);
							notice.setVisibility(View.GONE);
						}
					}
				}
			}

			@Override
			public void onFailure(String responseString) {
				uselist.onRefreshComplete();
				unuselist.onRefreshComplete();
				// Hides both lists and shows the empty view whichever tab was requested, even when
				// entries are already cached.
				toast(responseString);
				empty.setVisibility(View.VISIBLE);
				uselist.setVisibility(View.GONE);
				unuselist.setVisibility(View.GONE);
			}
		}, "https://203.0.113.10:3094/api/Parkings/GetVoucherInfo",new ResCoupon(),jsonObject,context);



	}

	/**
	 * Type 0 searches unuseCouponInfos by VoucherId, type 1 searches useCouponInfos by VoucherId,
	 * and type 2 searches useCouponInfos by VPNMId; any other type returns false. Each check is a
	 * linear scan of the current list.
	 */
	private Boolean contains(CouponInfo couponInfo,int type){
		if(type == 0) {
			for (CouponInfo info : unuseCouponInfos) {
				if (couponInfo.VoucherId == info.VoucherId) return true;
			}
		}
		if(type == 1) {
			for (CouponInfo info : useCouponInfos) {
				if (couponInfo.VoucherId == info.VoucherId) return true;
			}
		}
		if(type == 2) {
			for (CouponInfo info : useCouponInfos) {
				if (couponInfo.VPNMId == info.VPNMId) return true;
			}
		}
		return false;
	}

}
