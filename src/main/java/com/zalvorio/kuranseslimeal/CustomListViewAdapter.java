/*
 * Turns each RowItem into a list row by showing its title in a TextView inflated from the given
 * layout, reusing a recycled row when the list passes one.
 */
package com.zalvorio.kuranseslimeal;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Shows each RowItem in the given row layout, whose root is a TextView.
 */
public class CustomListViewAdapter extends ArrayAdapter<RowItem> {

	private final int resourceId;

	public CustomListViewAdapter(Context context, int resourceId, List<RowItem> items) {
		super(context, resourceId, items);
		this.resourceId = resourceId;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView row = (TextView) convertView;
		if (row == null) {
			// attachToRoot is false because the list adds the row itself; parent only supplies the
			// layout params.
			row = (TextView) LayoutInflater.from(getContext()).inflate(resourceId, parent, false);
		}
		row.setText(getItem(position).getTitle());
		return row;
	}
}
