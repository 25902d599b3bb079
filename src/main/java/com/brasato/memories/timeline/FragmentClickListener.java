/*
 * Passes a click on the image to the fragment's callback as a reset, and does nothing while no
 * callback is set.
 */
package com.brasato.memories.timeline;

import android.view.View;

/** Handles clicks on image */
final class FragmentClickListener implements View.OnClickListener {
    final FullImageFragment fragment;

    FragmentClickListener(FullImageFragment frag) { this.fragment = frag; }

    @Override
    public final void onClick(View view) {
        if (fragment.callback != null) fragment.callback.onReset();
    }
}
