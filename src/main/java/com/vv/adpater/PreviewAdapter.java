/*
 * Only passes the list to DiscussPreviewAdapter; all page building comes from there.
 */
package com.vv.adpater;

import android.content.Context;

import java.util.List;

/**
 * The handbook picture preview pager: one zoomable page per picture URL, as DiscussPreviewAdapter
 * shows them.
 */
public class PreviewAdapter extends DiscussPreviewAdapter {

	public PreviewAdapter(Context context, List pathStrList) {
		super(context, pathStrList);
	}
}
