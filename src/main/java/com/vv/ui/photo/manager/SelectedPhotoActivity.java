/*
 * Shows the chosen photos in a grid whose last cell is a placeholder PicsModle with code
 * "add_photo". Tapping that cell opens SystemPhotoAlbumListActivity (request 7) to change the
 * selection; tapping any other cell opens EditPhotoInfoActivity (request 8) at that position.
 * Before either launch the placeholder is removed from photoList. onActivityResult then rebuilds
 * the list from the returned one, copying descriptions and categories onto photos that were
 * already chosen, and appends the placeholder again. Back and the back key open a dialog whose
 * first item discards the selection and closes.
 */
package com.vv.ui.photo.manager;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.vv.adpater.SelectedPhotoGridAdapter;
import com.vv.beelade.R;
import com.vv.model.PicsModle;

import java.util.ArrayList;

/**
 * 上传图片页面
 */
public class SelectedPhotoActivity extends Activity {
	/**选择图片列表**/
	private ArrayList<PicsModle> photoList;
	private GridView selected_photo_gridview;
	/**grid的适配器**/
	private SelectedPhotoGridAdapter mAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_selected_photo);
		// From here on, photoList is the one list that the grid adapter and both launches share,
		// and it is changed in place.
		photoList = (ArrayList<PicsModle>) getIntent().getSerializableExtra("selectedPhoto");
		initActivity();
	}

    /**加载最后一项**/
	private void addLastItem() {
		// Only the code is set on the placeholder, so its other fields stay at their defaults; the
		// click handler recognises it by its position, not by its code.
		PicsModle obj = new PicsModle();
		obj.setCode("add_photo");
		photoList.add(obj);
	}

	/**加载页面**/
	private void initActivity() {
		addLastItem();
		selected_photo_gridview = (GridView) findViewById(R.id.selected_photo_gridview);
		mAdapter = new SelectedPhotoGridAdapter(this, photoList);
		selected_photo_gridview.setAdapter(mAdapter);
		selected_photo_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The placeholder is kept as the last element, so this position test decides
				// between adding and editing.
				if(position == photoList.size() - 1){
					addPhoto();
				}else{
				   editPhotoInfo(position);
				}
			}
		});
	}
	
	/**添加图片**/
	private void addPhoto() {
		// Removes the sentinel before sending the list so the next screen gets only real photos;
		// onActivityResult puts it back, whatever the answer.
		for(int i=0;i<photoList.size();i++){
			if(photoList.get(i).getCode() != null && photoList.get(i).getCode().equals("add_photo")){
				photoList.remove(i);
				break;
			}
		}
		Intent intent = new Intent(this, SystemPhotoAlbumListActivity.class);
		intent.putExtra("selectedPhoto", photoList);
		intent.putExtra("fromPage", "SelectedPhotoActivity");
		startActivityForResult(intent,7);
	}
	
	/**编辑图片信息**/
	private void editPhotoInfo(int position) {
		for(int i=0;i<photoList.size();i++){
			if(photoList.get(i).getCode() != null && photoList.get(i).getCode().equals("add_photo")){
				photoList.remove(i);
				break;
			}
		}
		Intent intent = new Intent(this, EditPhotoInfoActivity.class);
		intent.putExtra("selectedPhoto", photoList);
		intent.putExtra("clickIndex", position);
		startActivityForResult(intent,8);
	}

	public void btnClick(View view) {
		switch (view.getId()) {
		case R.id.btn_back:
			showBackDialog();
			break;
		case R.id.btn_upload:
			uploadPhotoList();
			break;
		default:
			break;
		}
	}

	/**上传图片**/
	private void uploadPhotoList() {
		Toast.makeText(this, "照片等待上传", Toast.LENGTH_SHORT).show();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode == 7 && resultCode == RESULT_OK){
			if(data != null){
				ArrayList<PicsModle> tempList = (ArrayList<PicsModle>) data.getSerializableExtra("selectedPhoto");
				// A null or empty selection leaves the grid unchanged.
				if(tempList != null && tempList.size()>0){
					for(int i=0;i<tempList.size();i++){
						PicsModle p = tempList.get(i);
						for(int j=0;j<photoList.size();j++){
							PicsModle p2 = photoList.get(j);
							// Each returned photo takes the description and category of any
							// already chosen photo with the same image id or path. For example, a
							// photo picked again keeps the text it was given earlier.
							if(p.getImageId().equals(p2.getImageId()) || p.getImagePath().equals(p2.getImagePath())){
								p.setClassify(p2.getClassify());
								p.setDesc(p2.getDesc());
							}
						}
					}
					refreshActivity(tempList);
				}
			}
		}else if(requestCode == 8 && resultCode == RESULT_OK){
			if(data != null){
				ArrayList<PicsModle> tempList = (ArrayList<PicsModle>) data.getSerializableExtra("selectedPhoto");
				// An empty or missing result list leaves the photos unchanged.
				if(tempList != null && tempList.size()>0){
					refreshActivity(tempList);
				}
			}
		}
		// After a cancel or an empty answer the sentinel removed before launching is put back.
		if(!"add_photo".equals(photoList.get(photoList.size()-1).getCode())){
			addLastItem();
			mAdapter.notifyDataSetChanged();
		}
	}
	/**刷新页面**/
	private void refreshActivity(ArrayList<PicsModle> newList) {
		// Clearing and refilling keeps the same list object, so later launches send the updated
		// contents.
		photoList.clear();
		photoList.addAll(newList);
	    addLastItem();
		mAdapter = new SelectedPhotoGridAdapter(this, photoList);
		selected_photo_gridview.setAdapter(mAdapter);
	}

	// 显示返回操作提示
	private void showBackDialog() {
		String[] items = { getString(R.string.dialog_item_giveup_draft),
				getString(R.string.dialog_item_save_draft) };
		new AlertDialog.Builder(this)
				.setTitle(R.string.simpledialog_title)
				.setItems(items, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Only item 0, the discard choice, closes the screen with RESULT_CANCELED.
						if (which == 0) {
							setResult(RESULT_CANCELED);
							finish();
						}
					}
				}).setNegativeButton(R.string.btn_cancel,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
							}
						}).setCancelable(false).show();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			showBackDialog();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
