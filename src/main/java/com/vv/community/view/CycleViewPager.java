/*
 * Builds its own view in code: a ViewPager filling a FrameLayout, with an IndicatorView over it.
 * setData must come after the view exists, since it sets the pager's adapter and listeners, and
 * setCycle must come before it, since the first page is chosen there. Page changes reach the dots
 * through onPageSelected. In cycle mode the pager jumps silently from a copy to its original once
 * scrolling stops. The wheel is a Runnable on the main Handler that reposts itself while isWheel
 * stays on.
 */
package com.vv.community.view;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.AttributeSet;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.vv.community.model.Advertisement;

import java.util.ArrayList;
import java.util.List;

/**
 * The advertisement pager, a fragment of the layout. In cycle mode the views hold a copy of the
 * last picture in front and of the first at the end (c, a, b, c, a for the ads a, b, c): on
 * reaching a copy, the pager jumps to the picture it copies, so the pages run round. With wheel
 * on, it turns to the next page every time milliseconds. Dots under the pictures show the page.
 * A layout places it with a Container view, whose id becomes the fragment's id.
 */
public class CycleViewPager extends Fragment {

	private ViewPager viewPager;
	private IndicatorView indicator;
	private FrameLayout.LayoutParams indicatorParams;
	/**
	 * Empty until setData, so the wheel and the dots see no pages before then.
	 */
	private List<ImageView> imageViews = new ArrayList<ImageView>();
	private List<Advertisement> infos;
	private ImageCycleViewListener listener;
	private boolean isCycle;
	private boolean isWheel;
	/**
	 * Delay between wheel turns, in milliseconds; a change takes effect from the next turn that is
	 * posted.
	 */
	private int time = 5000;
	private final Handler handler = new Handler();

	public interface ImageCycleViewListener {
		void onImageClick(Advertisement info, int position, View imageView);
	}

