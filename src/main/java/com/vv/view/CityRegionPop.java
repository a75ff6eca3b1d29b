/*
 * Shows a popup of regions from the given list. Picking a row marks it in the adapter, stores its
 * code in HttpMsg.code, writes the region name into the host activity's city label and then
 * closes. The content panel starts hidden, so callers show the popup and then call setStartAnim to
 * slide it in. Every exit goes through close, which plays a slide-out and dismisses only once that
 * animation ends.
 */
package com.vv.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.vv.adpater.SeriesFragmentDataAdapter;
import com.vv.beelade.R;
import com.vv.http.HttpMsg;
import com.vv.model.regionAlismsModel;

import java.util.List;

public class CityRegionPop extends PopupWindow{
	private Activity context;
	private ListView ciylist;
	private TextView btn_take_photo;
	private List<regionAlismsModel> numberList;
	private View contentView;
	private SeriesFragmentDataAdapter seriesAdapter;
	private TextView city;
	public CityRegionPop(final Activity context, List<regionAlismsModel> numberList) {
		super(context);
		this.context=context;
		this.numberList=numberList;
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
		View mMenuView = inflater.inflate(R.layout.city_region_log, null); 
		contentView=mMenuView.findViewById(R.id.pop_layout);
		ciylist=(ListView) mMenuView.findViewById(R.id.ciylist);
		btn_take_photo=(TextView) mMenuView.findViewById(R.id.btn_take_photo);
		
		ciylist=(ListView) mMenuView.findViewById(R.id.ciylist);
		// The adapter gets the caller's list itself, so the rows and the codes read back on click
		// come from that list.
		seriesAdapter = new SeriesFragmentDataAdapter(context,numberList);
		ciylist
				.setAdapter(seriesAdapter);
		ciylist.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				seriesAdapter.clearSelection(position);
				String code=seriesAdapter.getItem(position).toString();
				String cityName=seriesAdapter.getCity(position).toString();
				// Redraws the rows so the selection change made by clearSelection above becomes
				// visible.
				seriesAdapter.notifyDataSetChanged();
				// Stores the chosen code in a static field on HttpMsg, which later requests read;
				// it is overwritten on each pick, and cleared when a profile screen opens.
				HttpMsg.code=code;
				// Looks up the label in the host activity's layout, not the popup's; if that
				// layout has no R.id.city view, cityView is null and setText throws.
				TextView cityView = (TextView) context.findViewById(R.id.city);
				cityView.setText("上海市"+cityName);
				close();
			}
		});
		
		// Kept hidden until setStartAnim makes it visible, so the slide-in starts from an empty
		// popup.
		contentView.setVisibility(View.GONE);
		//设置弹出窗体的View  
		this.setContentView(mMenuView);  
		//设置弹出窗体的宽  
		this.setWidth(LayoutParams.MATCH_PARENT);  
		//设置弹出窗体的高  
		this.setHeight(LayoutParams.WRAP_CONTENT);  
		//设置弹出窗体可点击  
		this.setFocusable(true);  
		//设置弹出窗体的背景  
		ColorDrawable dw = new ColorDrawable(context.getResources().getColor(R.color.grey_color1)); 
		this.setBackgroundDrawable(dw);
		mMenuView.setOnTouchListener(new View.OnTouchListener() {  
		    @Override  
		    public boolean onTouch(View v, MotionEvent event) {  
		        // Both values are in mMenuView's coordinates. If the panel's top is at 400,
		        // lifting a finger at y=250 closes the popup, and lifting at y=500 does not;
		        // returning true consumes every touch.
		        int height = contentView.getTop();  
		        int y=(int) event.getY();  
		        if(event.getAction()==MotionEvent.ACTION_UP){  
		            if(y<height){  
		               close();
		            }  
		        }  
		        return true;  
		    }  
		});  

	}
	/**
	 * Call this after showing the popup, since the panel stays GONE until here.
	 */
	public void setStartAnim(){
		Animation animation = AnimationUtils.loadAnimation(context, R.anim.translate_in_buttom);
		contentView.setVisibility(View.VISIBLE);
		contentView.startAnimation(animation);
	}  
    public void close(){  
		Animation animation = AnimationUtils.loadAnimation(context, R.anim.translate_out_buttom);	
        contentView.startAnimation(animation);
         animation.setAnimationListener(new AnimationListener() {  
            @Override  
            public void onAnimationStart(Animation animation) {}  
            @Override  
            public void onAnimationRepeat(Animation animation) {}  
            @Override  
            public void onAnimationEnd(Animation animation) {  
            	// Dismissing only at the end of the animation lets the slide-out play before the
            	// window disappears.
            	CityRegionPop.this.dismiss();
            }  
        }); 
    }

}
