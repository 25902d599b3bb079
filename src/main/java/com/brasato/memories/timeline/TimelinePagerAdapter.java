/*
 * Keeps a ViewPager and a TabHost in step. The constructor registers this object with both, so a
 * swiped page selects the matching tab and a tab change moves the pager. Each page is a ListView
 * built on demand: the timeline list for page 0 and the tag list for any other page. The page
 * count follows the TabHost's tab count.
 */
package com.brasato.memories.timeline;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TabHost;

public final class TimelinePagerAdapter extends PagerAdapter
		implements ViewPager.OnPageChangeListener, TabHost.OnTabChangeListener {

	final TabTimelineActivity activity;

	/**
	 * activity.tabHost and activity.tabViewPager must both be set before this constructor runs,
	 * since it registers listeners on them at once.
	 */
	public TimelinePagerAdapter(TabTimelineActivity activity) {
		this.activity = activity;
		this.activity.tabHost.setOnTabChangedListener(this);
		this.activity.tabViewPager.setOnPageChangeListener(this);
	}

	public final void destroyItem(View container, int position,
			Object object) {
		((ViewPager) container).removeView((ListView) object);
	}

	public final void finishUpdate(View container) {
	}

	public final int getCount() {
		return this.activity.tabHost.getTabWidget().getTabCount();
	}

	public final Object instantiateItem(View container, int position) {
		ListView listView;
		if (position == 0) {
			listView = TabTimelineActivity.createTimelineListView(activity);
		} else{
			listView = TabTimelineActivity.createTagListView(activity);
		}
		// A plain empty ListView is used when the factory returns null, so every page index yields
		// a view.
		if (listView == null)listView = new ListView(this.activity.getBaseContext());
		((ViewPager) container).addView(listView, 0);
		return listView;
	}

	public final boolean isViewFromObject(View view, Object object) {
		// The page object is the ListView itself, so matching a view to its page is plain
		// equality.
		return view.equals(object);
	}

	public final void onPageScrollStateChanged(int state) {
	}

	public final void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
	}

	public final void onPageSelected(int position) {
		this.activity.tabHost.setCurrentTab(position);
		// The loading indicator is hidden on the timeline page and shown on every other page.
		if (position == 0)
			this.activity.setLoadingVisible(false);
		else
			this.activity.setLoadingVisible(true);
	}

	public final void onTabChanged(String tabId) {
		if (this.activity.tabHost != null) {
			int i = this.activity.tabHost.getCurrentTab();
			this.activity.tabHost.setCurrentTab(i);

			if (this.activity.tabViewPager != null)
				try {
					this.activity.tabViewPager.setCurrentItem(i);
				} catch (NullPointerException ex) {
				}
		}
	}

	public final void restoreState(Parcelable state,
			ClassLoader loader) {
	}

	public final Parcelable saveState() {
		return null;
	}

	public final void startUpdate(View container) {
	}
}
