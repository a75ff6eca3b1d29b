/*
 * Two-level list for choosing a server. Group rows show the group names from groupList, and child
 * rows show the address names that childMap holds under each group name. Both views are looked up
 * by group position first, so the order of groupList fixes the order on screen.
 */
package com.vv.adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.vv.beelade.R;

import java.util.List;
import java.util.Map;

/**
 * The server switch list: each group (app, discuz, decorate) with the names of its addresses.
 */
public class SelecteUrlAdapter extends BaseExpandableListAdapter {
	private Context context;
	private List<String> groupList;
	/**
	 * Every name in groupList must be a key here; a missing key gives null, and the child lookups
	 * below then throw.
	 */
	private Map<String, List<String>> childMap;

	public SelecteUrlAdapter(Context context, List<String> groupList, Map<String, List<String>> childMap) {
		this.context = context;
		this.groupList = groupList;
		this.childMap = childMap;
	}

	@Override
	public int getGroupCount() {
		return groupList.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// The group position is turned into its name, and the name into its list, so the count is
		// that list's size.
		return childMap.get(groupList.get(groupPosition)).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groupList.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return childMap.get(groupList.get(groupPosition)).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Ids are just positions, which is why hasStableIds below answers false.
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// A child id repeats across groups, because it is only the position inside its own group.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.dialog_parent_item, parent, false);
		}
		TextView item_name = (TextView) convertView.findViewById(R.id.item_name);
		// The cast holds because groups are always the strings from groupList.
		item_name.setText((String) getGroup(groupPosition));
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.dialog_children_item, parent, false);
		}
		TextView item_text = (TextView) convertView.findViewById(R.id.item_text);
		item_text.setText((String) getChild(groupPosition, childPosition));
		return convertView;
	}

	/**
	 * Children are the addresses the screen switches to on a click.
	 */
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
