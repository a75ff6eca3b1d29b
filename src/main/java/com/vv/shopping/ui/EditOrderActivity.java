/*
 * Builds one order for a single product. onCreate shows the product and keeps the total in step
 * with the quantity field, and onActivityResult stores the consignee chosen in
 * AddressManagerActivity. The OK button sends the order only once there is a quantity of at least
 * 1 and an address. The answer reaches mHandler on the main thread, which completes the returned
 * OrderModel from the screen's fields and passes it to CheckstandActivity. A progress dialog
 * covers the time from sending to the answer.
 */
package com.vv.shopping.ui;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.vv.beelade.R;
import com.vv.http.HttpMsg;
import com.vv.model.AddressModel;
import com.vv.model.AppModel;
import com.vv.model.OrderModel;
import com.vv.model.ProductModel;

import java.math.BigDecimal;

/**
 * Fills in an order for the product of the "pro" extra: quantity, note and a consignee picked in
 * AddressManagerActivity; the submitted order goes on to CheckstandActivity.
 */
public class EditOrderActivity extends Activity {

	private AppModel app;
	private ProductModel pro;
	/**
	 * Null until an address comes back from AddressManagerActivity; submitting is refused while it
	 * is null.
	 */
	private AddressModel address;

	private EditText pro_count_txt, pro_remark_txt;
	private TextView total_money_txt, recever_name_txt, recever_mobile_txt, address_txt;

	private Dialog waitbar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_edit_order);
		app = (AppModel) getApplication();
		pro = (ProductModel) getIntent().getSerializableExtra("pro");

		Glide.with(this).load(pro.getProductPic()).into((ImageView) findViewById(R.id.pro_img));
		((TextView) findViewById(R.id.pro_name_txt)).setText(pro.getProductName());
		((TextView) findViewById(R.id.pro_price_txt)).setText("¥" + pro.getMemberPrice());
		total_money_txt = (TextView) findViewById(R.id.total_money_txt);
		pro_remark_txt = (EditText) findViewById(R.id.pro_remark_txt);
		recever_name_txt = (TextView) findViewById(R.id.recever_name_txt);
		recever_mobile_txt = (TextView) findViewById(R.id.recever_mobile_txt);
		address_txt = (TextView) findViewById(R.id.address_txt);
		pro_count_txt = (EditText) findViewById(R.id.pro_count_txt);
		pro_count_txt.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Runs on every edit, including the setText("1") below, which is why the watcher
				// is attached first: the total is filled in before the user types. A price of 12
				// with quantity 3 shows ¥36, and an empty field counts as 0.
				total_money_txt.setText("¥" + new BigDecimal(pro.getMemberPrice())
						.multiply(new BigDecimal(getQuantity())).toPlainString());
			}
		});
		pro_count_txt.setText("1");
	}

	private int getQuantity() {
		String str = pro_count_txt.getText().toString();
		// An empty field gives 0 rather than a parse error, and the OK button then rejects it as
		// below 1.
		return str.length() == 0 ? 0 : Integer.parseInt(str);
	}

	public void btnClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_bt:
			finish();
			break;
		case R.id.lnl_address_item:
			// Request code 44 is matched in onActivityResult to pick up the chosen address.
			startActivityForResult(new Intent(this, AddressManagerActivity.class), 44);
			break;
		case R.id.btn_ok:
			if (getQuantity() < 1) {
				Toast.makeText(this, "请输入购买数量", Toast.LENGTH_SHORT).show();
			} else if (address == null) {
				Toast.makeText(this, "请选择收货地址", Toast.LENGTH_SHORT).show();
			} else {
				showWaitBar();
				String url = app.getSettingsModel().service_Url + "/userCenter/order/submitOrder";
				app.getRequestBuilder().sendSubmitOrderRequest(mHandler, url, pro.getProductNo(),
						String.valueOf(getQuantity()), address.getConsigneeId(),
						pro_remark_txt.getText().toString());
			}
			break;
		default:
			break;
		}
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (waitbar != null) {
				waitbar.dismiss();
			}
			// what 1 carries the server bytes under "resp" and what 2 means the request failed;
			// any other value only closes the dialog.
			if (msg.what == 1) {
				OrderModel order = app.getParseResponce().parseSubmitOrderResponce(msg.getData().getByteArray("resp"));
				if (order != null && HttpMsg.result.equals("T")) {
					order.setProduct(pro);
					// Quantity and note are read again from the fields when the answer arrives,
					// not taken from the request.
					order.setQuantity(String.valueOf(getQuantity()));
					order.setNote(pro_remark_txt.getText().toString());
					Intent intent = new Intent(EditOrderActivity.this, CheckstandActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("order", order);
					intent.putExtras(bundle);
					startActivity(intent);
					// The checkout screen replaces this one, so going back from it does not return
					// here.
					finish();
				} else {
					Toast.makeText(EditOrderActivity.this, HttpMsg.result_msg, Toast.LENGTH_SHORT).show();
				}
			} else if (msg.what == 2) {
				Toast.makeText(EditOrderActivity.this, R.string.msg_communication_failed,
						Toast.LENGTH_SHORT).show();
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 44 && resultCode == RESULT_OK) {
			// The "address" extra is expected whenever the result is OK. Province, city, district
			// and street are joined with no separators between them.
			address = (AddressModel) data.getSerializableExtra("address");
			recever_name_txt.setText(address.getName());
			recever_mobile_txt.setText(address.getMobile());
			address_txt.setText(address.getProvince() + address.getCity() + address.getDistrict()
					+ address.getAddress());
		}
	}

	private void showWaitBar() {
		if (waitbar != null) {
			waitbar.dismiss();
		}
		// Any earlier dialog is closed first, so only one exists. Cancelable is false, so the back
		// key does not dismiss it while the order is being sent.
		waitbar = ProgressDialog.show(this, null, getString(R.string.loading_submit), true, false, null);
		waitbar.setCanceledOnTouchOutside(false);
	}

	@Override
	protected void onDestroy() {
		// Closes a dialog still shown when the activity ends, so it is not left attached to a
		// destroyed activity.
		if (waitbar != null) {
			waitbar.dismiss();
		}
		super.onDestroy();
	}
}
