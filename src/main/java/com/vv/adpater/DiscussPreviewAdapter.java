/*
 * Pages through a list of images in a ViewPager. For each page it builds a zoomable PhotoView and
 * loads data.get(position) into it with Glide. instantiateItem returns the PhotoView itself, so
 * isViewFromObject compares by identity and destroyItem removes that same view.
 * getScaleFinalBounds needs the context to be a ViwePageActivity; it computes a start rectangle
 * and scale for a zoom from the activity's root view to its relative view, storing them in
 * startBounds, startScale and startScaleFinal.
 */
package com.vv.adpater;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.vv.beelade.R;
import com.vv.ui.ViwePageActivity;
import com.vv.view.imagezoom.PhotoView;

import java.util.List;

/**
 * 图片预览Adapter
 */
public class DiscussPreviewAdapter  extends PagerAdapter {
    private List data; //图片或图片路径集合
    private Context context;
    /**
     * Overwritten by each instantiateItem, so it holds the path of the page built most recently,
     * which can be a neighbour of the visible page.
     */
    private String picture;
    Rect  startBounds;
	float startScale;
	float startScaleFinal;
    
    public DiscussPreviewAdapter(Context context,List pathStrList) {
        this.context = context;
        data = pathStrList;
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }
    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
    	PhotoView photoView = new PhotoView(container.getContext());
		
		Glide.with(context).load(data.get(position)).into(photoView);
        // Each item must be a String here or the cast throws ClassCastException.
        picture = (String) data.get(position); 

        container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return photoView;
    }
    
    public  boolean getScaleFinalBounds(int position){
    	final RelativeLayout relative= ((ViwePageActivity)context).relative;
		View childView = relative.getRootView();

		startBounds = new Rect();
		final Rect finalBounds = new Rect();
		final Point globalOffset = new Point();

		if(childView !=null){
		  childView.getGlobalVisibleRect(startBounds);
		}
		//得到图片显示的rect
		((Activity)context).findViewById(R.id.relative).getGlobalVisibleRect(finalBounds, globalOffset);
		// Both rectangles are shifted by the relative view's global offset, so they are measured
		// from that view's top-left corner.
		startBounds.offset(-globalOffset.x, -globalOffset.y);
		finalBounds.offset(-globalOffset.x, -globalOffset.y);
		//按照我们image的大小和现实的图片高度比率计算比例值。
		if ((float) finalBounds.width() / finalBounds.height()> (float) startBounds.width() / startBounds.height()) {
		    // The final rectangle is wider for its height, so the height fixes the scale and start
		    // is widened evenly on both sides to the final aspect ratio. For example, a start of
		    // 100x100 and a final of 400x200 give startScale 0.5, startWidth 200 and deltaWidth
		    // 50, so start becomes 200x100.
		    startScale = (float) startBounds.height() / finalBounds.height();
		    float startWidth = startScale * finalBounds.width();
		    float deltaWidth = (startWidth - startBounds.width()) / 2;
		    startBounds.left -= deltaWidth;
		    startBounds.right += deltaWidth;
		} else {
		    // Otherwise the width fixes the scale, and start is extended at top and bottom by half
		    // the extra height.
		    startScale = (float) startBounds.width() / finalBounds.width();
		    float startHeight = startScale * finalBounds.height();
		    float deltaHeight = (startHeight - startBounds.height()) / 2;
		    startBounds.top -= deltaHeight;
		    startBounds.bottom += deltaHeight;
		}

	    startScaleFinal = startScale;
	    // Always true; the results are read from the fields.
	    return true;
   }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
