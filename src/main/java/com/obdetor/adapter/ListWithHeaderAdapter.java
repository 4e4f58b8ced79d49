/*
 * Builds a single list of headers and items in insertion order. It keeps three parallel lists, one
 * each for titles, ids and the header flag. Two view types keep recycled header and item views
 * apart, and headers are disabled so they cannot be clicked.
 */
package com.obdetor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdetor.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of titles under section headers, in the order they were added. An item's row id is the
 * id given with it; headers cannot be clicked.
 */
public class ListWithHeaderAdapter extends BaseAdapter {

    private static final int TYPE_ITEM = 0;
    private static final int TYPE_HEADER = 1;

    private final LayoutInflater mInflater;
    private final List<String> mTitles = new ArrayList<>();
    /**
     * Each add method appends to all three lists, so one position always reads a matching title,
     * id and kind.
     */
    private final List<Integer> mIds = new ArrayList<>();
    private final List<Boolean> mHeaders = new ArrayList<>();

    public ListWithHeaderAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    public void addItem(String item, Integer id) {
        mTitles.add(item);
        mIds.add(id);
        mHeaders.add(false);
    }

    public void addSectionHeaderItem(String header) {
        mTitles.add(header);
        mIds.add(null);
        mHeaders.add(true);
    }

    @Override
    public int getCount() {
        return mTitles.size();
    }

    @Override
    public String getItem(int position) {
        return mTitles.get(position);
    }

    /**
     * Headers and items added with a null id give -1.
     */
    @Override
    public long getItemId(int position) {
        Integer id = mIds.get(position);
        // Example: addSectionHeaderItem("Live") then addItem("Match", 7) gives ids -1 and 7.
        return id == null ? -1 : id;
    }

    @Override
    public int getViewTypeCount() {
        // Must equal the number of distinct values getItemViewType returns, or recycling can hand
        // a header view to an item.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return mHeaders.get(position) ? TYPE_HEADER : TYPE_ITEM;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        return !mHeaders.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Both layouts are cast to TextView below, so the root of list_row_header must be a
            // TextView as well.
            convertView = mInflater.inflate(getItemViewType(position) == TYPE_HEADER ?
                    R.layout.list_row_header : android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView).setText(getItem(position));
        return convertView;
    }
}
