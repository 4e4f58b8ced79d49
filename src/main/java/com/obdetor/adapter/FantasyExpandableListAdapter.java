/*
 * Feeds an expandable list of fantasy points. The group list fixes the order and count of groups.
 * Each group's children are looked up in the map by that group's label, so every label in the list
 * needs a map entry. Rows reuse recycled views and only have their text replaced.
 */
package com.obdetor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

/**
 * Fantasy points per player: each group label is a key of the map (in the order of the given
 * group list) and its children are that key's lines.
 */
public class FantasyExpandableListAdapter extends BaseExpandableListAdapter {

    private final Context context;
    private final Map<String, List<String>> fantasyPoints;
    private final List<String> groups;

    public FantasyExpandableListAdapter(Context context, Map<String, List<String>> fantasyPoints, List<String> groups) {
        this.context = context;
        this.fantasyPoints = fantasyPoints;
        this.groups = groups;
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A label with no map entry makes get return null, and size() then throws
        // NullPointerException.
        return fantasyPoints.get(groups.get(groupPosition)).size();
    }

    @Override
    public String getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public String getChild(int groupPosition, int childPosition) {
        // Example: with groups ["A","B"], child 1 of group 1 is the second line stored under "B".
        return fantasyPoints.get(groups.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, so child 2 of every group shares id 2. hasStableIds returns
        // false, so the list does not rely on these ids across data changes.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // A recycled view already has the right layout; only its text is replaced.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_expandable_list_item_1, parent, false);
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(getGroup(groupPosition));
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(getChild(groupPosition, childPosition));
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Child rows are display only and cannot be selected or clicked.
        return false;
    }
}
