/*
 * Reads a place from the extras and shows its address. On OK it opens a geo URI that any map app
 * may handle, and the screen closes only if one was started.
 */
package com.vv.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.vv.beelade.R;

/**
 * Shows the place a store, mall or activity gives (extras geoLat, geoLng, address) and hands it
 * to a map app of the device for navigation.
 */
public class GPSNaviActivity extends Activity {

	private double geoLat;
	private double geoLng;
	private String address;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_gps_dialog);
		Intent intent = getIntent();
		// Missing coordinates default to 0.
		geoLat = intent.getDoubleExtra("geoLat", 0);
		geoLng = intent.getDoubleExtra("geoLng", 0);
		address = intent.getStringExtra("address");
		((TextView) findViewById(R.id.txt_address)).setText(address);
	}

	public void btnClick(View v) {
		switch (v.getId()) {
		case R.id.btn_ok:
			// For example, lat 31.2, lng 121.5 and address "A B" give
			// "geo:31.2,121.5?q=31.2,121.5(A%20B)"; the q part puts a labelled marker on the
			// point.
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:" + geoLat + "," + geoLng
					+ "?q=" + geoLat + "," + geoLng + "(" + Uri.encode(address) + ")"));
			try {
				startActivity(intent);
				finish();
			} catch (ActivityNotFoundException e) {
				Toast.makeText(this, "没有可用的地图应用", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.btn_cancel:
			finish();
			break;
		default:
			break;
		}
	}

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
