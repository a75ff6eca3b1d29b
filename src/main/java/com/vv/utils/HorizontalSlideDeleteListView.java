/*
 * ListView that blocks row touches while its HorizontalSlideAdapter's lock flag is set. On a down
 * or move event it scrolls the adapter's open row (mScrollView) back with FOCUS_LEFT, clears that
 * reference and swallows the event. An up event clears the lock and is passed on, so the next
 * gesture is handled normally.
 */
package com.vv.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.vv.adpater.HorizontalSlideAdapter;

public class HorizontalSlideDeleteListView extends ListView
{

	public HorizontalSlideDeleteListView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev)
	{


		// mAdapter is only set by setAdapter(); touches before that pass straight through.
		if (mAdapter != null && mAdapter.mLockOnTouch)
		{
			if (ev.getAction() == MotionEvent.ACTION_DOWN
					|| ev.getAction() == MotionEvent.ACTION_MOVE)
			{
				if (mAdapter.mScrollView != null)
				{
					mAdapter.scrollView(mAdapter.mScrollView,View.FOCUS_LEFT);
					mAdapter.mScrollView = null;
				}
				// Later moves in the same gesture are also swallowed, even after mScrollView has
				// been cleared.
				return true;
			}
			else if (ev.getAction() == MotionEvent.ACTION_UP)
			{
				mAdapter.mLockOnTouch = false;
			}
		}
		return super.dispatchTouchEvent(ev);
	}
	private HorizontalSlideAdapter mAdapter;
	@Override
	public void setAdapter(ListAdapter adapter)
	{
		super.setAdapter(adapter);
		// Any adapter other than a HorizontalSlideAdapter throws ClassCastException here.
		mAdapter = (HorizontalSlideAdapter) adapter;
	}
}
