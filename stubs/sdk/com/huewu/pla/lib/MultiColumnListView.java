/*
 * Stand-in for the PLA library's MultiColumnListView (see PLA_AbsListView): a list in two columns.
 */
package com.huewu.pla.lib;

import android.content.Context;
import android.util.AttributeSet;

import com.huewu.pla.lib.internal.PLA_AbsListView;

public class MultiColumnListView extends PLA_AbsListView {

	public MultiColumnListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The two columns line up row by row as in any GridView, unlike the library, which stacks
		// items of differing heights in each column on its own.
		setNumColumns(2);
	}
}
