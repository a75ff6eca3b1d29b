/*
 * Serves six material estimators from one fragment. It picks its layout, title and calculate
 * handler from the integer "style" argument: 1 floor tile, 2 wall tile, 3 floor boards, 4
 * wallpaper, 5 coating, 6 curtain. onCreateView inflates the matching layout and binds only that
 * layout's input fields into shared fields. The inner listener it attaches later reads those same
 * fields, shows a toast if any is empty, and otherwise computes a quantity and passes it to
 * toResult. toResult rounds the quantity up, saves a history record and opens the result screen
 * with the style and the formatted value.
 */
package com.vv.fragment;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.vv.beelade.R;
import com.vv.model.HistoricalRecord;
import com.vv.ui.CalculateResultActivity;
import com.vv.utils.HistoricalRecordUtil;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The lint suppression covers the extra constructor that takes a Context, since the framework only
 * uses the no-argument one when it recreates a fragment.
 */
@SuppressLint("ValidFragment")
public class CalculatorFragment extends Fragment {

	/**
	 * Set by the one-argument constructor, or filled from getActivity() in onCreateView when the
	 * no-argument constructor was used; toResult and every toast depend on it being non-null.
	 */
	private Context context;

	/**
	 * Read from the arguments on each onCreateView; it selects the layout and listener, and
	 * toResult passes it on both to the history record and to the result screen as "flag".
	 */
	private int style;

	// 公共部分控件初始化
	RelativeLayout title_left_bt;
	TextView txt_leftv;
	TextView title_name_txt;
	RelativeLayout title_left;

	// 地砖部分
	EditText et_room_length;
	/**
	 * The input fields are shared across styles, so only those found in the current style's layout
	 * are assigned; each listener reads only the fields its own switch case bound.
	 */
	EditText et_room_width;
	EditText et_floor_tile_length;
	EditText et_floor_tile_width;

	// 墙砖部分
	EditText et_room_height;
	EditText et_door_height;
	EditText et_door_width;
	EditText et_door_num;
	EditText et_window_height;
	EditText et_window_width;
	EditText et_window_num;
	EditText et_wall_brick_length;
	EditText et_wall_brick_width;

	// 地板部分
	EditText et_floor_length;
	EditText et_floor_width;

	/**
	 * Stores the given context so it can be used before the fragment is attached; the no-argument
	 * constructor leaves it null for the fallback in onCreateView.
	 */
	public CalculatorFragment(Context context) {
		this.context = context;
	}

	public CalculatorFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View root = null;

		// Covers the framework-created instance, which has no stored context, by using the host
		// activity instead.
		if (context == null) {
			context = getActivity();
		}

		Bundle bundle = getArguments();
		// The arguments must carry an Integer under "style"; it is cast and unboxed here, and its
		// value picks the branch below.
		style = (Integer) bundle.get("style");

