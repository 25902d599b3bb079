/*
 * Keeps the activity's labels in step with the pager. When a page is selected, it stores the
 * position on the activity, then loads that image's comment and tag string from the database into
 * the two text views. Scroll callbacks are ignored.
 */
package com.brasato.memories.timeline;

import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.brasato.memories.R;
import com.brasato.memories.database.SqlTools;

final class PageChangeListener implements ViewPager.OnPageChangeListener {
    final FullImageScrollerActivity activity;
    final TextView commentView;
    final TextView tagView;

    PageChangeListener(FullImageScrollerActivity activity, TextView commentView, TextView tagView) {
        this.activity = activity;
        this.commentView = commentView;
        this.tagView = tagView;
    }

    @Override
    public final void onPageScrollStateChanged(int arg0) { }

    @Override
    public final void onPageScrolled(int arg0, float arg1, int arg2) { }

    @Override
    public final void onPageSelected(int position) {
        this.activity.position = position;
        String imagePath = this.activity.pagerAdapter.getImagePath(position);
        this.commentView.setText(SqlTools.getComments(this.activity.database, imagePath));
        String tag = SqlTools.getTagsString(this.activity.database, imagePath);
        // An empty tag string shows the no-tag text instead of a blank label.
        if (tag.length() > 0) tagView.setText(tag);
        else tagView.setText(this.activity.getString(R.string.no_tag));
    }
}
