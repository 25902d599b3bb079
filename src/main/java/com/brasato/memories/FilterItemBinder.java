package com.brasato.memories;

import android.view.View;

import com.telmero.ui.ViewBinder;

/**
 * The action bar's extra item: shows the screen's filter popup under it.
 */
final class FilterItemBinder implements ViewBinder {
	final BaseActivity activity;

	FilterItemBinder(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public final int getViewId() {
		return R.drawable.action_quick_action_tag;
	}

	@Override
	public final void bindView(View view) {
		if (activity.filterHelper != null) {
			activity.filterHelper.show(view);
		}
	}
}
