/*
 * Adds nothing to ViewPagerAdapter; the guide screen's page views go straight to its constructor.
 */
package com.vv.adpater;

import android.view.View;

import java.util.List;

/**
 * The guide pages' pager adapter; it pages over the given views as ViewPagerAdapter does.
 */
public class Baread_Viewpag_Adapter extends ViewPagerAdapter {

	public Baread_Viewpag_Adapter(List<View> views) {
		super(views);
	}
}
