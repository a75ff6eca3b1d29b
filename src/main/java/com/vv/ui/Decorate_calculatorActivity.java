/*
 * Shows a menu of decoration materials. Each tile opens CalculatorActivity with an integer flag
 * naming the material. The right title icon opens the calculation history screen, and the left
 * title button closes the screen.
 */
package com.vv.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vv.beelade.R;

/**
 * 
 * Title: Decorate_calculatorActivity.java
 * Description: 	装修计算器
 */
public class Decorate_calculatorActivity extends Activity {

	private LinearLayout floorbtn;// 地板
	private LinearLayout wallbrickbtn;// 墙砖
	private LinearLayout flooringtilebtn;// 地砖
	private LinearLayout wallpaperbtn;// 壁纸
	private LinearLayout coatingbtn;// 涂料
	private LinearLayout curtainbtn;// 窗帘
	private RelativeLayout title_image;
	private TextView title_name_txt;
	private ImageView txt_image; // 右侧图标
	RelativeLayout title_left_bt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because Android rejects window features requested after
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_decorate_calculator);
		initialize();
	}

	/**
	 * Every button opens the same calculator. flag picks the material as CalculatorActivity numbers
	 * them: 1 floor tile, 2 wall brick, 3 floor, 4 wallpaper, 5 coating, 6 curtain.
	 */
	public void btnClick(View view) {
		Intent intent = new Intent();
		intent.setClass(Decorate_calculatorActivity.this,
				CalculatorActivity.class);
		switch (view.getId()) {
		case R.id.floorbtn:
			// The cases do not follow flag order: the floor button sends 3 and the floor-tile
			// button sends 1.
			intent.putExtra("flag", 3);
			break;
		case R.id.wallbrickbtn:
			intent.putExtra("flag", 2);
			break;
		case R.id.flooringtilebtn:
			intent.putExtra("flag", 1);
			break;
		case R.id.wallpaperbtn:
			intent.putExtra("flag", 4);
			break;
		case R.id.coatingbtn:
			intent.putExtra("flag", 5);
			break;
		case R.id.curtainbtn:
			intent.putExtra("flag", 6);
			break;
		}
		// An id that matches no case still reaches this line, so the calculator starts without a
		// flag extra.
		startActivity(intent);
	}

	private void initialize() {
		title_left_bt = (RelativeLayout) findViewById(R.id.title_left_bt);
		// The back button is wired in code here rather than dispatched through btnClick.
		title_left_bt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				
			}
		});
		floorbtn = (LinearLayout) findViewById(R.id.floorbtn);
		wallbrickbtn = (LinearLayout) findViewById(R.id.wallbrickbtn);
		flooringtilebtn = (LinearLayout) findViewById(R.id.flooringtilebtn);
		wallpaperbtn = (LinearLayout) findViewById(R.id.wallpaperbtn);
		coatingbtn = (LinearLayout) findViewById(R.id.coatingbtn);
		curtainbtn = (LinearLayout) findViewById(R.id.curtainbtn);
		title_name_txt = (TextView) findViewById(R.id.title_name_txt);
		title_name_txt.setText(R.string.jicuanname);
		txt_image = (ImageView) findViewById(R.id.txt_image);
		txt_image.setImageDrawable(this.getResources().getDrawable(
				R.drawable.lishi));
		// The title's right area is made visible with a history icon and opens
		// FindHistoricalRecordActivity.
		title_image = (RelativeLayout) findViewById(R.id.title_image);
		title_image.setVisibility(View.VISIBLE);
		title_image.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Decorate_calculatorActivity.this, FindHistoricalRecordActivity.class);
				startActivity(intent);
			}
		});
	}
}
