/*
 * ListView that blocks row touches while its ListViewAdapter's lock flag is set. A down or move
 * event scrolls the open row's mScrollView back with FOCUS_LEFT, clears it and consumes the event.
 * An up event unlocks the adapter and then reaches the list normally.
 */
package com.vv.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.vv.adpater.ListViewAdapter;

public class ListViewDelete extends ListView
{

	public ListViewDelete(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev)
	{


		// Touches are passed straight through when no adapter is set yet.
		if (mAdapter!=null&&mAdapter.mLockOnTouch)
		{
			if (ev.getAction() == MotionEvent.ACTION_DOWN
					|| ev.getAction() == MotionEvent.ACTION_MOVE)
			{
				if (mAdapter.mScrollView != null)
				{
					mAdapter.scrollView(mAdapter.mScrollView,View.FOCUS_LEFT);
					mAdapter.mScrollView = null;
				}
				return true;
			}
			else if (ev.getAction() == MotionEvent.ACTION_UP)
			{
				mAdapter.mLockOnTouch = false;
			}
		}
		return super.dispatchTouchEvent(ev);
	}
	private ListViewAdapter mAdapter;
	@Override
	public void setAdapter(ListAdapter adapter)
	{
		super.setAdapter(adapter);
		// The cast requires a ListViewAdapter; other adapters throw ClassCastException.
		mAdapter = (ListViewAdapter) adapter;
	}
}