		switch (style) {
		case 1: // 地砖
			// Inflating with a null parent means the layout root's own layout parameters are not
			// applied to a container.
			root = LayoutInflater.from(context).inflate(
					R.layout.fragment_floor_tile, null);
			title_name_txt = (TextView) root.findViewById(R.id.title_name_txt);
			// The shared format string calculate_num receives the material name, so all six
			// screens use one title template.
			title_name_txt.setText(String.format(getResources().getString(
					R.string.calculate_num), "地砖"));

			title_left = (RelativeLayout) root.findViewById(R.id.title_leftt);
			title_left.setVisibility(View.VISIBLE);
			// Tapping this title area runs the calculation; each case attaches a different
			// listener class to the same view id.
			title_left.setOnClickListener(new CalculateFloorTile());

			// 地砖控件
			et_room_length = (EditText) root.findViewById(R.id.et_room_length);
			et_room_width = (EditText) root.findViewById(R.id.et_room_width);
			et_floor_tile_length = (EditText) root
					.findViewById(R.id.et_floor_tile_length);
			et_floor_tile_width = (EditText) root
					.findViewById(R.id.et_floor_tile_width);
			break;
		case 2: // 墙砖
			root = LayoutInflater.from(context).inflate(
					R.layout.fragment_wall_brick, null);
			title_name_txt = (TextView) root.findViewById(R.id.title_name_txt);
			title_name_txt.setText(String.format(getResources().getString(
					R.string.calculate_num), "墙砖"));

			title_left = (RelativeLayout) root.findViewById(R.id.title_leftt);
			title_left.setVisibility(View.VISIBLE);
			title_left.setOnClickListener(new CalculateWallBrick());

			// 墙砖控件初始化
			et_room_length = (EditText) root.findViewById(R.id.et_room_length);
			et_room_width = (EditText) root.findViewById(R.id.et_room_width);
			et_room_height = (EditText) root.findViewById(R.id.et_room_height);
			et_door_height = (EditText) root.findViewById(R.id.et_door_height);
			et_door_width = (EditText) root.findViewById(R.id.et_door_width);
			et_door_num = (EditText) root.findViewById(R.id.et_door_num);
			et_window_height = (EditText) root
					.findViewById(R.id.et_window_height);
			et_window_width = (EditText) root.findViewById(R.id.et_window_width);
			et_window_num = (EditText) root.findViewById(R.id.et_window_num);
			et_wall_brick_length = (EditText) root
					.findViewById(R.id.et_wall_brick_length);
			et_wall_brick_width = (EditText) root
					.findViewById(R.id.et_wall_brick_width);
			break;
		case 3: // 地板
			root = LayoutInflater.from(context).inflate(
					R.layout.fragment_floor, null);
			title_name_txt = (TextView) root.findViewById(R.id.title_name_txt);
			title_name_txt.setText(String.format(getResources().getString(
					R.string.calculate_num), "地板"));

			title_left = (RelativeLayout) root.findViewById(R.id.title_leftt);
			title_left.setVisibility(View.VISIBLE);
			title_left.setOnClickListener(new CalculateFloor());

			// 地板控件初始化
			et_room_length = (EditText) root.findViewById(R.id.et_room_length);
			et_room_width = (EditText) root.findViewById(R.id.et_room_width);
			et_floor_length = (EditText) root.findViewById(R.id.et_floor_length);
			et_floor_width = (EditText) root.findViewById(R.id.et_floor_width);
			break;
		case 4: // 壁纸
			root = LayoutInflater.from(context).inflate(
					R.layout.fragment_wallpaper, null);
			title_name_txt = (TextView) root.findViewById(R.id.title_name_txt);
			title_name_txt.setText(String.format(getResources().getString(
					R.string.calculate_num), "壁纸"));

			title_left = (RelativeLayout) root.findViewById(R.id.title_leftt);
			title_left.setVisibility(View.VISIBLE);
			title_left.setOnClickListener(new CalculateWallpaper());

			// 壁纸控件初始化
			et_room_length = (EditText) root.findViewById(R.id.et_room_length);
			et_room_width = (EditText) root.findViewById(R.id.et_room_width);
			et_room_height = (EditText) root.findViewById(R.id.et_room_height);
			break;
		// Case 6 comes before case 5 in the source, but switch order has no effect; each case
		// matches its own value.
		case 6: // 窗帘
			root = LayoutInflater.from(context).inflate(
					R.layout.fragment_curtain, null);
			title_name_txt = (TextView) root.findViewById(R.id.title_name_txt);
			title_name_txt.setText(String.format(getResources().getString(
					R.string.calculate_num), "窗帘"));

			title_left = (RelativeLayout) root.findViewById(R.id.title_leftt);
			title_left.setVisibility(View.VISIBLE);
			title_left.setOnClickListener(new CalculateCurtain());

			// 窗帘控件初始化
			et_window_height = (EditText) root
					.findViewById(R.id.et_window_height);
			et_window_width = (EditText) root.findViewById(R.id.et_window_width);
			break;
		case 5: // 涂料
			root = LayoutInflater.from(context).inflate(
					R.layout.fragment_coating, null);
			title_name_txt = (TextView) root.findViewById(R.id.title_name_txt);
			title_name_txt.setText(String.format(getResources().getString(
					R.string.calculate_num), "涂料"));

			title_left = (RelativeLayout) root.findViewById(R.id.title_leftt);
			title_left.setVisibility(View.VISIBLE);
			title_left.setOnClickListener(new CalculateCoating());

			// 涂料控件初始化
			et_room_length = (EditText) root.findViewById(R.id.et_room_length);
			et_room_width = (EditText) root.findViewById(R.id.et_room_width);
			et_room_height = (EditText) root.findViewById(R.id.et_room_height);
			et_door_height = (EditText) root.findViewById(R.id.et_door_height);
			et_door_width = (EditText) root.findViewById(R.id.et_door_width);
			et_door_num = (EditText) root.findViewById(R.id.et_door_num);
			et_window_height = (EditText) root
					.findViewById(R.id.et_window_height);
			et_window_width = (EditText) root.findViewById(R.id.et_window_width);
			et_window_num = (EditText) root.findViewById(R.id.et_window_num);
			break;
		}

