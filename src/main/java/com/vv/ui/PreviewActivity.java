/*
 * Shows pictures in a swipeable pager and lets the user share the one on screen or leave. onCreate
 * uses the launching Intent's action to pick the item type, FinishOnepicItem or FinishPicarray,
 * and reduces each item to its URL in data. It then hands that list to PreviewAdapter and opens
 * the pager at the passed position. One ClickListener serves the back, share and free-design
 * buttons by view id. Sharing reads data at the pager's current index.
 */
package com.vv.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.vv.adpater.PreviewAdapter;
import com.vv.beelade.R;
import com.vv.model.FinishOnepicItem;
import com.vv.model.FinishPicarray;

import java.util.ArrayList;
import java.util.List;

/**
 * 页面：图片大图的预览界面
 * 1）点击迷你预览图片，进入该页面进行预览；
 * 2）点击“去装修更多”按钮，跳转到免费设计页面;
 * 3）点击图片的分享按钮，调用ShareSDK,弹出对话框，用户根据提示进行操作;
 * 4）点击返回按钮，结束该Activity.
 */
public class PreviewActivity extends Activity{
	public static final String ACTION_ONEPIC = "onepic";
	public static final String ACTION_ALBUM = "album";
	public ViewPager vp_preview;
	private List<String> data;
	public ImageView be_click;
	public ImageView title_back;
	public ImageView title_share;
	public RelativeLayout rl_view;

	/**
	 * One instance serves all three buttons and onClick tells them apart by view id, so a new
	 * button needs both a registration in onCreate and a case in the switch.
	 */
	ClickListener clickListener=new ClickListener();
	private PreviewAdapter pv_adapter;
	private Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_preview);
		rl_view=(RelativeLayout) findViewById(R.id.rl_view);
		vp_preview = (ViewPager) this.findViewById(R.id.vp_preview);
		be_click = (ImageView) findViewById(R.id.be_click);
		title_back = (ImageView) findViewById(R.id.title_back);
		title_share = (ImageView) findViewById(R.id.title_share);
		//注册监听器
		be_click.setOnClickListener(clickListener);
		title_back.setOnClickListener(clickListener);
		title_share.setOnClickListener(clickListener);

		Intent it = this.getIntent();
		String action = it.getAction();
		// Filled once here and read later by showShare. If the action matches neither constant, it
		// stays empty and the pager never gets an adapter.
		data = new ArrayList<String>();
		if (action.equals(ACTION_ONEPIC)) {
			List<FinishOnepicItem> finishOnepicItems = (List<FinishOnepicItem>) it.getSerializableExtra("data");
			// Defaults to -1 when the launcher sends no position.
			int position = it.getIntExtra("position", -1);
			for(FinishOnepicItem itemdata:finishOnepicItems){
				data.add(itemdata.getUrl());
			}
			loadPreviewView(data, position);
		} else if (action.equals(ACTION_ALBUM)) {
			List<FinishPicarray> picarrays= (List<FinishPicarray>) it.getSerializableExtra("data");
			int position = it.getIntExtra("position", -1);
			for(FinishPicarray itemdata:picarrays){
				data.add(itemdata.getUrl());
				}
			loadPreviewView(data, position);
		}
	}
	//加载预览图片并定位到指定位置
	private void loadPreviewView(List data, int position) {
		pv_adapter = new PreviewAdapter(this, data);
		vp_preview.setAdapter(pv_adapter);
		// Runs after setAdapter so the index refers to the new list; for example, position 2 in a
		// five-URL list asks for the third page.
		vp_preview.setCurrentItem(position);
	}
	//按钮事件
	private class ClickListener implements View.OnClickListener {

		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.title_back:
					finish();
					break;
				case R.id.title_share:
					showShare();
					break;
				case R.id.be_click:
					String url = "http://m.decor-site.example/freeDesign.html";
					Intent intent=new Intent(PreviewActivity.this,WebViewActivity.class);
					intent.putExtra("url", url);
					startActivity(intent);
					break;
				default:
					break;
			}
		}
	}

	private void showShare() {
		ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare();
		//关闭sso授权
		oks.disableSSOWhenAuthorize();

		oks.setComment("蜂装");

		oks.setImagePath("/sdcard/appfengzhuang.png");
		// The pager's current index is used as the index into data, the same list given to
		// PreviewAdapter. On the second page, the text, image URL, link and site URL all read
		// data.get(1).
		oks.setText("装修案例"+data.get(vp_preview.getCurrentItem()));
		oks.setImageUrl(data.get(vp_preview.getCurrentItem()));
		oks.setUrl(data.get(vp_preview.getCurrentItem()));
		oks.setSiteUrl(data.get(vp_preview.getCurrentItem()));
		oks.setTitle(getString(R.string.appppp_name));
		oks.setSite(getString(R.string.appppp_name));
		// 启动分享GUI
		oks.setDialogMode();
		oks.show(this);
	}
}
