/*
 * Keeps a ViewPager and a TabHost in step for TimelineActivity and supplies the pager's pages. The
 * constructor registers itself as both the tab-change and the page-change listener, so swiping
 * selects the matching tab and picking a tab moves the pager. Page 0 is the image grid and every
 * other page is a tag grid, and the page count follows the tab count. Changing the selection also
 * toggles an action bar item and the no-tags hint.
 */
package com.brasato.memories.timeline;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.widget.GridView;
import android.widget.TabHost;

import com.brasato.memories.R;

public final class TimelineGridPagerAdapter extends PagerAdapter implements
		OnPageChangeListener, TabHost.OnTabChangeListener {

	final TimelineActivity activity;

	public TimelineGridPagerAdapter(TimelineActivity act) {
		this.activity = act;
		// activity.tabHost and activity.viewPager must both be set before this constructor runs.
		act.tabHost.setOnTabChangedListener(this);
		act.viewPager.setOnPageChangeListener(this);
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((GridView) object);
	}

	@Override
	public void finishUpdate(View container) {

	}

	@Override
	public int getCount() {
		return activity.tabHost.getTabWidget().getTabCount();
	}

	@Override
	public Object instantiateItem(View container, int position) {
		GridView largeImage;
		if (position == 0)
			largeImage = TimelineActivity.createImageGridView(activity);
		else
			largeImage = TimelineActivity.createTagGridView(activity);
		((ViewPager) container).addView(largeImage, 0);
		return largeImage;
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		// Pages are the GridView objects themselves, so a view matches a page only when the two
		// are equal.
		return arg0.equals(arg1);
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int position) {
		// Setting the tab here can call onTabChanged, which then asks the pager for the position
		// it already shows.
		activity.tabHost.setCurrentTab(position);
		if (position == 0) {

			activity.actionBar.getItemView(activity.extraItemCount)
					.setVisibility(View.GONE);
			View noTags = activity.findViewById(R.id.noTagsInfo);
			noTags.setVisibility(View.GONE);
		} else {
			activity.actionBar.getItemView(activity.extraItemCount).setVisibility(
					View.VISIBLE);
			// On tag pages the no-tags hint is only ever made visible when the tag grid is empty;
			// it is hidden again only by moving to page 0.
			if (activity.tagGridAdapter.getCount() <= 0) {
				View noTags = activity
						.findViewById(R.id.noTagsInfo);
				noTags.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void onTabChanged(String tabId) {
		if (activity.tabHost != null) {
			int position = activity.tabHost.getCurrentTab();
			activity.tabHost.setCurrentTab(position);
			if (activity.viewPager != null) {
				try {
					activity.viewPager.setCurrentItem(position);
				} catch (NullPointerException ex) {
				}

			}

			if (position == 1) {
				if (activity.tagGridAdapter.getCount() <= 0) {
					View noTags = activity
							.findViewById(R.id.noTagsInfo);
					noTags.setVisibility(View.VISIBLE);
				}
			} else {
				View noTags = activity
						.findViewById(R.id.noTagsInfo);
				noTags.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void restoreState(Parcelable arg0, ClassLoader arg1) {
	}

	@Override
	public Parcelable saveState() {
		return null;
	}

	@Override
	public void startUpdate(View container) {
	}
}
