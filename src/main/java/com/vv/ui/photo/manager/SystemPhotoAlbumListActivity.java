/*
 * Lets the user pick photos from the device's albums, starting from any selection passed in and
 * returning or forwarding the combined selection. The album helper's callback fills the album
 * list, which then builds a grid of every photo behind a leading camera cell plus an album list
 * that swaps the grid's contents to one album. Grid taps toggle a photo's selected flag, the
 * shared selection list and the visible counter together. The next step either hands the selection
 * back to a caller that named itself in the "fromPage" extra or opens SelectedPhotoActivity, whose
 * cancel is passed on to this screen's caller.
 */
package com.vv.ui.photo.manager;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.vv.adpater.SystemPhotoAlbumGridAdapter;
import com.vv.adpater.SystemPhotoAlbumListAdapter;
import com.vv.beelade.R;
import com.vv.model.PhotoAlbumModel;
import com.vv.model.PicsModle;
import com.vv.utils.PhotoAlbumHelper;
import com.vv.utils.Resources;
import com.vv.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SystemPhotoAlbumListActivity extends Activity
{
    private TextView    txt_album_name, selected_count;
    private ImageView   img_album_direction;
    private GridView    photo_gridview;
    private ListView    album_listview;
    
    private SystemPhotoAlbumListAdapter listAdapter;
    private SystemPhotoAlbumGridAdapter gridAdapter;
    
    private PhotoAlbumHelper photoAlbumHelper;
    
    private List<PhotoAlbumModel> albumList;
    
    private List<PicsModle>     photoList;
    /**
     * Selection that is returned or forwarded; starts as a copy of the "selectedPhoto" extra and
     * is changed by grid taps and camera shots.
     */
    private ArrayList<PicsModle>  selectImages;
    
    /**
     * Counter shown on screen, seeded from the incoming selection size and moved by one on each
     * grid toggle.
     */
    private int selectedCount       = 0;
    private final static int CAMERA_REQUEST_CODE = 999999;
    /**
     * File name of the latest camera shot, kept so onActivityResult can rebuild its path.
     */
    private String photoPath            = null;
    /**
     * Caller tag from the intent; nextStep uses it to choose between returning a result and
     * opening SelectedPhotoActivity.
     */
    private String fromPage;
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_system_photo_album_list);
        
        txt_album_name                      = (TextView) findViewById(R.id.txt_album_name);
        img_album_direction                 = (ImageView) findViewById(R.id.img_album_direction);
        selected_count                      = (TextView) findViewById(R.id.selected_count);
        // The counter stays hidden unless an incoming selection is non-empty.
        selected_count.setVisibility(View.GONE);
        
        fromPage 							= getIntent().getStringExtra("fromPage");
        selectImages                        = new ArrayList<PicsModle>();
        
        @SuppressWarnings("unchecked")
		ArrayList<PicsModle>  tempList      = (ArrayList<PicsModle>) getIntent().getSerializableExtra("selectedPhoto");
        if(tempList!=null && tempList.size()>0)
        {
            selectImages.addAll(tempList);
            selectedCount                   = selectImages.size();
            selected_count.setVisibility(View.VISIBLE);
            // For example, two incoming photos show "2".
            selected_count.setText(new StringBuilder().append(selectedCount).toString());
        }
        
        photo_gridview                      = (GridView) findViewById(R.id.photo_gridview);
        album_listview                      = (ListView) findViewById(R.id.album_listview);
        
    	loadAlbumData();
        
    }
    
    private void loadAlbumData()
    {
        photoAlbumHelper = PhotoAlbumHelper.getHelper();
        photoAlbumHelper.init(this);
        // The callback is the only route into initActivity; on a null or empty album list only a
        // toast is shown and the grid and list stay unset.
        photoAlbumHelper.setGetAlbumList(new PhotoAlbumHelper.GetAlbumList()
        {
            
            @Override
            public void getAlbumList(List<PhotoAlbumModel> albumList)
            {
                if(albumList!= null && albumList.size()>0)
                {
                    SystemPhotoAlbumListActivity.this.albumList = albumList;
                    initActivity();
                }else {
                    Toast.makeText(SystemPhotoAlbumListActivity.this, "未找到照片", Toast.LENGTH_SHORT).show();
                }
            }
            
        });
        photoAlbumHelper.execute(false);
    }
    
    private void refreshSysTemPhotoList()
    {
        for(int i=0; i<albumList.size(); i++)
        {
            PhotoAlbumModel photoAlbum      = albumList.get(i);
            // Matching walks every photo of every album against every selected item, so each
            // selected item needs a non-null id and path.
            List<PicsModle> photoList        = photoAlbum.getImageList();
            for(int j=0; j<photoList.size(); j++)
            {
                PicsModle photoModle         = photoList.get(j);
                for(int k=0; k<selectImages.size(); k++)
                {
                    PicsModle SelectedModle  = selectImages.get(k);
                    // A photo counts as already selected when either its id or its path matches,
                    // so a camera shot (id set to the file name) can still match by path. The
                    // selection then holds the grid's own object, which a later tap removes.
                    if(SelectedModle.getImageId().equals(photoModle.getImageId()) || SelectedModle.getImagePath().equals(photoModle.getImagePath()))
                    {
                        photoModle.setSelected(true);
                        selectImages.set(k, photoModle);
                    }
                }
            }
            
            
        }
    }
    
    private void initActivity()
    {
        // With nothing selected there is nothing to mark, so the matching pass is skipped.
        if(selectImages.size()>0)
        {
            refreshSysTemPhotoList();
        }
        
        photoList                       = new ArrayList<PicsModle>();
        // Placeholder entry marked with code "camera"; the grid click handler opens the camera for
        // it instead of toggling a selection.
        PicsModle addObj      = new PicsModle();
        addObj.setCode("camera");
        photoList.add(addObj);
        
        for (int i = 0; i < albumList.size(); i++)
        {
            PhotoAlbumModel photoAlbum  = albumList.get(i);
            // Photos of all albums follow the camera cell in album order.
            photoList.addAll(photoAlbum.getImageList());
        }
        
        gridAdapter                 = new SystemPhotoAlbumGridAdapter(SystemPhotoAlbumListActivity.this, photoList);
        photo_gridview.setAdapter(gridAdapter);
        photo_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> p, View v, int position,long id)
			{
				 // The adapter must tag each cell view with its PicsModle, since the item comes
				 // from the tag rather than the position.
				 PicsModle obj  = (PicsModle)v.getTag();
				 if(obj.getCode() != null && obj.getCode().equals("camera"))
				 {
                     openCamera();
				 }else 
				 {
				     CheckBox imgStatus = (CheckBox) v.findViewById(R.id.img_selecte_status);
				     // The new state is the opposite of what the checkbox shows now, so a checked
				     // cell becomes unselected.
				     obj.setSelected(!imgStatus.isChecked());
				     gridAdapter.notifyDataSetChanged();
				     if(obj.isSelected())
	                 {
				         // The counter moves on every tap, while the list only gains an item it
				         // does not already hold, so a repeated add leaves one entry.
				         selectedCount   += 1;
				         if(!selectImages.contains(obj))
				         {
				             selectImages.add(obj);
				         }
	                 }else 
	                 {
	                    selectedCount   -= 1;
	                    if(selectImages.contains(obj))
	                    {
	                        selectImages.remove(obj);
	                    }
	                 }
				     // At zero the counter is hidden rather than showing "0".
				     if(selectedCount>0)
				     {
				         selected_count.setVisibility(View.VISIBLE);
                         selected_count.setText(new StringBuilder().append(selectedCount).toString());
				     }else 
				     {
				         selected_count.setVisibility(View.GONE);
				     }
				 }
				
			}
		});
        
        
        for(int i=0; i<albumList.size(); i++)
        {
            PhotoAlbumModel obj         = albumList.get(i);
            // Each album's cover is its first image, so every album must hold at least one image
            // or this throws.
            obj.setDefaultUrl(obj.getImageList().get(0).getImagePath());
        }
        
        listAdapter                 = new SystemPhotoAlbumListAdapter(SystemPhotoAlbumListActivity.this, R.layout.item_system_photo_album_list, albumList);
        album_listview.setAdapter(listAdapter);
        album_listview.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> p, View v, int position, long id)
            {
                PhotoAlbumModel obj     = (PhotoAlbumModel) v.getTag();
                // The same list object the grid adapter was built with is refilled, so
                // notifyDataSetChanged shows the chosen album; the camera cell is not added back
                // here.
                photoList.clear();
                photoList.addAll(obj.getImageList());
                gridAdapter.notifyDataSetChanged();
                txt_album_name.setText(obj.getAlbumName());
                
                // After picking an album the grid is shown again in place of the album list.
                photo_gridview.setVisibility(View.VISIBLE);
                album_listview.setVisibility(View.GONE);
            }
        });
    }
    
    protected void openCamera()
    {
        try
        {
            File mediaStorageDir = new File(Resources.PHOTO_DIR);
            // Creates the photo directory first so the camera has somewhere to write the file.
            if (!(mediaStorageDir.exists() && mediaStorageDir.isDirectory()))
            {
                mediaStorageDir.mkdirs();
            }
            
            photoPath 				= Utils.getPhotoFileName();
            File mCurrentPhotoFile  = new File(Resources.PHOTO_DIR, photoPath);
            Intent intent 			= Utils.getTakePickIntent(mCurrentPhotoFile);
            // The result comes back to onActivityResult under CAMERA_REQUEST_CODE.
            startActivityForResult(intent, CAMERA_REQUEST_CODE);
            
        } catch (ActivityNotFoundException e)
        {
            // With no app to handle the capture intent, the stack trace is printed and nothing
            // else happens.
            e.printStackTrace();
        }
    }
    
    
    public void btnClick(View p)
    {
        switch (p.getId())
        {
	        case R.id.btn_back:
	        {
	            // Back reports a cancel to the caller and drops the current selection.
	            setResult(RESULT_CANCELED);
	            finish();
	        }
	            break;
            case R.id.lnl_switch_album:
            {
                // Toggles between grid and album list, flipping the arrow icon to match.
                if(photo_gridview.getVisibility() == View.VISIBLE)
                {
                    photo_gridview.setVisibility(View.GONE);
                    album_listview.setVisibility(View.VISIBLE);
                    img_album_direction.setImageResource(R.drawable.icon_select_album_up);
                }else {
                    photo_gridview.setVisibility(View.VISIBLE);
                    album_listview.setVisibility(View.GONE);
                    img_album_direction.setImageResource(R.drawable.icon_select_album_down);
                }

            }
                break;
            case R.id.btn_next_step:
            	nextStep();
            	break;
            default:
                break;
        }
    }
    
    private void nextStep()
    {
    	// When opened from SelectedPhotoActivity, the selection goes straight back as the result,
    	// even when empty.
    	if(fromPage != null && fromPage.equals("SelectedPhotoActivity"))
    	{
    		Intent data				= new Intent();
    		data.putExtra("selectedPhoto", selectImages);
            setResult(RESULT_OK, data);
            finish();
    	}else 
    	{
    		if(selectImages.size()>0)
	        {
	    		Intent data                     = new Intent(SystemPhotoAlbumListActivity.this, SelectedPhotoActivity.class);
	            data.putExtra("selectedPhoto", selectImages);
	            // Request code 10 lets onActivityResult pass a cancel from that screen back to
	            // this screen's caller.
	            startActivityForResult(data, 10);
	        }else {
	            // Without a selection, a toast is shown and the screen stays open.
	            Toast.makeText(SystemPhotoAlbumListActivity.this, "您还尚未选择照片", Toast.LENGTH_SHORT).show();
	        }
    	}
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == CAMERA_REQUEST_CODE && resultCode == RESULT_OK)
        {
            // The path is the photo directory joined directly to the saved file name; the file
            // name doubles as the image id.
            String imgPath = Resources.PHOTO_DIR + photoPath;
            if (imgPath == null || imgPath.equals(""))
            {
                return;
            } else
            {
            	PicsModle obj      = new PicsModle();
            	obj.setImagePath(imgPath);
            	obj.setImageId(photoPath);
            	// Only a shot the camera kept (RESULT_OK) is added; the selection then moves on.
            	selectImages.add(obj);
            	nextStep();
            }
        }else if(requestCode==10 && resultCode==RESULT_CANCELED)
        {
        	// A cancel from SelectedPhotoActivity closes this screen with a cancel too.
        	setResult(RESULT_CANCELED);
            finish();
        }
    }

    
}
