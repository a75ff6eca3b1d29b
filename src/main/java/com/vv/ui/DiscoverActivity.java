/*
 * Shows the discover tab: initialize() hides the back button, sets the title, and looks up the
 * entry views, and btnClick routes taps on those entries to other screens. The notes entry checks
 * the login flag on the shared AppModel and sends a logged-out user to LoginActivity first. The
 * scan entry starts CaptureActivity with request code 16. onActivityResult forwards a successful
 * scan's "code" to UserFriendActivity. onPause and onResume report the screen to Baidu StatService
 * as a pair.
 */
package com.vv.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.vv.beelade.R;
import com.vv.model.AppModel;

/**
 * @Description: 发现
 */
public class DiscoverActivity extends Activity {
	private AppModel app;
	private RelativeLayout title_left_bt;
	private TextView title_name_txt;
	private Intent intent;
	private LinearLayout found_notes, found_saoma, decorate_calculator,
			decorate_zodiac;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_discover);
		app = (AppModel) getApplication();
		initialize();
	}

	/**
	 * @Description: 初始化控件
	 */
	private void initialize() {
		title_left_bt = (RelativeLayout) findViewById(R.id.title_left_bt);
		// INVISIBLE rather than GONE, so the hidden button still takes up its space in the title
		// bar.
		title_left_bt.setVisibility(View.INVISIBLE);
		title_name_txt = (TextView) findViewById(R.id.title_name_txt);
		title_name_txt.setText(R.string.tabname);

		found_notes = (LinearLayout) findViewById(R.id.found_notes);
		found_saoma = (LinearLayout) findViewById(R.id.found_saoma);

		decorate_calculator = (LinearLayout) findViewById(R.id.decorate_calculator);
		decorate_zodiac = (LinearLayout) findViewById(R.id.decorate_zodiac);
	}

	/**
	 * Starts LoginActivity with a "goto" extra and request code 1; onActivityResult ignores code
	 * 1, so nothing reopens the notes screen after login.
	 */
	private void noLogin() {
		intent = new Intent(this, LoginActivity.class);
		intent.putExtra("goto", "MyInformationActivity");
		startActivityForResult(intent, 1);
	}

	public void btnClick(View v) {
		switch (v.getId()) {
		case R.id.found_notes:
			// Reads the login flag from the user model held by the shared AppModel.
			if (!app.getUserModel().loginStatus) {
				noLogin();
			} else {
				Intent myCommentIntent = new Intent(this,
						HitthenotesActivity.class);
				startActivity(myCommentIntent);
			}
			break;
		case R.id.found_saoma:
			Intent intent = new Intent(DiscoverActivity.this,
					CaptureActivity.class);
			intent.putExtra("type", "CAPTURE_ACTIVVITY");
			// Request code 16 must match the check in onActivityResult, or the scanned code is
			// never forwarded.
			startActivityForResult(intent, 16);
			break;
		case R.id.decorate_calculator:
			Intent myCommentIntent = new Intent(this,
					Decorate_calculatorActivity.class);
			startActivity(myCommentIntent);
			break;
		case R.id.decorate_zodiac:
			Intent myCalendarIntent = new Intent(DiscoverActivity.this,
					CalendarActivity.class);
			startActivity(myCalendarIntent);
			break;
		// initialize() never looks up ll_finish_book, so this case runs only if a view with that
		// id calls btnClick.
		case R.id.ll_finish_book:
			Intent intentFinishBook = new Intent(DiscoverActivity.this,
					FinishBookActivity.class);
			startActivity(intentFinishBook);
			break;

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a scan that returns RESULT_OK is handled. The returned Intent's "code" string
		// becomes the "friendCode" extra, and "Index" carries this activity's name.
		if (requestCode == 16 && resultCode == Activity.RESULT_OK) {
			String code = data.getExtras().getString("code");
			Intent intent = new Intent(this, UserFriendActivity.class);
			intent.putExtra("friendCode", code);
			intent.putExtra("Index", "DiscoverActivity");
			startActivityForResult(intent, 14);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// StatService.onPause pairs with StatService.onResume below, so each visit to this screen
		// is counted from resume to pause.
		StatService.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		StatService.onResume(this);
	}
}
