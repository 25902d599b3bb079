package com.brasato.memories.timeline;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TabHost;

/**
 * Keeps tabHost and tabViewPager in step. Each registers this adapter as its change listener, and
 * each callback moves the other.
 */
public final class TimelinePagerAdapter extends PagerAdapter
		implements ViewPager.OnPageChangeListener, TabHost.OnTabChangeListener {

	final TabTimelineActivity activity;

	public TimelinePagerAdapter(TabTimelineActivity activity) {
		this.activity = activity;
		this.activity.tabHost.setOnTabChangedListener(this);
		this.activity.tabViewPager.setOnPageChangeListener(this);
	}

	public final void destroyItem(View paramView, int paramInt,
			Object paramObject) {
		((ViewPager) paramView).removeView((ListView) paramObject);
	}

	public final void finishUpdate(View paramView) {
	}

	/**
	 * There is one page per tab.
	 */
	public final int getCount() {
		return this.activity.tabHost.getTabWidget().getTabCount();
	}

	/**
	 * Page 0 is the timeline list and every other index is the tags list. A null layout is
	 * replaced by an empty ListView, so the pager always receives a view.
	 */
	public final Object instantiateItem(View paramView, int paramInt) {
		ListView localObject;
		if (paramInt == 0) {
			localObject = TabTimelineActivity.createTimelineListView(activity);
		} else{
			localObject = TabTimelineActivity.createTagListView(activity);
		}
		if (localObject == null)localObject = new ListView(this.activity.getBaseContext());
		((ViewPager) paramView).addView(localObject, 0);
		return localObject;
	}

	public final boolean isViewFromObject(View paramView, Object paramObject) {
		return paramView.equals(paramObject);
	}

	public final void onPageScrollStateChanged(int paramInt) {
	}

	public final void onPageScrolled(int paramInt1, float paramFloat,
			int paramInt2) {
	}

	/**
	 * The loading indicator is hidden only on page 0.
	 */
	public final void onPageSelected(int paramInt) {
		this.activity.tabHost.setCurrentTab(paramInt);
		if (paramInt == 0)
			this.activity.setLoadingVisible(false);
		else
			this.activity.setLoadingVisible(true);
	}

	/**
	 * Re-selects the already current tab, then moves the pager to match it.
	 */
	public final void onTabChanged(String paramString) {
		if (this.activity.tabHost != null) {
			int i = this.activity.tabHost.getCurrentTab();
			this.activity.tabHost.setCurrentTab(i);

			if (this.activity.tabViewPager != null)
				try {
					this.activity.tabViewPager.setCurrentItem(i);
				} catch (NullPointerException localNullPointerException) {
				}
		}
	}

	public final void restoreState(Parcelable paramParcelable,
			ClassLoader paramClassLoader) {
	}

	public final Parcelable saveState() {
		return null;
	}

	public final void startUpdate(View paramView) {
	}
}
