/*
 * Stand-in for the PullToRefresh library's header and footer: a line of text that shows while its
 * end of the view refreshes, with the last-updated label the screen set.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public class LoadingLayout extends FrameLayout {
	private final TextView text;
	private CharSequence lastUpdatedLabel;

	LoadingLayout(Context context) {
		super(context);
		text = new TextView(context);
		text.setGravity(Gravity.CENTER);
		text.setPadding(0, 20, 0, 20);
		text.setVisibility(View.GONE);
		addView(text, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	public void setLastUpdatedLabel(CharSequence label) {
		lastUpdatedLabel = label;
		if (text.getVisibility() == View.VISIBLE) {
			show(true);
		}
	}

	void show(boolean refreshing) {
		text.setText(lastUpdatedLabel == null ? "正在刷新…" : "正在刷新…\n最后更新：" + lastUpdatedLabel);
		text.setVisibility(refreshing ? View.VISIBLE : View.GONE);
	}
}
