/*
 * Toggles the menu of the details activity on any list item click. The position, view and id are
 * ignored.
 */
package com.brasato.memories.timeline;

import android.view.View;
import android.widget.AdapterView;

/** Forwards list item clicks to the activity */
final class DetailsItemClickListener implements AdapterView.OnItemClickListener {
    final DetailsFullActivity activity;

    DetailsItemClickListener(DetailsFullActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        this.activity.toggleMenu();
    }
}
