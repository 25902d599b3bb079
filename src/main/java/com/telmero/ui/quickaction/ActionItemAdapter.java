/*
 * Each ActionItem is shown in the platform's dialog row, with the item's icon added beside the
 * text that ArrayAdapter sets.
 */
package com.telmero.ui.quickaction;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Rows of a QuickAction: the item's icon beside its title.
 */
final class ActionItemAdapter extends ArrayAdapter<ActionItem> {

	ActionItemAdapter(Context context, List<ActionItem> items) {
		super(context, android.R.layout.select_dialog_item, items);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The cast relies on select_dialog_item being a TextView, whose text ArrayAdapter takes
		// from the item's toString, its title.
		TextView row = (TextView) super.getView(position, convertView, parent);
		row.setCompoundDrawablesWithIntrinsicBounds(getItem(position).icon, null, null, null);
		return row;
	}
}
