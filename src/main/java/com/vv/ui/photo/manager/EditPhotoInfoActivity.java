/*
 * Lets the user edit the photos chosen on the previous screen, which arrive with a start position
 * in the "selectedPhoto" and "clickIndex" extras. Each photo appears twice, once in a thumbnail
 * strip and once as a pager page, and clickIndex tracks the photo being edited. Swiping or tapping
 * a thumbnail moves clickIndex. The two category buttons open EditPageActivity with request code
 * 9, and its answer writes the description and classify into the photo at clickIndex before the
 * strip and pager are rebuilt. The finish button returns the edited list; cancel and the back key
 * ask first and then return RESULT_CANCELED.
 */
package com.vv.ui.photo.manager;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.vv.adpater.EditPhotoInfoPageAdapter;
import com.vv.beelade.R;
import com.vv.model.PicsModle;

import java.util.ArrayList;

/**
 * 编辑图片信息
 */
public class EditPhotoInfoActivity extends Activity {
	/**选择图片列表**/
	private ArrayList<PicsModle> seletedPhotoList;
	private ViewPager img_viewpager;
	/**选择图片**/
	private LinearLayout lnl_photolist;
	/**
	 * Index into seletedPhotoList of the photo that the category buttons and the edit result apply
	 * to; onPageSelected and thumbnail taps keep it in step with the pager.
	 */
	private int clickIndex;
	/**分页适配器**/
	private EditPhotoInfoPageAdapter mAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_edit_phone_info);
		initTitle();
		initView();
		seletedPhotoList = (ArrayList<PicsModle>) getIntent().getSerializableExtra("selectedPhoto");
		clickIndex = getIntent().getIntExtra("clickIndex",0);
		// Must run after the extras are read, because it iterates seletedPhotoList, and after
		// initView, because it fills lnl_photolist and img_viewpager.
		initActivity();
	}
	
	/**加载头部标题**/
	private void initTitle(){
		//左按钮
		ImageView title_left_btn = (ImageView) findViewById(R.id.title_left_btn);
		title_left_btn.setVisibility(View.GONE);
		TextView txt_left_tv = (TextView) findViewById(R.id.txt_left_tv);
		txt_left_tv.setText(R.string.btn_cancel);
		txt_left_tv.setTextColor(Color.parseColor("#FEA500"));
		//名称
		TextView title_name_txt = (TextView) findViewById(R.id.title_name_txt);
		title_name_txt.setText(R.string.title_edit_photo_info);
		//右按钮
		RelativeLayout title_image = (RelativeLayout) findViewById(R.id.title_image);
		title_image.setVisibility(View.VISIBLE);
		ImageView txt_image = (ImageView) findViewById(R.id.txt_image);
		txt_image.setImageResource(R.drawable.icon_finished);
	}
	
	/**
	 * 初始化加载控件
	 */
	private void initView() {
		lnl_photolist = (LinearLayout) findViewById(R.id.lnl_photolist);
		img_viewpager = (ViewPager) findViewById(R.id.img_viewpager);
	}
	
	private void initActivity() {
		//加载图片
		lnl_photolist.removeAllViews();
		for(int i=0;i<seletedPhotoList.size();i++){
			PicsModle obj = seletedPhotoList.get(i);
			
			View view = LayoutInflater.from(this).inflate(R.layout.img_layout, null);
			view.setTag(obj);
			ImageView img_v = (ImageView) view.findViewById(R.id.img_v);
			// The position stored here is what the img_v case in btnClick reads back; positions
			// are reassigned on each rebuild, so they match the current list after a delete.
			img_v.setTag(i);
			
			// Photos are local files, so Glide loads them from a file URI built from the stored
			// path.
			String url = "file://"+obj.getImagePath();
			Bitmap bmp3 = BitmapFactory.decodeResource(getResources(), R.drawable.album_default_loading_pic_grid);
			if(url != null && !url.equals("") &&!url.equals("null")){
				Glide.with(this).load(url).into(img_v);
			}else{
				img_v.setImageBitmap(bmp3);
			}
			lnl_photolist.addView(view);
		}
		
		//分页加载图片
		mAdapter = new EditPhotoInfoPageAdapter(this,this.seletedPhotoList);
		img_viewpager.setAdapter(mAdapter);
		img_viewpager.setOnPageChangeListener(mPageChangeListener);
		// Opens on the photo tapped on the previous screen; after a rebuild it returns to the
		// current selection.
		img_viewpager.setCurrentItem(clickIndex);
	}
	
	private void setCurView(int position) {  
        // Out-of-range positions are ignored, so the pager is never asked for a page outside the
        // list.
        if (position < 0 || position >= seletedPhotoList.size()) {  
            return;
        }  
         img_viewpager.setCurrentItem(position);  
    } 

	
	
	  public void btnClick(View view) {
	    switch (view.getId()) {
	    case R.id.btn_del_photo:
	    	PicsModle delObj = (PicsModle) view.getTag();
	    	showDeleteDialog(delObj);
	    	break;
	    case R.id.img_v:
	    	int index = (Integer) view.getTag();
	    	clickIndex = index;
	    	setCurView(clickIndex);
	    	break;
	    case R.id.title_left_bt:
		      showBackDialog();
	    	break;
	    case R.id.title_image://完成编辑			
		    Intent intent = new Intent();
		    // The list goes back with the edits made in place on its objects and without any
		    // photos deleted here.
		    intent.putExtra("selectedPhoto", seletedPhotoList);
	    	setResult(RESULT_OK, intent);
	    	finish();
	      return;
	    case R.id.btn_pro://添加成材
		    // Both category buttons act on the photo at clickIndex, meaning the page last selected
		    // or the thumbnail last tapped; that photo's current description prefills the editor.
		    PicsModle obj = seletedPhotoList.get(clickIndex);
		    Intent intent_pro = new Intent(this, EditPageActivity.class);
		    intent_pro.putExtra("desc", obj.getDesc());
		    // "1" and "2" are the codes EditPageActivity uses to choose its title, and it sends
		    // them back as classify.
		    intent_pro.putExtra("classify", "1");
		    startActivityForResult(intent_pro,9);
	    	break;
	    case R.id.btn_environment://添加环境信息
		    PicsModle obj2 = seletedPhotoList.get(clickIndex);
		    Intent intent_desc = new Intent(this, EditPageActivity.class);
		    intent_desc.putExtra("desc", obj2.getDesc());
		    intent_desc.putExtra("classify", "2");
		    startActivityForResult(intent_desc,9);
	    	break;
	    default:
	    	break;
	    }
	  }
	  /**显示删除提示**/
	  private void showDeleteDialog(final PicsModle delObj) {		
		  new AlertDialog.Builder(this).setTitle(getString(R.string.simpledialog_title)).setMessage(R.string.msg_delete_current_image)
		  .setPositiveButton(getString(R.string.btn_delete), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					// The rebuild below creates a new adapter over the shortened list, so the
					// pager and the strip both drop the photo.
					seletedPhotoList.remove(delObj);
					// Moves the selection back by one after a delete, but not before the first photo.
					clickIndex = Math.max(clickIndex-1, 0);
					initActivity();
				}
			}).setNegativeButton(getString(R.string.btn_cancel), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
				}
			}).setCancelable(false).show();
	  }
	/**分页监听**/
	private ViewPager.OnPageChangeListener mPageChangeListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageSelected(int position) {
			clickIndex = position;
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
	};
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both category buttons use request code 9, so the chosen category comes back in the
		// "classify" extra instead.
		if(requestCode == 9 && resultCode == RESULT_OK){
			Bundle b = data.getExtras();
			if(b != null){
				String desc = b.getString("desc");
				String classify = b.getString("classify");
			    // The result applies to whatever photo clickIndex points at when it arrives.
			    PicsModle clickedObj = seletedPhotoList.get(clickIndex);
			    clickedObj.setDesc(desc);
			    clickedObj.setClassify(classify);
			    initActivity();
			}
		}
	}
	
    //显示返回操作提示
	private void showBackDialog() {	
		new AlertDialog.Builder(this).setTitle(getString(R.string.simpledialog_title)).setMessage(R.string.msg_giveup_edit_all_photo)
		.setPositiveButton(getString(R.string.btn_confirm), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					setResult(RESULT_CANCELED);
					finish();
				}
		}).setNegativeButton(getString(R.string.btn_cancel), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
			}
		})
		.setCancelable(false).show();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key goes through the same confirm dialog as the cancel button instead of
		// closing at once.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			showBackDialog();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	 
}
