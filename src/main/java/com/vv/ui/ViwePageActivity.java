/*
 * Shows a full-screen, swipeable preview of a list of pictures. onCreate reads the pictures and
 * the starting index from the launching Intent and turns them into a list of path strings.
 * initialize then binds the views, and loadPreviewView gives the paths to DiscussPreviewAdapter
 * and moves the pager to the starting page. initialize must run first, because loadPreviewView
 * uses the viewPager it looks up. The page-change listener keeps the "current/total" counter in
 * step with the pager, and a tap on the root layout closes the screen.
 */
package com.vv.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.vv.adpater.DiscussPreviewAdapter;
import com.vv.beelade.R;
import com.vv.model.PicsModle;

import java.util.ArrayList;
import java.util.List;

public class ViwePageActivity extends Activity{
	private ViewPager viewPager;
	public RelativeLayout relative;
	private List<View> views;
	private List<String> pathStrList;
	private Toast mToast;
	/**
	 * Index of the page to show first. It comes from the "position" extra, which defaults to -1
	 * when the caller did not supply it.
	 */
	private int advCurrentItem = 0; // 当前页下标
	private DiscussPreviewAdapter dpAdapter;
	private TextView textView;
	private String source;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_viwe_page);
		Intent intent = getIntent();
		source = intent.getStringExtra("source");
		// The "picture" extra comes in two shapes. When the source is "particulars" it is already
		// a list of path strings. From any other source, including a null source, it is a list of
		// PicsModle, and their paths are copied out in order so that index i here matches picture
		// i from the caller.
		if(source !=null && source.equals("particulars")){
			pathStrList = (List<String>) intent.getSerializableExtra("picture");
			advCurrentItem = intent.getIntExtra("position", -1);
		}else{
			List<PicsModle> picList = (List<PicsModle>) intent.getSerializableExtra("picture");
			advCurrentItem = intent.getIntExtra("position", -1);
			pathStrList = new ArrayList<String>();
			for(PicsModle pp :picList){
				pathStrList.add(pp.getPicPath());
			}
		}
		initialize();
		loadPreviewView(pathStrList,advCurrentItem);
	}

	private void initialize() {
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		textView = (TextView) findViewById(R.id.numtext);
		relative = (RelativeLayout) findViewById(R.id.relative);
		relative.setOnClickListener(clickListener);
		// The counter starts at page 1 before the pager moves. Every later change comes from
		// onPageSelected.
		textView.setText("1/"+pathStrList.size());
		views = new ArrayList<View>();
	}

	private void loadPreviewView(List page,int advCurrentItem2) {
		
		dpAdapter = new DiscussPreviewAdapter(this, page);

		viewPager.setAdapter(dpAdapter);

		viewPager.setOnPageChangeListener(pageChangeListener);

		viewPager.setCurrentItem(advCurrentItem2);
	}

	private OnPageChangeListener pageChangeListener = new OnPageChangeListener() {

		@Override
		public void onPageSelected(int position) {
			// position is zero-based, so the first of 5 pictures shows as "1/5" and the last as
			// "5/5".
			textView.setText(""+(position+1)+"/"+pathStrList.size());
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
	};
	OnClickListener clickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// A tap anywhere on the root layout closes the preview.
			case R.id.relative:
				finish();
				break;
			}
		}
	};
}
