/*
 * Touch handler for the rotate button. A press shows the pressed icon and notifies the activity,
 * while a release or cancel restores the icon and asks the photo view inside the gallery's
 * currently selected item to rotate its image.
 */
package com.brasato.memories.timeline;

import android.view.MotionEvent;
import android.view.View;

import com.brasato.memories.R;

final class DetailsRotateTouchListener implements View.OnTouchListener {
    final DetailsFullActivity activity;

    DetailsRotateTouchListener(DetailsFullActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            view.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.ic_rotate_pressed));
            DetailsFullActivity.onButtonPressed();
        }
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            view.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.ic_rotate));
            View selectedView = activity.gallery.getSelectedView();
            // The gallery may have no selected item, and in that case nothing is rotated.
            if (selectedView != null) {
                ((TouchImageView) selectedView.findViewById(R.id.photo)).rotateImage();
            }

        }
        return false;
    }
}