		// Every layout is expected to hold this view and txt_leftv, since they are looked up after
		// the switch whatever the style.
		title_left_bt = (RelativeLayout) root.findViewById(R.id.title_left_bt);
		title_left_bt.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// This control closes the host activity instead of popping the fragment.
				getActivity().finish();
			}
		});
		txt_leftv = (TextView) root.findViewById(R.id.txt_leftv);
		txt_leftv.setText("确认");

		return root;
	}

	/**
	 * 跳转至结果界面的逻辑
	 * 
	 * @param r 计算结果
	 */
	private void toResult(double r) {

		// 向上取整后保留两位小数
		String rr = String.format("%.2f", Double.valueOf(Math.round(Math.ceil(r))));

		// 获取当前的时间
		Date d = new Date();
		// Only month and day are kept, so records from the same day of different years carry the
		// same time text.
		DateFormat sdf = new SimpleDateFormat("MM月dd日");
		String time = sdf.format(d);

		// 获取历史记录
		SharedPreferences history = context.getSharedPreferences(
				"CalculatorHistory", Context.MODE_PRIVATE);
		// 获取记录的长度
		int i = history.getAll().size() + 1;
		// 保存历史记录
		new HistoricalRecordUtil(2).save(new HistoricalRecord(String.valueOf(i),
				style, rr, time));

		// The result screen gets the style as "flag" and the already-formatted string, not the raw
		// double.
		Intent intent = new Intent(context, CalculateResultActivity.class);
		intent.putExtra("flag", style);
		intent.putExtra("result", rr);

		startActivity(intent);
	}

	/**
	 * 地砖计算块砖数量
	 * 
	 */
	class CalculateFloorTile implements OnClickListener {

		/**
		 * Each dimension is checked only for emptiness before parsing; the room's two sides are
		 * each divided by the matching tile side and the two counts are multiplied.
		 */
		@Override
		public void onClick(View v) {

			// 获取数据
			String room_length = et_room_length.getText().toString();
			String room_width = et_room_width.getText().toString();
			String floor_tile_length = et_floor_tile_length.getText()
					.toString();
			String floor_tile_width = et_floor_tile_width.getText().toString();

			// 进行输入判断
			if (!TextUtils.isEmpty(room_length)
					&& !TextUtils.isEmpty(room_width)
					&& !TextUtils.isEmpty(floor_tile_length)
					&& !TextUtils.isEmpty(floor_tile_width)) {

				// 进行转型操作
				double rl = Double.parseDouble(room_length);
				double rw = Double.parseDouble(room_width);
				// Tile sizes are scaled by 1/1000 so they match the room's unit, e.g. 800 becomes
				// 0.8, which pairs millimetre tiles with metre rooms.
				double ftl = Double.parseDouble(floor_tile_length) / 1000;
				double ftw = Double.parseDouble(floor_tile_width) / 1000;

				// 进行地板地砖计算的主逻辑
				double num = rl / ftl * (rw / ftw);

				toResult(num);
			} else {
				Toast.makeText(context, "数据请填写完整", Toast.LENGTH_SHORT).show();
			}
		}

	}

	/**
	 * 墙砖计算块砖数量
	 * 
	 */
	class CalculateWallBrick implements OnClickListener {

		/**
		 * Requires all eleven fields, including door and window counts, to be filled even when
		 * there are no openings; entering 0 is what makes them drop out of the area.
		 */
		@Override
		public void onClick(View v) {

			// 获取数据
			String room_length = et_room_length.getText().toString();
			String room_width = et_room_width.getText().toString();
			String room_height = et_room_height.getText().toString();
			String door_height = et_door_height.getText().toString();
			String door_width = et_door_width.getText().toString();
			String door_num = et_door_num.getText().toString();
			String window_height = et_window_height.getText().toString();
			String window_width = et_window_width.getText().toString();
			String window_num = et_window_num.getText().toString();
			String wall_brick_length = et_wall_brick_length.getText()
					.toString();
			String wall_brick_width = et_wall_brick_width.getText().toString();

			// 进行输入判断
			if (!TextUtils.isEmpty(room_length)
					&& !TextUtils.isEmpty(room_width)
					&& !TextUtils.isEmpty(room_height)
					&& !TextUtils.isEmpty(door_height)
					&& !TextUtils.isEmpty(door_width)
					&& !TextUtils.isEmpty(door_num)
					&& !TextUtils.isEmpty(window_height)
					&& !TextUtils.isEmpty(window_width)
					&& !TextUtils.isEmpty(window_num)
					&& !TextUtils.isEmpty(wall_brick_length)
					&& !TextUtils.isEmpty(wall_brick_width)) {

				// 进行转型操作
				// 墙砖计算公式：
				// S墙壁 =（长+宽）x 2 x高
				// S窗门= 门高 x 门宽x门数量 + 窗高 x 窗宽 x 窗数量
				// 墙砖块砖数量= （S墙壁 - S窗门）/ （砖长度 x 砖宽度）
				double rl = Double.parseDouble(room_length);
				double rw = Double.parseDouble(room_width);
				double rh = Double.parseDouble(room_height);
				double dh = Double.parseDouble(door_height);
				double dw = Double.parseDouble(door_width);
				// Door and window counts are parsed as whole numbers, while every dimension is
				// parsed as a double.
				int dn = Integer.parseInt(door_num);
				double wh = Double.parseDouble(window_height);
				double ww = Double.parseDouble(window_width);
				int wn = Integer.parseInt(window_num);
				double wbl = Double.parseDouble(wall_brick_length) / 1000;
				double wbw = Double.parseDouble(wall_brick_width) / 1000;

				// 进行墙砖计算主逻辑
				double sWall = rh * (2 * rl + 2 * rw);
				double sWindow = dw * dh * dn + wh * ww * wn;
				// Example: room 4 by 3 by 2.8 gives sWall 39.2; one 2 by 0.9 door and one 1.5 by
				// 1.2 window give sWindow 3.6; 300 by 600 tiles give 0.18, so 35.6 / 0.18 ≈ 197.8,
				// shown as 198.00.
				double num = (sWall - sWindow) / (wbl * wbw);

				toResult(num);
			} else {
				Toast.makeText(context, "数据请填写完整", Toast.LENGTH_SHORT).show();
			}

		}

	}

	/**
	 * 地板计算块板数量
	 * 
	 */
	class CalculateFloor implements OnClickListener {

		/**
		 * Uses the same formula as the floor-tile listener but reads the board fields, which exist
		 * only in the style 3 layout.
		 */
		@Override
		public void onClick(View v) {

			// 获取数据
			String room_length = et_room_length.getText().toString();
			String room_width = et_room_width.getText().toString();
			String floor_length = et_floor_length.getText().toString();
			String floor_width = et_floor_width.getText().toString();

			// 进行输入判断
			if (!TextUtils.isEmpty(room_length)
					&& !TextUtils.isEmpty(room_width)
					&& !TextUtils.isEmpty(floor_length)
					&& !TextUtils.isEmpty(floor_width)) {

				// 进行转型操作
				double rl = Double.parseDouble(room_length);
				double rw = Double.parseDouble(room_width);
				double fl = Double.parseDouble(floor_length) / 1000;
				double fw = Double.parseDouble(floor_width) / 1000;

				// 进行地板地砖计算的主逻辑
				double num = rl / fl * (rw / fw);

				toResult(num);
			} else {
				Toast.makeText(context, "数据请填写完整", Toast.LENGTH_SHORT).show();
			}

		}

	}

	/**
	 * 壁纸计算块纸数量
	 * 
	 */
	class CalculateWallpaper implements OnClickListener {

		@Override
		public void onClick(View v) {

			// 获取数据
			String room_length = et_room_length.getText().toString();
			String room_width = et_room_width.getText().toString();
			String room_height = et_room_height.getText().toString();

			// 进行输入判断
			if (!TextUtils.isEmpty(room_length)
					&& !TextUtils.isEmpty(room_width)
					&& !TextUtils.isEmpty(room_height)) {
				
				double rl = Double.parseDouble(room_length);
				double rw = Double.parseDouble(room_width);
				double rh = Double.parseDouble(room_height);

				// Multiplies the perimeter by the height and divides by the fixed 5.2 without
				// subtracting doors or windows. Example: 4 by 3 by 2.8 gives 14 × 2.8 = 39.2, and
				// 39.2 / 5.2 ≈ 7.54, shown as 8.00.
				double num = (2 * rl + 2 * rw) * rh / 5.2;

				toResult(num);
			} else {
				Toast.makeText(context, "数据请填写完整", Toast.LENGTH_SHORT).show();
			}

		}

	}

	/**
	 * 窗帘计算所需米数
	 * 
	 */
	class CalculateCurtain implements OnClickListener {

		@Override
		public void onClick(View v) {

			// 获取数据
			String window_height = et_window_height.getText().toString();
			String window_width = et_window_width.getText().toString();

			// 进行输入判断
			if (!TextUtils.isEmpty(window_height)
					&& !TextUtils.isEmpty(window_width)) {

				// Only the window fields are bound for style 6, so this listener must not touch
				// the room fields, which stay null in that layout.
				double wh = Double.parseDouble(window_height);
				double ww = Double.parseDouble(window_width);

				// Adds 0.3 to the width, doubles it, divides by 1.5 and scales by the height.
				// Example: width 2 and height 2.6 give 2.3 × 2 / 1.5 ≈ 3.067, times 2.6 ≈ 7.97,
				// shown as 8.00.
				double num = ((0.3 + ww) * 2 / 1.5) * wh;

				toResult(num);
			} else {
				Toast.makeText(context, "数据请填写完整", Toast.LENGTH_SHORT).show();
			}

		}

	}

	/*
	 * 涂料计算所需涂料量
	 */
	class CalculateCoating implements OnClickListener {

		/**
		 * Takes the same inputs as the wall-tile listener minus the tile size, and computes the
		 * net wall area the same way.
		 */
		@Override
		public void onClick(View v) {
			// 获取数据
			String room_length = et_room_length.getText().toString();
			String room_width = et_room_width.getText().toString();
			String room_height = et_room_height.getText().toString();
			String door_height = et_door_height.getText().toString();
			String door_width = et_door_width.getText().toString();
			String door_num = et_door_num.getText().toString();
			String window_height = et_window_height.getText().toString();
			String window_width = et_window_width.getText().toString();
			String window_num = et_window_num.getText().toString();

			if (!TextUtils.isEmpty(room_length)
					&& !TextUtils.isEmpty(room_width)
					&& !TextUtils.isEmpty(room_height)
					&& !TextUtils.isEmpty(door_height)
					&& !TextUtils.isEmpty(door_width)
					&& !TextUtils.isEmpty(door_num)
					&& !TextUtils.isEmpty(window_height)
					&& !TextUtils.isEmpty(window_width)
					&& !TextUtils.isEmpty(window_num)) {

				double rl = Double.parseDouble(room_length);
				double rw = Double.parseDouble(room_width);
				double rh = Double.parseDouble(room_height);
				double dh = Double.parseDouble(door_height);
				double dw = Double.parseDouble(door_width);
				int dn = Integer.parseInt(door_num);
				double wh = Double.parseDouble(window_height);
				double ww = Double.parseDouble(window_width);
				int wn = Integer.parseInt(window_num);

				double sWall = rh * (2 * rl + 2 * rw);
				double sWindow = dw * dh * dn + wh * ww * wn;
				// Divides the net wall area by the fixed 8.6 instead of a tile area. Example: the
				// 35.6 net area from the wall-tile example gives about 4.14, shown as 5.00.
				double num = (sWall - sWindow) / 8.6;
				toResult(num);
			} else {
				Toast.makeText(context, "数据请填写完整", Toast.LENGTH_SHORT).show();
			}

		}

	}
}
