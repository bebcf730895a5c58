/*
 * Adds a plate number for the logged-in user. keyboard attaches a popup vehicle keyboard to the
 * input view and preselects the first character. The input callbacks copy the current text into
 * mNumber and str_carno. The confirm button checks that text and posts it; on success the number
 * is returned to the caller under "carno" with RESULT_OK and the screen closes. keyboard runs
 * after setContentView because it looks up views itself.
 */
package com.prirazo.dlpark.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.prirazo.dlpark.R;
import com.prirazo.dlpark.bean.ResBase;
import com.prirazo.dlpark.bean.UserInfo;
import com.prirazo.dlpark.global.BaseActivity;
import com.prirazo.dlpark.http.OkHttpClient;
import com.prirazo.dlpark.ui.widget.vehiclekeyboard.core.KeyboardEntry;
import com.prirazo.dlpark.ui.widget.vehiclekeyboard.core.KeyboardType;
import com.prirazo.dlpark.ui.widget.vehiclekeyboard.support.KeyboardInputController;
import com.prirazo.dlpark.ui.widget.vehiclekeyboard.support.OnInputChangedListener;
import com.prirazo.dlpark.ui.widget.vehiclekeyboard.support.PopupKeyboard;
import com.prirazo.dlpark.ui.widget.vehiclekeyboard.view.InputView;
import com.prirazo.dlpark.ui.widget.vehiclekeyboard.view.KeyboardCallback;
import com.prirazo.dlpark.util.ButtonUtility;
import com.prirazo.dlpark.util.ImageUtility;

import org.json.JSONException;
import org.json.JSONObject;

public class CreatePlateActivity extends BaseActivity implements OnInputChangedListener, KeyboardCallback {

	private Context context;

	@Bind(R.id.ic_common_back)
	ImageView back;
	@Bind(R.id.common_backview)
	View backview;
	@Bind(R.id.common_tiltle)
	TextView title;
	@Bind(R.id.createcar_sure)
	Button sure;

	private InputView mInputView;
	private PopupKeyboard mPopupKeyboard;
	/**
	 * Stays null until the keyboard controller reports the first input change; the confirm button
	 * checks for that.
	 */
	private String mNumber;
	private String str_carno;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.activity_creatcar);
		setFinishStyle(FinishStyle.FINISH_POP);
		ButterKnife.bind(this);
		keyboard();
		initViews();
	}

	private void initViews(){
		ButtonUtility.setButtonFocusChanged(sure);
		title.setText("添加车牌");
		sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The length is counted in chars, so "粤B123" (5) is rejected and "粤B12345" (7) is
				// posted.
				if (mNumber == null){
					toast("车牌号不能为空");
				}else if(mNumber.length()<6){
					toast("请输入正确的车牌号");
				}else{
					requestPlateNo(mNumber);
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
				return false;
			}
		});
	}

	private void requestPlateNo(String plateNO){
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("AccessToken",UserInfo.sharedUserInfo().AccessToken);
			jsonObject.put("CarNo",plateNO);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		OkHttpClient.post(new OkHttpClient.OnApiResponse() {

			@Override
			public void onSuccess(Object response) {
				ResBase resBase = (ResBase) response;
				// RetCode 0 returns the result, RetCode 4 shows the server Message, and any other
				// code does nothing visible.
				if(resBase.RetCode == 0){
					Intent intent = new Intent();
					// str_carno always holds the same value as mNumber, because both are set
					// together in the input callbacks, so this is the number that was posted.
					intent.putExtra("carno",str_carno);
					setResult(RESULT_OK,intent);
					finish();
				}else if(resBase.RetCode == 4){
					toast(resBase.Message);
				}
			}

			@Override
			public void onFailure(String responseString) {
				toast(responseString);
			}
		}, "https://203.0.113.10:3094/api/Cars/Create", new ResBase(), jsonObject,context);

	}

	private void keyboard(){
		mInputView = findViewById(R.id.input_view);
		final Button lockTypeButton = findViewById(R.id.lock_type);
		// 创建输入键盘
		mPopupKeyboard = new PopupKeyboard(this);
		// 附着键盘的输入框
		mPopupKeyboard.attach(mInputView, this);
		// 设置键盘样式为民用车牌输入键盘
		mPopupKeyboard.getKeyboardView().setKeyboardType(KeyboardType.CIVIL_WJ);
		// Toggling the plate-type button calls the base handler, then switches the input view's
		// length limit and the button background to match the new-energy state.
		mPopupKeyboard.getController().setDebugEnabled(true)
				.bindLockTypeProxy(new KeyboardInputController.ButtonProxyImpl(lockTypeButton) {
					// 点击车牌号输入方式按钮的事件响应
					@Override
					public void onNumberTypeChanged(boolean isNewEnergyType) {
						super.onNumberTypeChanged(isNewEnergyType);
						mInputView.setLimit(isNewEnergyType);
						if (isNewEnergyType) {
							lockTypeButton.setBackgroundResource(R.mipmap.keyboard_selected);
						}else{
							lockTypeButton.setBackgroundResource(R.mipmap.keyboard_unselected);
						}
					}
				});
		// 添加车牌号输入监听器
		mPopupKeyboard.getController().addOnInputChangedListener(this);
		// 添加键盘事件监听器
		mPopupKeyboard.getKeyboardView().addKeyboardCallback(this);

		// 默认省份为粤
		mPopupKeyboard.getController().updateNumber("粤");
		mPopupKeyboard.getKeyboardView().update("粤", 1);
	}

	@Override
	public void onChanged(String number, boolean isCompleted) {
		// Stores every change, including partial input, so the confirm button validates whatever
		// is currently typed.
		mNumber = number;
		str_carno = mNumber;
	}

	@Override
	public void onCompleted(String number, boolean isAutoCompleted) {
		mNumber = number;
		str_carno = mNumber;
	}

	@Override
	public void onTextKey(String text) {
		/* Do nothing */
	}

	@Override
	public void onDeleteKey() {
		/* Do nothing */
	}

	@Override
	public void onConfirmKey() {
		// The confirm key only closes the keyboard; submitting still requires the confirm button.
		mPopupKeyboard.dismiss(this);
	}

	@Override
	public void onUpdateKeyboard(KeyboardEntry keyboard) {

	}
}
