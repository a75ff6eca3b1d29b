/*
 * Shows a three-page swipeable intro and then opens MainTabHostActivity. addBread_view inflates
 * three layouts into a list for the pager adapter and registers the activity as its page listener.
 * Reaching the last page shows the entry image and starts a one-second timer whose task opens the
 * main screen. Clicking that image cancels the task and opens it at once. Both paths call finish,
 * so this screen is not left on the back stack.
 */
package com.vv.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.baidu.mobstat.StatService;
import com.vv.adpater.Baread_Viewpag_Adapter;
import com.vv.beelade.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class Bread_Crumb_Activity extends Activity implements OnPageChangeListener{
	private ViewPager viewPage;
	private Baread_Viewpag_Adapter baread_adapter;
	private List<View> viewImage;
	private ImageView imageview;
	/**
	 * Scheduled once, on the first visit to the last page; the entry button cancels it. run()
	 * executes on the Timer thread, not the UI thread.
	 */
	private Timer time;
	/**
	 * One TimerTask serves the whole activity, and a TimerTask can be scheduled only once, so the
	 * time == null check in onPageSelected keeps later visits to the last page from scheduling it
	 * again.
	 */
	TimerTask task=new TimerTask() {
		
		@Override
		public void run() {
			Intent loginInent1 = new Intent(Bread_Crumb_Activity.this,MainTabHostActivity.class);
			Bread_Crumb_Activity.this.startActivity(loginInent1);
			finish();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_bread__crumb_);
		addBread_view();
	}

	/**
	 * The order of the adds is the page order, and onPageSelected treats index viewImage.size()-1
	 * as the last page, so with three views only page 2 shows the entry image.
	 */
	private void addBread_view() {
		imageview = (ImageView) findViewById(R.id.image_btton);
		viewPage = (ViewPager) findViewById(R.id.viewpager);
		LayoutInflater layout_view = LayoutInflater.from(this);
		viewImage = new ArrayList<View>();
		View view1 = layout_view.inflate(R.layout.bread_one, null);
		View view2 = layout_view.inflate(R.layout.bread_two, null);
		View view3 = layout_view.inflate(R.layout.breae_free, null);
		viewImage.add(view1);
		viewImage.add(view2);
		viewImage.add(view3);
		baread_adapter = new Baread_Viewpag_Adapter(viewImage);
		viewPage.setAdapter(baread_adapter);
		viewPage.setOnPageChangeListener(this);
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
		
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int arg0) {
		if(arg0 == viewImage.size()-1){
			imageview.setVisibility(View.VISIBLE);
			if (time == null) {
				time = new Timer();
				time.schedule(task, 1000);
			}
		}else if(arg0<viewImage.size()-1){
			imageview.setVisibility(View.INVISIBLE);
		}
	}
	private void setCurView(int position)  
    {  
        viewPage.setCurrentItem(position);  
    }
	/**
	 * The task is cancelled before the main screen starts so that the timer does not open it a
	 * second time when its one-second delay ends.
	 */
	public void btnClick(View v){
		switch (v.getId()) {
		case R.id.image_btton:
			task.cancel();
			Intent loginInent1 = new Intent(Bread_Crumb_Activity.this,MainTabHostActivity.class);
			Bread_Crumb_Activity.this.startActivity(loginInent1);
			finish();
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
