/*
 * Reports zoom state to the fragment's callback before handing each touch to the photo view. A
 * touch down on a zoomed image sends true, and any event on an unzoomed image sends false. Other
 * events while zoomed send nothing.
 */
package com.brasato.memories.timeline;

import android.view.MotionEvent;
import android.view.View;

/** Handles touches on image */
final class FragmentTouchListener implements View.OnTouchListener {
    final FullImageFragment fragment;

    FragmentTouchListener(FullImageFragment frag) { this.fragment = frag; }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        if ((event.getAction() == MotionEvent.ACTION_DOWN) && (fragment.photoView.isZoomed())) {
            if (fragment.callback != null) fragment.callback.onToggle(true);
        } else if (!fragment.photoView.isZoomed()) {
            if (fragment.callback != null) fragment.callback.onToggle(false);
        }
        return fragment.photoView.onTouch(view, event);
    }
}
