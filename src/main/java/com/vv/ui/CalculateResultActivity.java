/*
 * Shows a computed material quantity passed in through intent extras. onCreate reads flag and
 * result and sets both title areas to finish the screen. It then uses flag to put the same
 * formatted calculate_result string in the title and the description, and to append a unit suffix
 * to result. Flag values 1 to 6 are the style codes that CalculatorActivity sends; the default 0
 * or any other value leaves those texts as the layout sets them.
 */
package com.vv.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vv.beelade.R;

public class CalculateResultActivity extends Activity {
	TextView txt_leftv;
	RelativeLayout title_leftt,title_left_bt;
	TextView title_name_txt;
	TextView tv_result;
	TextView tv_result_describe;	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_calculate_result);
		Intent intent=getIntent();
		final int flag=intent.getIntExtra("flag", 0);
		String result=intent.getStringExtra("result");
		// Both title_left_bt and title_leftt only finish this screen, which returns to whichever
		// activity started it.
		title_left_bt = (RelativeLayout) findViewById(R.id.title_left_bt);
		title_left_bt.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
        title_name_txt = (TextView) findViewById(R.id.title_name_txt);
        title_leftt = (RelativeLayout) findViewById(R.id.title_leftt);
        title_leftt.setVisibility(View.VISIBLE);
        title_leftt.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
        txt_leftv = (TextView) findViewById(R.id.txt_leftv);
        txt_leftv.setText("确认");
        tv_result = (TextView) findViewById(R.id.tv_result);
        tv_result_describe = (TextView) findViewById(R.id.tv_result_describe);
        // Result arrives as text that is already rounded, such as "34.00", so flag 1 shows
        // "34.00块". Cases 1 to 3 share one suffix, while 4, 5 and 6 each use their own.
        switch (flag) {
		case 1:
			title_name_txt.setText(String.format(getResources().getString(R.string.calculate_result), "地砖"));
			tv_result_describe.setText(String.format(getResources().getString(R.string.calculate_result), "地砖"));
			tv_result.setText(result+"块");
			break;
		case 2:
			title_name_txt.setText(String.format(getResources().getString(R.string.calculate_result), "墙砖"));
			tv_result_describe.setText(String.format(getResources().getString(R.string.calculate_result), "墙砖"));
			tv_result.setText(result+"块");
			break;
		case 3:
			title_name_txt.setText(String.format(getResources().getString(R.string.calculate_result), "地板"));
			tv_result_describe.setText(String.format(getResources().getString(R.string.calculate_result), "地板"));
			tv_result.setText(result+"块");
			break;
		case 4:
			title_name_txt.setText(String.format(getResources().getString(R.string.calculate_result), "壁纸"));
			tv_result_describe.setText(String.format(getResources().getString(R.string.calculate_result), "壁纸"));
			tv_result.setText(result+"卷");
			break;
		case 5:
			title_name_txt.setText(String.format(getResources().getString(R.string.calculate_result), "涂料"));
			tv_result_describe.setText(String.format(getResources().getString(R.string.calculate_result), "涂料"));
			tv_result.setText(result+"升");
			break;
		case 6:
			title_name_txt.setText(String.format(getResources().getString(R.string.calculate_result), "窗帘"));
			tv_result_describe.setText(String.format(getResources().getString(R.string.calculate_result), "窗帘"));
			tv_result.setText(result+"米");
			break;
		}
	}
	
}
