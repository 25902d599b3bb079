/*
 * Lists the book formats offered for the final book. Each added format is kept in the adapter's
 * own items list and also handed to the base ArrayAdapter. Rows are inflated from book_format_row
 * and filled through a BookFormatHolder, which is created once per row view and kept in its tag.
 */
package com.brasato.memories.book;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.brasato.memories.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter to convert a book format into a set a views that will be shown.
 * This is used to list the types of formats available for the final book generation.
 * 
 *
 */
/* package */final class BookFormatAdapter extends ArrayAdapter {
	final BookFormatActivity activity;
	private List items;

	BookFormatAdapter(BookFormatActivity activity, Context context) {
		super(context, R.layout.book_format_row);
		this.activity = activity;
		this.items = new ArrayList();
	}

	public final BookFormatData getItemAt(int position) {
		return (BookFormatData)this.items.get(position);
	}

	/**
	 * The format goes into both lists: the base list drives the row count, while getItem and
	 * getView read items, so formats must be added only through here or add.
	 */
	public final void addItem(BookFormatData format) {
		this.items.add(format);
		super.add(format);
	}

	@Override
	public final void add(Object item) {
		this.addItem((BookFormatData)item);
	}

	@Override
	public final Object getItem(int position) {
		return this.getItemAt(position);
	}

	@Override
	public final long getItemId(int position) {
		return (long)position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		BookFormatHolder holder;
		// A recycled row already carries its holder in the tag, so only new rows are inflated.
		if(convertView == null) {
			LayoutInflater inflater = (LayoutInflater)this.getContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			convertView = inflater.inflate(R.layout.book_format_row, parent,
					false);
			holder = new BookFormatHolder(this.activity, convertView);
			convertView.setTag(holder);
		} else {
			holder = (BookFormatHolder)convertView.getTag();
		}

		BookFormatData item = (BookFormatData)this.items.get(position);
		holder.bind(item);

		return convertView;
	}

}
