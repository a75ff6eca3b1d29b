/*
 * onCreate reads the order and shows its number, amount and product name. btnClick routes the back
 * and pay buttons. payOrder passes the payment outcome straight to onPayResult, which closes the
 * screen only when the order is paid.
 */
package com.vv.shopping.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.payment.PaymentService;
import com.vv.beelade.R;
import com.vv.model.OrderModel;

/**
 * The checkstand of an order (extra "order"): shows it and asks the payment service to pay it.
 * RESULT_OK once the order is paid, so that MyOrdersActivity reloads its list.
 */
public class CheckstandActivity extends Activity {

	private OrderModel order;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_checkstand);
		// The "order" extra must be present, because the lines below read from it without a null
		// check.
		order = (OrderModel) getIntent().getSerializableExtra("order");

		((TextView) findViewById(R.id.order_no_txt)).setText(order.getOrderNo());
		((TextView) findViewById(R.id.account_payable_txt)).setText("¥" + order.getActualAmount());
		// When the product is absent, the product name view keeps the text from the layout.
		if (order.getProduct() != null) {
			((TextView) findViewById(R.id.pro_name_txt)).setText(order.getProduct().getProductName());
		}
	}

	public void btnClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_bt:
			// Back reports RESULT_CANCELED, so the caller does not reload its list.
			setResult(RESULT_CANCELED);
			finish();
			break;
		case R.id.btn_payment:
			payOrder();
			break;
		default:
			break;
		}
	}

	/**
	 * Asks the payment service to pay the order; its answer goes to onPayResult.
	 */
	private void payOrder() {
		onPayResult(PaymentService.pay(order.getOrderNo()));
	}

	private void onPayResult(boolean paid) {
		if (paid) {
			Toast.makeText(this, "支付成功", Toast.LENGTH_SHORT).show();
			setResult(RESULT_OK);
			finish();
		} else {
			// On failure the screen stays open and no result is set, so the user can press pay
			// again.
			Toast.makeText(this, "订单未支付", Toast.LENGTH_SHORT).show();
		}
	}
}