	private final Runnable wheelRunnable = new Runnable() {
		@Override
		public void run() {
			// Reposts only while the wheel is on and there is more than one view, so turning it
			// off ends the chain after the run already pending.
			if (isWheel && viewPager != null && imageViews.size() > 1) {
				// The modulo wraps the last index to 0: with 5 views, index 4 goes to 0.
				viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % imageViews.size());
				handler.postDelayed(this, time);
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		FrameLayout layout = new FrameLayout(getActivity());
		viewPager = new ViewPager(getActivity());
		layout.addView(viewPager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		indicator = new IndicatorView(getActivity(), null);
		// Bottom right by default; setIndicatorCenter changes this same params object.
		indicatorParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
				Gravity.BOTTOM | Gravity.RIGHT);
		layout.addView(indicator, indicatorParams);
		return layout;
	}

	public void setCycle(boolean isCycle) {
		this.isCycle = isCycle;
	}

	public boolean isCycle() {
		return isCycle;
	}

	/**
	 * Shows views; infos are the ads they show, without the two copies in cycle mode.
	 */
	public void setData(List<ImageView> views, List<Advertisement> infos, ImageCycleViewListener listener) {
		this.imageViews = views;
		this.infos = infos;
		this.listener = listener;
		for (int i = 0; i < views.size(); i++) {
			// A final copy, so each click listener keeps its own index.
			final int position = i;
			views.get(i).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (CycleViewPager.this.listener != null) {
						// a copy answers as the picture it copies, so the position is 1..n in cycle mode
						int real = position;
						if (isCycle && position == 0) {
							// size - 2 is the last real page: 3 for 5 views.
							real = imageViews.size() - 2;
						} else if (isCycle && position == imageViews.size() - 1) {
							real = 1;
						}
						// For ads a, b, c in cycle mode the views are c, a, b, c, a: view 0 gives
						// real 3 and infos.get(2), which is c; view 4 gives real 1 and a. Outside
						// cycle mode, real is the position and indexes infos directly.
						CycleViewPager.this.listener.onImageClick(CycleViewPager.this.infos.get(isCycle ? real - 1 : real), real, v);
					}
				}
			});
		}
		viewPager.setAdapter(new ImageAdapter());
		viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showIndicator(position);
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				int position = viewPager.getCurrentItem();
				int last = imageViews.size() - 1;
				// Waiting for idle lets the jump happen after the slide onto the copy has ended.
				// last > 1 needs at least three views, which is one ad and its two copies.
				if (state == ViewPager.SCROLL_STATE_IDLE && isCycle && last > 1) {
					if (position == 0) {
						// From the front copy to the real last page: with 5 views, 0 goes to 3,
						// without animation.
						viewPager.setCurrentItem(last - 1, false);
					} else if (position == last) {
						// From the end copy to the real first page: with 5 views, 4 goes to 1.
						viewPager.setCurrentItem(1, false);
					}
				}
			}
		});
		// In cycle mode the first real page is index 1; with two or fewer views there are no
		// copies to skip.
		int first = isCycle && views.size() > 2 ? 1 : 0;
		viewPager.setCurrentItem(first, false);
		showIndicator(first);
	}

	private void showIndicator(int position) {
		// Dots count only the real ads: 5 views in cycle mode give 3.
		int count = isCycle ? imageViews.size() - 2 : imageViews.size();
		int current = isCycle ? position - 1 : position;
		// A copy gets the dot of the page it copies: position 0 gives -1, wrapped to 2, and
		// position 4 gives 3, wrapped to 0.
		if (current < 0) {
			current = count - 1;
		} else if (current >= count) {
			current = 0;
		}
		indicator.setPosition(count, current);
	}

	public void setWheel(boolean isWheel) {
		this.isWheel = isWheel;
		// Removing first keeps repeated calls from starting a second chain that would turn the
		// pages twice as often.
		handler.removeCallbacks(wheelRunnable);
		if (isWheel) {
			handler.postDelayed(wheelRunnable, time);
		}
	}

	public void setTime(int time) {
		this.time = time;
	}

	/**
	 * Puts the dots at the bottom centre instead of the bottom right.
	 */
	public void setIndicatorCenter() {
		// This is the same params object added in onCreateView, so it is null before that view
		// exists.
		indicatorParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
		indicator.setLayoutParams(indicatorParams);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Stops the wheel so it does not keep posting and moving a pager whose view is gone.
		handler.removeCallbacks(wheelRunnable);
	}

	/**
	 * The place of the pager in a layout, written
	 * &lt;view class="com.vv.community.view.CycleViewPager$Container" android:id="..."/&gt;. It adds
	 * a CycleViewPager to the activity's fragment manager under its own id, so that
	 * getFragmentManager().findFragmentById(id) finds it. (A &lt;fragment&gt; tag cannot be used:
	 * the support FragmentActivity takes every such tag for a support fragment.)
	 */
	public static class Container extends FrameLayout {

		/**
		 * Inflation from XML uses this two-argument constructor.
		 */
		public Container(Context context, AttributeSet attrs) {
			super(context, attrs);
		}

		@Override
		protected void onFinishInflate() {
			super.onFinishInflate();
			// The view's context must be an Activity, or this cast fails.
			android.app.FragmentManager manager = ((Activity) getContext()).getFragmentManager();
			// Checking first avoids adding a second pager when the fragment manager has already
			// restored one under this id.
			if (manager.findFragmentById(getId()) == null) {
				// commitNow adds the fragment at once, so findFragmentById finds it right away
				// instead of after a later pass of the main loop.
				manager.beginTransaction().add(getId(), new CycleViewPager()).commitNow();
			}
		}
	}

	private class ImageAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			// Reads the shared imageViews field, so the count follows the list the last setData
			// stored.
			return imageViews.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Each page's key object is the ImageView itself, as instantiateItem returns it.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View view = imageViews.get(position);
			container.addView(view);
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
