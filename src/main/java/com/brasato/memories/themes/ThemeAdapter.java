/*
 * Builds the rows of the theme-group list, reading the activity's groups list directly, so count
 * and positions follow that list. getView reuses each row through a ThemeGroupViewHolder kept as
 * the view's tag and fills in its text. It sets the price button's locked or unlocked art. It
 * attaches a touch listener for pressed art and a click listener that opens the detail screen. It
 * starts a preview image load whose callback hides the row's spinner.
 */
package com.brasato.memories.themes;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.brasato.memories.AppConfig;
import com.brasato.memories.R;

public final class ThemeAdapter extends BaseAdapter
{
	/**
	 * ThemeButtonClickListener and ThemeImageLoadCallback reach the activity's resources,
	 * navigation and context through this field.
	 */
	final ThemeOverviewActivity activity;
	
	public ThemeAdapter(ThemeOverviewActivity activity) {

		this.activity = activity;
	}

	public final ThemeGroupInfo getGroup(int position) {
		return (ThemeGroupInfo) activity.groups.get(position);
	}

	public final int getCount() {
		return activity.groups.size();
	}

	public final Object getItem(int position) 
	{
		return getGroup(position);
	}

	public final long getItemId(int position) 
	{
		// The id is the position itself, so it does not follow a group if the groups list is
		// reordered.
		return position;
	}

	public final View getView(int position, View convertView, ViewGroup parent) 
	{
		ThemeGroupViewHolder holder;
		
		if (convertView == null)
		{
			
			convertView = activity.getLayoutInflater().inflate(R.layout.themes_item_group, parent, false);
			holder = new ThemeGroupViewHolder(this, convertView);
			convertView.setTag(holder);
		}
		else
		{
			holder = (ThemeGroupViewHolder) convertView.getTag();
		}

		final ThemeGroupInfo item = (ThemeGroupInfo) activity.groups.get(position);

		// A recycled row may still have its spinner hidden by an earlier ThemeImageLoadCallback,
		// so it is shown again before each new load.
		holder.progress.setVisibility(View.VISIBLE);
		holder.description.setText(item.description);
		holder.title.setText(item.displayTitle);
		holder.numberOfThemes.setText(activity.getString(R.string.number_of_themes) + " " + item.themeCount);
		
		Drawable arrow;
		Drawable button_unlocked;
		Drawable button_unlocked_pressed;
		
		// Only groups flagged purchased consult the stored unlock state; all others always show as
		// unlocked. With AppConfig.forceThemeReload set, the lookup uses the key "purchased"
		// instead of the group title.
		if (item.purchased)
		{
			boolean isPurchased = ThemeOverviewActivity.isGroupPurchased(activity, item.title);
			final boolean isUnlocked = AppConfig.forceThemeReload ? ThemeOverviewActivity.isGroupPurchased(activity, "purchased") : isPurchased;
			
			if	(!isUnlocked)
			{
				holder.price.setText(activity.getString(R.string.locked));
				button_unlocked = activity.getResources().getDrawable(R.drawable.button_locked);
				button_unlocked_pressed = activity.getResources().getDrawable(R.drawable.button_locked_pressed);
			}
			else
			{
				holder.price.setText(activity.getString(R.string.unlocked));
				button_unlocked = activity.getResources().getDrawable(R.drawable.button_unlocked);
				button_unlocked_pressed = activity.getResources().getDrawable(R.drawable.button_unlocked_pressed);
			}
		}
		else
		{
			holder.price.setText(activity.getString(R.string.unlocked));
			button_unlocked = activity.getResources().getDrawable(R.drawable.button_unlocked);
			button_unlocked_pressed = activity.getResources().getDrawable(R.drawable.button_unlocked_pressed);				
		}
		
		arrow = activity.getResources().getDrawable(R.drawable.arrow_small);
		holder.price.setCompoundDrawablesWithIntrinsicBounds(null, null, arrow, null);
		holder.price.setBackgroundDrawable(button_unlocked);
		// Fresh listeners replace those left by the row's previous item on every bind; the touch
		// listener returns false, so this click listener still fires.
		holder.price.setOnTouchListener(new ThemeGroupButtonTouchListener(this ,button_unlocked_pressed, button_unlocked));
		holder.price.setOnClickListener(new ThemeButtonClickListener(this, item));

		// The preview path is keyed by item.id, the same value sent as GROUP to the detail
		// screen.
		final String imageUri = ThemeHelper.previewServer + "/android/themes/" + item.id + "/preview.png"; 
		activity.imageLoader.displayImage(imageUri, holder.image, activity.displayOptions, new ThemeImageLoadCallback(this, holder));		
		return convertView;
	}	
}
