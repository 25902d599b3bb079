/*
 * Holds the views of one theme row and attaches a ThemeViewDetailsClickListener to its details
 * button, which is enabled only while the activity's isOwned is true.
 */
package com.brasato.memories.themes;

import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.brasato.memories.R;

final class ThemeGridViewHolder {
	final ThemeGridAdapter adapter;
	public Button detailsButton;
	public ImageView thumbnail;
	public TextView titleView;
	public TextView descriptionView;
	public int position;

	ThemeGridViewHolder(ThemeGridAdapter adapter, View view) {
		this.adapter = adapter;
		thumbnail = (ImageView) view.findViewById(R.id.image);
		titleView = (TextView) view.findViewById(R.id.title);
		descriptionView = (TextView) view.findViewById(R.id.description);

		detailsButton = (Button) view.findViewById(R.id.viewDetails);
		detailsButton.setOnClickListener(new ThemeViewDetailsClickListener(this, adapter));

		Log.d("THEME_DETAILS", "isPurchased=" + adapter.activity.isOwned);
		// isOwned is read once, when the holder is built, so a later change to it does not reach
		// this button through this code.
		if(adapter.activity.isOwned == true){
			detailsButton.setEnabled(true);
		}
		else{
			detailsButton.setEnabled(false);
		}
	}
}
