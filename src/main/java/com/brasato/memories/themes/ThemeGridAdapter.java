/*
 * Adapter over the activity's themes list that binds each row through a ThemeGridViewHolder to a
 * title, a description, an install button and a thumbnail. The button's state comes from the
 * activity's isPaid and isOwned flags and from findIfInstalled on the row's data file name. Its
 * touch and click listeners are created anew on each bind. Thumbnails are fetched through the
 * activity's imageLoader from the theme server, by group id, group name and file name.
 */
package com.brasato.memories.themes;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.brasato.memories.R;

//the listadapter class used to display the themes within a particular group
public final class ThemeGridAdapter extends BaseAdapter {

	/**
	 * Themes, flags and the image loader are read from this activity on every call, so each row
	 * reflects their values at bind time.
	 */
	final ThemeDetailActivity activity;

	public ThemeGridAdapter(ThemeDetailActivity activity) {
		this.activity = activity;
	}

	public final int getCount() {
		return activity.themes.size();
	}

	public final Object getItem(int position) {
		return activity.themes.get(position);
	}

	public final long getItemId(int position) {
		return position;
	}
	
	public final View getView(int position, View currentView, ViewGroup parent) {
		ThemeGridViewHolder holder;
		// Only new rows are inflated; recycled rows reuse the holder stored in the view's tag.
		if (currentView == null) {
			currentView = activity.getLayoutInflater().inflate(
					R.layout.themes_item_grid_image, parent, false);
			holder = new ThemeGridViewHolder(this, currentView);
			currentView.setTag(holder);
		} else
			holder = (ThemeGridViewHolder) currentView.getTag();

		final ThemeInfo info = (ThemeInfo) activity.themes.get(position);

		// When the list holds null at this position, the row is returned as it was, without
		// rebinding.
		if (info != null) {
			// Null names are replaced with empty strings in the shared ThemeInfo itself, so the
			// file name and URL below never contain the text null.
			if (info.groupName == null)
				info.groupName = "";
			if (info.fileName == null)
				info.fileName = "";

			// For groupName nature and fileName autumn this gives nature_autumn.dat, the form
			// ThemeHelper.unpackTheme later splits at the underscore and the dot.
			final String filename = (new StringBuilder(String.valueOf(info.groupName)))
					.append("_").append(info.fileName).append(".dat").toString();
			final boolean isInstalled = activity.findIfInstalled(filename);
			
			// A paid group that is not owned only disables the button; its text, drawables and
			// listeners are left as they were.
			if (activity.isPaid && !activity.isOwned){
				holder.detailsButton.setEnabled(false);
			}
			else if ((activity.isPaid && activity.isOwned) || (!activity.isPaid)) {
				// Reached for free groups and for owned paid ones; the installed check picks
				// between the installed and download sets of text, icon and backgrounds.
				holder.detailsButton.setEnabled(true);
				Drawable textImage;
				Drawable normal;
				Drawable pressed;
					if (isInstalled) {
							textImage = activity.getResources().getDrawable(R.drawable.ic_installed);
							holder.detailsButton.setText(activity.getString(R.string.installed));
	
							normal = activity.getResources().getDrawable(R.drawable.button_unlocked);
							pressed = activity.getResources().getDrawable(R.drawable.button_unlocked_pressed);
	
						} else {
							textImage = activity.getResources().getDrawable(R.drawable.ic_download);
							holder.detailsButton.setText(activity.getString(R.string.download));
	
							normal = activity.getResources().getDrawable(R.drawable.button_locked);
							pressed = activity.getResources().getDrawable(R.drawable.button_locked_pressed);
						}
		
			holder.detailsButton.setBackgroundDrawable(normal);
			// This touch listener swaps between the two chosen backgrounds on press and release.
			holder.detailsButton.setOnTouchListener(new ThemeButtonTouchListener(
					this, pressed, normal));
			holder.detailsButton.setCompoundDrawablesWithIntrinsicBounds(
						textImage, null, null, null);
			// The listener captures this row's position, so the install request targets the theme
			// bound here.
			holder.detailsButton
						.setOnClickListener(new ThemeItemClickListener(this,
								position));
			}
			
			holder.titleView.setText(info.title);
			holder.descriptionView.setText(info.description);
			final String thumbURL;

			// Stored for ThemeViewDetailsClickListener, which reads it when clicked.
			holder.position = position;
			// For groupId 3 with nature and autumn, the path under themeServer is
			// /android/themes/3/nature_autumn.png.
			thumbURL = (new StringBuilder(
					ThemeHelper.themeServer + "/android/themes/")).append(
					info.groupId).append("/").append(info.groupName).append("_")
					.append(info.fileName).append(".png").toString();
			// Clearing the image first keeps a recycled row from showing the previous theme's
			// thumbnail while the new one loads.
			holder.thumbnail.setImageBitmap(null);
			activity.imageLoader.displayImage(thumbURL, holder.thumbnail,
					activity.displayOptions, new ThemeImageLoadListener(this));
		}
		return currentView;
	}

}
