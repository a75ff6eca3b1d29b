/*
 * Shows a saved calculation result on the calculator result layout. The "flag" extra picks the
 * material name and unit, and the "result" extra is the number shown; the recalculate button opens
 * CalculatorActivity with the same flag.
 */
package com.vv.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vv.beelade.R;

public class HistoricalRecordDetailActivity extends Activity {

	TextView title_name_txt;
	TextView tv_result;
	TextView tv_result_describe;
	TextView btn_calculate_again;
	RelativeLayout title_left_bt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_calculate_result);
		Intent intent = getIntent();
		// Defaults to 0 when the extra is missing; 0, or any value outside 1 to 6, matches no case
		// below, so both result texts keep what the layout gives them.
		int flag = intent.getIntExtra("flag", 0);
		String result = intent.getStringExtra("result");
		title_left_bt = (RelativeLayout) this.findViewById(R.id.title_left_bt);
		title_left_bt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		title_name_txt = (TextView) this.findViewById(R.id.title_name_txt);
		title_name_txt.setText("计算结果");
		tv_result = (TextView) this.findViewById(R.id.tv_result);
		tv_result_describe = (TextView) this
				.findViewById(R.id.tv_result_describe);
		btn_calculate_again = (TextView) this
				.findViewById(R.id.btn_calculate_again);
		btn_calculate_again.setVisibility(View.VISIBLE);
		btn_calculate_again.setText("重新计算");
		btn_calculate_again.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 重复计算
				Intent intent = new Intent(HistoricalRecordDetailActivity.this,
						CalculatorActivity.class);
				// Passes the same flag so the calculator opens for the same material; the stored
				// result is not passed on.
				intent.putExtra("flag", flag);
				startActivity(intent);
			}

		});
		// Flags 1 to 3 are counted in blocks (块), 4 in rolls (卷), 5 in litres (升) and 6 in metres
		// (米). For example, flag 4 with result "3" shows "3卷" and puts "壁纸" into the
		// calculate_result text.
		switch (flag) {
		case 1:
			tv_result_describe.setText(String.format(getResources().getString(
					R.string.calculate_result), "地砖"));
			tv_result.setText(result + "块");
			break;
		case 2:
			tv_result_describe.setText(String.format(getResources().getString(
					R.string.calculate_result), "墙砖"));
			tv_result.setText(result + "块");
			break;
		case 3:
			tv_result_describe.setText(String.format(getResources().getString(
					R.string.calculate_result), "地板"));
			tv_result.setText(result + "块");
			break;
		case 4:
			tv_result_describe.setText(String.format(getResources().getString(
					R.string.calculate_result), "壁纸"));
			tv_result.setText(result + "卷");
			break;
		case 5:
			tv_result_describe.setText(String.format(getResources().getString(
					R.string.calculate_result), "涂料"));
			tv_result.setText(result + "升");
			break;
		case 6:
			tv_result_describe.setText(String.format(getResources().getString(
					R.string.calculate_result), "窗帘"));
			tv_result.setText(result + "米");
			break;
		}
	}

}
