/*
 * Turns room measurements into a quantity for one of six materials and opens the result screen.
 * onCreate reads the flag extra into style, sets the matching layout, binds only that layout's
 * input fields and attaches one of six calculators to the title_leftt area. Each calculator reads
 * its fields as text, rejects empty or unparsable input with a toast, applies its formula and
 * calls toResult. toResult rounds up, saves a history record, and starts CalculateResultActivity
 * with the same style and the rounded value.
 */
package com.vv.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.vv.beelade.R;
import com.vv.model.HistoricalRecord;
import com.vv.utils.HistoricalRecordUtil;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

public class CalculatorActivity extends Activity {
	private TextView title_name_txt;
	private RelativeLayout title_left;
	private RelativeLayout title_left_bt;
	
	private TextView txt_leftv;

	/**
	 * Holds the material code from the flag extra, 1 to 6. It picks the layout and listener in
	 * onCreate, is stored in each history record and is forwarded as the result screen's flag.
	 */
	private int style;
	/**
	 * These fields are looked up only in the onCreate case for the current style, so each listener
	 * reads just the fields its own case bound and the rest stay null.
	 */
	private EditText et_room_length;
	private EditText et_room_width;
	private EditText et_room_height;
	private EditText et_door_height;
	private EditText et_door_width;
	private EditText et_door_num;
	private EditText et_window_height;
	private EditText et_window_width;
	private EditText et_window_num;
//	地砖
	private EditText et_floor_tile_length;
	private EditText et_floor_tile_width;
//	墙砖
	private EditText et_wall_brick_length;
	private EditText et_wall_brick_width;
//	地板
	private EditText et_floor_length;
	private EditText et_floor_width;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		style=getIntent().getIntExtra("flag", 0);
		// Each case sets its layout before any findViewById, because the ids are resolved in that
		// layout. The case number, the layout and the listener attached to title_leftt must stay
		// matched to the same material.
		switch (style) {
		case 1:
			setContentView(R.layout.fragment_floor_tile);
			title_name_txt=(TextView) findViewById(R.id.title_name_txt);
			title_name_txt.setText(String.format(getResources().getString(R.string.calculate_num), "地砖"));
			title_left=(RelativeLayout) findViewById(R.id.title_leftt);
			title_left.setVisibility(View.VISIBLE);
			title_left.setOnClickListener(new CalculateFloorTile());
			et_room_length=(EditText) findViewById(R.id.et_room_length);
			et_room_width=(EditText) findViewById(R.id.et_room_width);
			et_floor_tile_length=(EditText) findViewById(R.id.et_floor_tile_length);
			et_floor_tile_width=(EditText) findViewById(R.id.et_floor_tile_width);
			break;
		case 2:
			setContentView(R.layout.fragment_wall_brick);
			title_name_txt=(TextView) findViewById(R.id.title_name_txt);
			title_name_txt.setText(String.format(getResources().getString(R.string.calculate_num), "墙砖"));
			title_left=(RelativeLayout) findViewById(R.id.title_leftt);
			title_left.setVisibility(View.VISIBLE);
			title_left.setOnClickListener(new CalculateWallBrick());
			et_room_length=(EditText) findViewById(R.id.et_room_length);
			et_room_width=(EditText) findViewById(R.id.et_room_width);
			et_room_height=(EditText) findViewById(R.id.et_room_height);
			et_door_height=(EditText) findViewById(R.id.et_door_height);
			et_door_width=(EditText) findViewById(R.id.et_door_width);
			et_door_num=(EditText) findViewById(R.id.et_door_num);
			et_window_height=(EditText) findViewById(R.id.et_window_height);
			et_window_width=(EditText) findViewById(R.id.et_window_width);
			et_window_num=(EditText) findViewById(R.id.et_window_num);
			et_wall_brick_length=(EditText) findViewById(R.id.et_wall_brick_length);
			et_wall_brick_width=(EditText) findViewById(R.id.et_wall_brick_width);
			break;
		case 3:
			setContentView(R.layout.fragment_floor);
			title_name_txt=(TextView) findViewById(R.id.title_name_txt);
			title_name_txt.setText(String.format(getResources().getString(R.string.calculate_num), "地板"));
			title_left=(RelativeLayout) findViewById(R.id.title_leftt);
			title_left.setVisibility(View.VISIBLE);
			title_left.setOnClickListener(new CalculateFloor());
			et_room_length=(EditText) findViewById(R.id.et_room_length);
			et_room_width=(EditText) findViewById(R.id.et_room_width);
			et_floor_length=(EditText) findViewById(R.id.et_floor_length);
			et_floor_width=(EditText) findViewById(R.id.et_floor_width);
			break;
		case 4:
			setContentView(R.layout.fragment_wallpaper);
			title_name_txt=(TextView) findViewById(R.id.title_name_txt);
			title_name_txt.setText(String.format(getResources().getString(R.string.calculate_num), "壁纸"));
			title_left=(RelativeLayout) findViewById(R.id.title_leftt);
			title_left.setVisibility(View.VISIBLE);
			title_left.setOnClickListener(new CalculateWallpaper());
			et_room_length=(EditText) findViewById(R.id.et_room_length);
			et_room_width=(EditText) findViewById(R.id.et_room_width);
			et_room_height=(EditText) findViewById(R.id.et_room_height);
			break;
		case 5:
			setContentView(R.layout.fragment_coating);
			title_name_txt=(TextView) findViewById(R.id.title_name_txt);
			title_name_txt.setText(String.format(getResources().getString(R.string.calculate_num), "涂料"));
			title_left=(RelativeLayout) findViewById(R.id.title_leftt);
			title_left.setVisibility(View.VISIBLE);
			title_left.setOnClickListener(new CalculateCoating());
			et_room_length=(EditText) findViewById(R.id.et_room_length);
			et_room_width=(EditText) findViewById(R.id.et_room_width);
			et_room_height=(EditText) findViewById(R.id.et_room_height);
			et_door_height=(EditText) findViewById(R.id.et_door_height);
			et_door_width=(EditText) findViewById(R.id.et_door_width);
			et_door_num=(EditText) findViewById(R.id.et_door_num);
			et_window_height=(EditText) findViewById(R.id.et_window_height);
			et_window_width=(EditText) findViewById(R.id.et_window_width);
			et_window_num=(EditText) findViewById(R.id.et_window_num);
			break;
		case 6:
			setContentView(R.layout.fragment_curtain);
			title_name_txt=(TextView) findViewById(R.id.title_name_txt);
			title_name_txt.setText(String.format(getResources().getString(R.string.calculate_num), "窗帘"));
			title_left=(RelativeLayout) findViewById(R.id.title_leftt);
			title_left.setVisibility(View.VISIBLE);
			title_left.setOnClickListener(new CalculateCurtain());
			et_window_height=(EditText) findViewById(R.id.et_window_height);
			et_window_width=(EditText) findViewById(R.id.et_window_width);
			break;
		}
		// title_left_bt only closes the screen, while the title_leftt area bound above runs the
		// calculation.
		title_left_bt = (RelativeLayout) findViewById(R.id.title_left_bt);
		title_left_bt.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
        txt_leftv = (TextView) findViewById(R.id.txt_leftv);
        txt_leftv.setText("确认");
	}
	/**
	 * Rounds up to a whole quantity and then formats it with two decimals, so the fractional
	 * digits are always zero: 33.33 becomes ceil 34.0, then round 34, then "34.00". A negative
	 * result, as when the openings exceed the wall area, rounds toward zero, so -3.4 gives
	 * "-3.00".
	 */
	private void toResult(double result){
		String result_str=String.format("%.2f", Double.valueOf(Math.round(Math.ceil(result))));
		Date date = new Date();//获取当前的日期
		DateFormat df = new SimpleDateFormat("MM月dd日");//设置日期格式
		String times=df.format(date);
		// The record id is one more than the number of entries now in the CalculatorHistory
		// preferences, so with 4 stored entries the new id is "5". The date keeps only month and
		// day.
		SharedPreferences CalculatorHistorySp = getSharedPreferences("CalculatorHistory", MODE_PRIVATE);
		Map<String, ?> all = CalculatorHistorySp.getAll();
		String id=String.valueOf(all.size()+1);
		HistoricalRecordUtil historicalRecordUtil=new HistoricalRecordUtil(2);
		HistoricalRecord historicalRecord = new HistoricalRecord(id,style,result_str,times);
		historicalRecordUtil.save(historicalRecord);
		// The result screen gets the already rounded text, so it shows the same value that was
		// saved to history.
		Intent intent=new Intent(this, CalculateResultActivity.class);
		intent.putExtra("flag", style);
		intent.putExtra("result", result_str);
		startActivity(intent);
		
	}
	/**
	 * Runs when title_leftt is clicked in the style 1 layout.
	 */
	class CalculateFloorTile implements OnClickListener{

		@Override
		public void onClick(View v) {
			String room_length=et_room_length.getText().toString();
			String room_width=et_room_width.getText().toString();
			String floor_tile_length=et_floor_tile_length.getText().toString();
			String floor_tile_width=et_floor_tile_width.getText().toString();
			// Empty fields and text that is not a number are rejected with a toast, and a zero
			// tile size gives infinity.
			if(TextUtils.isEmpty(room_length)||TextUtils.isEmpty(room_width)||TextUtils.isEmpty(floor_tile_length)||TextUtils.isEmpty(floor_tile_width)){
				Toast.makeText(CalculatorActivity.this, "数据请填写完整", Toast.LENGTH_SHORT).show();
			}else{
				// NumberFormatException covers text the parsers reject, such as a lone "."; values
				// are not range-checked, so zero or negative sizes still reach the formula.
				try{
				double rl=Double.parseDouble(room_length);
				double rw=Double.parseDouble(room_width);
				double ftl=Double.parseDouble(floor_tile_length);
				double ftw=Double.parseDouble(floor_tile_width);
				// Tile sizes are divided by 1000, so they are read in a unit a thousand times
				// smaller than the room sizes. The tile counts along each side are multiplied
				// without rounding each side first: a 4 by 3 room with 600 by 600 tiles gives
				// 6.667 × 5 = 33.33, which toResult turns into "34.00".
				double floor_tile=(rl/(ftl/1000))*(rw/(ftw/1000));
				toResult(floor_tile);
				}catch(NumberFormatException e){
					Toast.makeText(CalculatorActivity.this, "数据格式不正确", Toast.LENGTH_SHORT).show();
				}
			}
			
		}

	}
	class CalculateWallBrick implements OnClickListener{

		@Override
		public void onClick(View v) {
			String room_length=et_room_length.getText().toString();
			String room_width=et_room_width.getText().toString();
			String room_height=et_room_height.getText().toString();
			String door_height=et_door_height.getText().toString();
			String door_width=et_door_width.getText().toString();
			String door_num=et_door_num.getText().toString();
			String window_height=et_window_height.getText().toString();
			String window_width=et_window_width.getText().toString();
			String window_num=et_window_num.getText().toString();
			String wall_brick_length=et_wall_brick_length.getText().toString();
			String wall_brick_width=et_wall_brick_width.getText().toString();
			// All eleven fields are required, so a room with no windows needs 0 entered as the
			// count rather than a blank field.
			if(TextUtils.isEmpty(room_length)||TextUtils.isEmpty(room_width)||TextUtils.isEmpty(room_height)||
					TextUtils.isEmpty(door_height)||TextUtils.isEmpty(door_width)||TextUtils.isEmpty(door_num)||
					TextUtils.isEmpty(window_height)||TextUtils.isEmpty(window_width)||TextUtils.isEmpty(window_num)||
					TextUtils.isEmpty(wall_brick_length)||TextUtils.isEmpty(wall_brick_width)){
				Toast.makeText(CalculatorActivity.this, "数据请填写完整", Toast.LENGTH_SHORT).show();
			}else{
				try{
				double rl=Double.parseDouble(room_length);
				double rw=Double.parseDouble(room_width);
				double rh=Double.parseDouble(room_height);
				double dh=Double.parseDouble(door_height);
				double dw=Double.parseDouble(door_width);
				// Door and window counts are whole numbers: their fields take digits only.
				int dn=Integer.parseInt(door_num);
				double wh=Double.parseDouble(window_height);
				double ww=Double.parseDouble(window_width);
				int wn=Integer.parseInt(window_num);
				double wbl=Double.parseDouble(wall_brick_length);
				double wbw=Double.parseDouble(wall_brick_width);
				// Wall area is height times the room perimeter. Door and window areas are each
				// width times height times count. The net area is divided by one brick's area,
				// with brick sizes scaled by 1000 as for floor tiles. A 4 by 3 by 2.8 room gives
				// 39.2; one 2 by 0.9 door and one 1.5 by 1.2 window remove 3.6, leaving 35.6.
				// Bricks of 300 by 600 (0.18) then give 197.78, shown as "198.00".
				double s_wall=(rh*(2*rl+2*rw));
				double s_window=(dw*dh*dn)+(wh*ww*wn);
				double wall_brick=(s_wall-s_window)/((wbl/1000)*(wbw/1000));
				toResult(wall_brick);
				}catch(NumberFormatException e){
					Toast.makeText(CalculatorActivity.this, "数据格式不正确", Toast.LENGTH_SHORT).show();
				}
			}
			
		}
		
	}
	class CalculateFloor implements OnClickListener{

		@Override
		public void onClick(View v) {
			String room_length=et_room_length.getText().toString();
			String room_width=et_room_width.getText().toString();
			String floor_length=et_floor_length.getText().toString();
			String floor_width=et_floor_width.getText().toString();
			if(TextUtils.isEmpty(room_length)||TextUtils.isEmpty(room_width)||TextUtils.isEmpty(floor_length)||TextUtils.isEmpty(floor_width)){
				Toast.makeText(CalculatorActivity.this, "数据请填写完整", Toast.LENGTH_SHORT).show();
			}else{
				try{
				double rl=Double.parseDouble(room_length);
				double rw=Double.parseDouble(room_width);
				double fl=Double.parseDouble(floor_length);
				double fw=Double.parseDouble(floor_width);
				// Same formula as for floor tiles, with the plank sizes scaled by 1000.
				double floor=(rl/(fl/1000))*(rw/(fw/1000));
				toResult(floor);
				}catch(NumberFormatException e){
					Toast.makeText(CalculatorActivity.this, "数据格式不正确", Toast.LENGTH_SHORT).show();
				}
			}
		
		}
		
	}
	class CalculateWallpaper implements OnClickListener{

		@Override
		public void onClick(View v) {
			String room_length=et_room_length.getText().toString();
			String room_width=et_room_width.getText().toString();
			String room_height=et_room_height.getText().toString();
			if(TextUtils.isEmpty(room_length)||TextUtils.isEmpty(room_width)||TextUtils.isEmpty(room_height)){
				Toast.makeText(CalculatorActivity.this, "数据请填写完整", Toast.LENGTH_SHORT).show();
			}else{
				try{
				double rl=Double.parseDouble(room_length);
				double rw=Double.parseDouble(room_width);
				double rh=Double.parseDouble(room_height);
				// Perimeter times height, divided by the fixed 5.2; doors and windows are not
				// subtracted here. A 4 by 3 by 2.8 room gives 39.2 / 5.2 = 7.54, shown as "8.00".
				double wallpaper=((2*rl+2*rw)*rh)/5.2;
				toResult(wallpaper);
				}catch(NumberFormatException e){
					Toast.makeText(CalculatorActivity.this, "数据格式不正确", Toast.LENGTH_SHORT).show();
				}
			}
		
		}
		
	}
	class CalculateCoating implements OnClickListener{

		@Override
		public void onClick(View v) {
			String room_length=et_room_length.getText().toString();
			String room_width=et_room_width.getText().toString();
			String room_height=et_room_height.getText().toString();
			String door_height=et_door_height.getText().toString();
			String door_width=et_door_width.getText().toString();
			String door_num=et_door_num.getText().toString();
			String window_height=et_window_height.getText().toString();
			String window_width=et_window_width.getText().toString();
			String window_num=et_window_num.getText().toString();
			if(TextUtils.isEmpty(room_length)||TextUtils.isEmpty(room_width)||TextUtils.isEmpty(room_height)||
					TextUtils.isEmpty(door_height)||TextUtils.isEmpty(door_width)||TextUtils.isEmpty(door_num)||
					TextUtils.isEmpty(window_height)||TextUtils.isEmpty(window_width)||TextUtils.isEmpty(window_num)){
				Toast.makeText(CalculatorActivity.this, "数据请填写完整", Toast.LENGTH_SHORT).show();
			}else{
				try{
				double rl=Double.parseDouble(room_length);
				double rw=Double.parseDouble(room_width);
				double rh=Double.parseDouble(room_height);
				double dh=Double.parseDouble(door_height);
				double dw=Double.parseDouble(door_width);
				int dn=Integer.parseInt(door_num);
				double wh=Double.parseDouble(window_height);
				double ww=Double.parseDouble(window_width);
				int wn=Integer.parseInt(window_num);
				// Net wall area is computed as in CalculateWallBrick but divided by the fixed 8.6
				// instead of a brick area. The 35.6 from that example gives 4.14, shown as "5.00".
				double s_wall=(rh*(2*rl+2*rw));
				double s_window=(dw*dh*dn)+(wh*ww*wn);
				double coating=(s_wall-s_window)/8.6;
				toResult(coating);
				}catch(NumberFormatException e){
					Toast.makeText(CalculatorActivity.this, "数据格式不正确", Toast.LENGTH_SHORT).show();
				}
			}
			
		}
		
	}
	class CalculateCurtain implements OnClickListener{

		@Override
		public void onClick(View v) {
			String window_height=et_window_height.getText().toString();
			String window_width=et_window_width.getText().toString();
			if(TextUtils.isEmpty(window_height)||TextUtils.isEmpty(window_width)){
				Toast.makeText(CalculatorActivity.this, "数据请填写完整", Toast.LENGTH_SHORT).show();
			}else{
				try{
				double wh=Double.parseDouble(window_height);
				double ww=Double.parseDouble(window_width);
				// Width plus 0.3, doubled, divided by 1.5, times height: width 1.5 and height 2
				// give 1.8 × 2 / 1.5 × 2 = 4.8, shown as "5.00".
				double curtain=(ww+0.3)*2/1.5*wh;
				toResult(curtain);
				}catch(NumberFormatException e){
					Toast.makeText(CalculatorActivity.this, "数据格式不正确", Toast.LENGTH_SHORT).show();
				}
			}
			
		}
		
	}
	/**
	 * Paired with onResume so that StatService records each visit to this screen.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		StatService.onResume(this);
	}

}
