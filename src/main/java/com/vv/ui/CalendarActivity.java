/*
 * Shows a month calendar grid with the almanac details for one chosen day. The grid adapter is
 * built from a month offset (jumpMonth, jumpYear) applied to the stored year_c, month_c and day_c.
 * Horizontal flings change that offset, while tapping a day, the today action or the date-picker
 * popup each send a request for that date. Replies arrive through calendarHandler, which parses
 * them into a CalendareModel and fills the detail views through setView. Whenever the adapter is
 * replaced, addTextToTopTextView has to run again so the month header matches the newly shown
 * month.
 */
package com.vv.ui;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.vv.adpater.CalendarAdapter;
import com.vv.beelade.R;
import com.vv.http.HttpMsg;
import com.vv.model.AppModel;
import com.vv.model.CalendareModel;
import com.vv.view.RepairGridView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class CalendarActivity extends Activity implements GestureDetector.OnGestureListener {
	private static final String RESULT_DATA = "T";
	private static final String RESULT_CODE = "998";
	private GestureDetector gestureDetector = null;
	private CalendarAdapter calV = null;
	private RepairGridView gridView = null;
	private TextView topText = null;

	/**
	 * Static, so the offset is shared by all instances of this activity and keeps its value
	 * between launches in the same process, until gotoToday or the popup's button resets it.
	 */
	private static int jumpMonth = 0; // 每次滑动，增加或减去一个月,默认为0（即显示当前月）
	private static int jumpYear = 0; // 滑动跨越一年，则增加或者减去一年,默认为0(即当前年)
	private int year_c = 0;
	private int month_c = 0;
	private int day_c = 0;
	/**
	 * Fixed when the activity is constructed, so "today" everywhere below means the date on which
	 * this instance was created.
	 */
	private String currentDate = "";
	  private boolean canceled;
	  private AppModel app;
	  private View parentView;
	  private DatePicker datePicker;
	  private CalendareModel calendareModel;
	  private Dialog waitbar;
	  
	  private PopupWindow pop = null;
	  private LinearLayout ll_popup;
	  private Button tv_calendar_choese_date;
	  private String choesetime;
	  
	/**
	 * Splits the unpadded "yyyy-M-d" string back into numbers, for example month 3 and day 5
	 * rather than 03 and 05; popupWindow and the first adapter depend on these fields being set
	 * before onCreate runs.
	 */
	public CalendarActivity() {
		Date date = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-M-d");
		currentDate = sdf.format(date); // 当期日期
		year_c = Integer.parseInt(currentDate.split("-")[0]);
		month_c = Integer.parseInt(currentDate.split("-")[1]);
		day_c = Integer.parseInt(currentDate.split("-")[2]);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_calendar);
		app = (AppModel) getApplication();
		
		// A separate inflation of the same layout; it is never attached as the content view.
		parentView = this.getLayoutInflater().inflate(R.layout.activity_calendar, null);
		gestureDetector = new GestureDetector(this);

		// Requests details for the creation date; the reply is handled later by calendarHandler,
		// once the views looked up in intActivity exist.
		sendCalendar(currentDate);
		// Must run before the adapter is created, because it assigns gridView and topText, which
		// the next lines use.
		intActivity();
		calV = new CalendarAdapter(this, getResources(), jumpMonth, jumpYear,
				year_c, month_c, day_c);
		gridView.setAdapter(calV);
		addTextToTopTextView(topText);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Adds a single "today" item with id Menu.FIRST, which onMenuItemSelected maps to
		// gotoToday.
		menu.add(0,Menu.FIRST,Menu.FIRST,"今天");
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		switch (item.getItemId()) {
			case Menu.FIRST:
				gotoToday();
				break;
		}
		return super.onMenuItemSelected(featureId, item);
	}

	/**
	 * Builds the popup first, because it reads year_c, month_c and day_c to initialise its
	 * DatePicker. Then it finds the grid and attaches the gesture and click listeners.
	 */
	private void intActivity() {
		((TextView) findViewById(R.id.title_name_txt)).setText("装修黄历");
		popupWindow();
		calendareModel  =new CalendareModel();
		gridView = (RepairGridView) findViewById(R.id.gridview);
		tv_calendar_choese_date = (Button) findViewById(R.id.tv_calendar_choese_date);
		addGridView();
		topText = (TextView)findViewById(R.id.tv_month);
	}
    
	/**
	 * Copies each model field into its view and turns missing text into an empty string. A null
	 * lunar date hides the "(阴历)" suffix altogether.
	 */
	public void setView(CalendareModel calendareModel){
		tv_calendar_choese_date= (Button) findViewById(R.id.tv_calendar_choese_date);
		TextView tv_calendar_lunar = (TextView) findViewById(R.id.tv_calendar_lunar);
		
		String lunarString = calendareModel.getLunar()+" (阴历)";
		if(calendareModel.getLunar()==null){
			lunarString="";
		}
		tv_calendar_lunar.setText(lunarString);
		
		TextView tv_calendar_lunaryear = (TextView) findViewById(R.id.tv_calendar_lunaryear);
		tv_calendar_lunaryear.setText(calendareModel.getLunarYear());
		TextView tv_calendar_animalsyear = (TextView) findViewById(R.id.tv_calendar_animalsyear);
		tv_calendar_animalsyear.setText("【"+calendareModel.getAnimalsYear()+"年】");
		TextView tv_calendar_lunarmonth = (TextView) findViewById(R.id.tv_calendar_lunarmonth);
		tv_calendar_lunarmonth.setText(calendareModel.getLunarMonth());
		TextView tv_calendar_lunarday = (TextView) findViewById(R.id.tv_calendar_lunarday);
		tv_calendar_lunarday.setText(calendareModel.getLunarDay());
		RatingBar decoration_ratingbar = (RatingBar) findViewById(R.id.decoration_ratingbar);
		String star = calendareModel.getDecorationScore();
		// A null or empty score becomes "0", so the rating bar shows no stars; any other value
		// must be numeric text for parseFloat.
		if(star==null||star.equals("")){
			star="0";
		}
		decoration_ratingbar.setRating(Float.parseFloat(star));
		TextView tv_calendar_suit = (TextView) findViewById(R.id.tv_calendar_suit);
		String suitString = calendareModel.getSuit();
		if(suitString==null){
			suitString="";
		}
		tv_calendar_suit.setText(suitString);
		TextView tv_calendar_avoid = (TextView) findViewById(R.id.tv_calendar_avoid);
		String avoidString = calendareModel.getAvoid();
		if(avoidString==null){
			avoidString = "";
		}
		tv_calendar_avoid.setText(avoidString);
	}
	

	
	/**
	 * Dispatches clicks by view id. The choose-date case slides the picker panel in, shows the
	 * popup at the bottom and gives the button its pressed look; both popup buttons restore the
	 * normal look.
	 */
	public void btnClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_bt:
			finish();
			break;
		case R.id.today_btn:
			gotoToday();
			break;
		case R.id.tv_calendar_choese_date:
			 ll_popup.startAnimation(AnimationUtils.loadAnimation(this, R.anim.activity_translate_in));
			 pop.showAtLocation(v, Gravity.BOTTOM, 0, 0);
			 tv_calendar_choese_date.setBackgroundResource(R.drawable.date_choese_click);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Runs on the thread that created it and dismisses the wait dialog first, for both success
	 * (what 1) and failure (what 2). The model is parsed first and the shared HttpMsg.result is
	 * read afterwards, so the view is filled only when parsing gave a model and result equals "T".
	 * Otherwise result_msg is shown only when result_code equals RESULT_CODE.
	 */
	private Handler calendarHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (waitbar != null) {
				waitbar.dismiss();
			}
			if (msg.what == 1) {
				calendareModel = app.getParseResponce().parseGetCalendar(msg.getData().getByteArray("resp"));
				if (calendareModel != null && HttpMsg.result.equals(RESULT_DATA)) {
						setView(calendareModel);
				} else {
					if (HttpMsg.result_code.equals(RESULT_CODE)) {
						Toast(HttpMsg.result_msg, 0);
					}
				}
			} else {
				if (msg.what == 2) { // 失败
					Toast(getResources().getString(R.string.msg_communication_failed), 0);
				}
			}
		};
	};
	
	  /**
	   * Shows the wait dialog, then sends the date string, in year-month-day form, to service_Url
	   * plus "/data/calendar", with calendarHandler as the receiver of the reply.
	   */
	  private void sendCalendar(String time) {
		  showWaitBar();
		  if (!canceled) {
			  String call_s = app.getSettingsModel().service_Url+"/data/calendar";
			  app.getRequestBuilder().sendGetCalendarRequest(0, calendarHandler, call_s,time);
			}
	}

	/**
	 * Returns false, so plain taps are not consumed here and the grid still gets its own item
	 * clicks.
	 */
	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	/**
	 * Only the horizontal distance counts. If the start X is more than 120 pixels right of the end
	 * X, the gesture is a left swipe and shows the next month; more than 120 pixels the other way
	 * shows the previous month. Each swipe rebuilds the adapter from the new jumpMonth and
	 * refreshes the header; jumpYear is passed unchanged.
	 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		int gvFlag = 0;
		if (e1.getX() - e2.getX() > 120) {
			// 向左滑动
			addGridView();
			jumpMonth++; // 下一个月

			calV = new CalendarAdapter(this,getResources(), jumpMonth, jumpYear,	year_c, month_c, day_c);
			gridView.setAdapter(calV);
			addTextToTopTextView(topText);
			gvFlag++;
			return true;
		} else if (e1.getX() - e2.getX() < -120) {
			// 向右滑动
			addGridView();
			jumpMonth--; // 上一个月
			
			calV = new CalendarAdapter(this,getResources(),jumpMonth, jumpYear,	year_c, month_c, day_c);
			gridView.setAdapter(calV);
			gvFlag++;
			addTextToTopTextView(topText);
			return true;
		}
		return false;
	}

	
	 /**
	  * Resets both offsets and reloads year, month and day from currentDate, so the grid and the
	  * details go back to the creation date, not to a date picked earlier.
	  */
	 private void gotoToday() {
			jumpMonth = 0; // 每次滑动，增加或减去一个月,默认为0（即显示当前月）
			jumpYear = 0; // 滑动跨越一年，则增加或者减去一年,默认为0(即当前年)
			addGridView();
			year_c = Integer.parseInt(currentDate.split("-")[0]);
			month_c = Integer.parseInt(currentDate.split("-")[1]);
			day_c = Integer.parseInt(currentDate.split("-")[2]);
			
			calV = new CalendarAdapter(this, getResources(),jumpMonth, jumpYear, year_c, month_c, day_c);
			gridView.setAdapter(calV);
			addTextToTopTextView(topText);
			sendCalendar(currentDate);
		}
	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}


	/**
	 * Touches outside the grid reach the gesture detector here; addGridView routes touches on the
	 * grid itself.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return this.gestureDetector.onTouchEvent(event);
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	/**
	 * Header text is "<year>年<month>月" plus a tab, read from the current adapter, so calV must
	 * already be the new adapter when this is called.
	 */
	public void addTextToTopTextView(TextView view) {
		StringBuffer textDate = new StringBuffer();
		textDate.append(calV.getShowYear()).append("年").append(
				calV.getShowMonth()).append("月").append("\t");
		view.setText(textDate);

		view.setTextColor(Color.BLACK);
		view.setTypeface(Typeface.DEFAULT_BOLD);

	}

	/**
	 * Both listeners read calV when an event fires, so they keep working after the adapter is
	 * replaced and only need attaching once per grid.
	 */
	private void addGridView() {
		gridView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return gestureDetector.onTouchEvent(event);
			}
		});

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 点击任何一个item，得到这个item的日期(排除点击的是周日到周六(点击不响应))
				calV.setFlag(position);
				
				int startPos = calV.getStartPositon();
				int endPos = calV.getEndPosition();
				// Accepts a position only when it is at least startPos - 7 and at most endPos - 7.
				// For example, with startPos 10 and endPos 40, positions 3 through 33 respond.
				if (startPos<=(position+7)&&position<=(endPos-7)) {
					// Keeps the text before the first dot of the cell's date string as the day
					// number; together with the shown year and month it forms a year-month-day
					// string.
					String scheduleDay = calV.getDateByClickItem(position).split("\\.")[0]; // 这一天的阳历，
					String scheduleYear = calV.getShowYear();
					String scheduleMonth = calV.getShowMonth();
					String dateTime = scheduleYear+"-"+scheduleMonth+"-"+scheduleDay;
					addTextToTopTextView(topText);
					sendCalendar(dateTime);

				}
			}
		});
	}

	/**
	 * A background drawable together with focusable and outside-touchable lets touches outside the
	 * popup close it. The DatePicker starts at the stored date and records every change in
	 * choesetime.
	 */
	public void popupWindow(){
		pop = new PopupWindow(CalendarActivity.this);
		View layout = CalendarActivity.this.getLayoutInflater().inflate(R.layout.popwindow_choese_calendar, null);
		ll_popup = (LinearLayout)layout.findViewById(R.id.ll_popup);
		pop.setWidth(android.view.ViewGroup.LayoutParams.FILL_PARENT);
		pop.setHeight(android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setFocusable(true); 
		pop.setOutsideTouchable(true);
		pop.setContentView(layout); 
		RelativeLayout parent = (RelativeLayout) layout.findViewById(R.id.parent);
		//取消按钮
		Button bt1 = (Button) layout
				.findViewById(R.id.item_popupwindows_cancel);
	
		datePicker=(DatePicker) layout.findViewById(R.id.dpPicker);
		// DatePicker months count from zero, so month_c 3 becomes index 2.
		datePicker.init(year_c, month_c-1,day_c, new DatePicker.OnDateChangedListener() {
			@Override
			public void onDateChanged(DatePicker view, int year,
									  int monthOfYear, int dayOfMonth) {
				Calendar calendar = Calendar.getInstance();
				// Calendar.set also counts months from zero, so the formatted "yyyy-M-d" string
				// turns index 2 back into month 3.
				calendar.set(year, monthOfYear, dayOfMonth);
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-M-d");
				choesetime=sdf.format(calendar.getTime());
			}
		});
		//取消按钮
		bt1.setOnClickListener(new View.OnClickListener() {
			// Although its id names it a cancel button, it applies the picked date. If nothing was
			// picked, it falls back to the stored year_c, month_c and day_c. It resets the offsets
			// so the grid centres on that month, rebuilds the adapter with choesetime, requests
			// that date and closes the popup.
			public void onClick(View v) {
				// 销毁弹出框
				jumpMonth = 0; // 每次滑动，增加或减去一个月,默认为0（即显示当前月）
				jumpYear = 0; // 滑动跨越一年，则增加或者减去一年,默认为0(即当前年)
				if(choesetime==null||choesetime.equals("")){
					choesetime = year_c+"-"+month_c+"-"+day_c;
				}
				year_c = Integer.parseInt(choesetime.split("-")[0]);
				month_c = Integer.parseInt(choesetime.split("-")[1]);
				day_c = Integer.parseInt(choesetime.split("-")[2]);

				calV = new CalendarAdapter(CalendarActivity.this,getResources(),jumpMonth, jumpYear, year_c, month_c, day_c,choesetime);
				gridView.setAdapter(calV);
				sendCalendar(choesetime);
				tv_calendar_choese_date.setBackgroundResource(R.drawable.date_choesenormal);
				addTextToTopTextView(topText);
				pop.dismiss();
				ll_popup.clearAnimation();
			}
		});
		//pop空白处按钮
		parent.setOnClickListener(new View.OnClickListener() {

			// Closes the popup without changing the date and restores the button's normal look.
			public void onClick(View v) {
				tv_calendar_choese_date.setBackgroundResource(R.drawable.date_choesenormal);
				pop.dismiss();
				ll_popup.clearAnimation();
			}
		});
	}
	  
	  
	  
	  
	  
	  private void showWaitBar() {
			if (this.waitbar != null) {
				this.waitbar = null;
			}
			this.canceled = false;
			
			// Indeterminate and cancelable by the back key, but not by touching outside;
			// cancelling sets canceled to true.
			waitbar = ProgressDialog.show(CalendarActivity.this, null, getString(R.string.calendar_msg), true, true,
			                    new DialogInterface.OnCancelListener() {
			                        public void onCancel(DialogInterface dialog) {
			                        	canceled=true;
			                        }
			                     });
			
			waitbar.setCanceledOnTouchOutside(false);
		}
	  /**
	   * A duration of 0 shows a short toast; any other value shows a long one.
	   */
	  public void Toast(String text, int duration) {
			if (duration == 0) {
				Toast.makeText(CalendarActivity.this, text, Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(CalendarActivity.this, text, Toast.LENGTH_LONG).show();
			}
		}

	@Override
	protected void onPause() {
		super.onPause();
		// Paired with onResume so the statistics service can time how long the page is visible.
		StatService.onPause(this);
		
	}

	@Override
	public void onResume() {
		super.onResume();
		StatService.onResume(this);
	}

	@Override
	protected void onDestroy() {
		// Dismisses a wait dialog that is still open so it is not left attached to a destroyed
		// activity.
		if (waitbar != null) {
			waitbar.dismiss();
		}
		super.onDestroy();
	}
}
