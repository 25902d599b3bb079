/*
 * Makes a RelativeLayout act as a link. Pressing tints it with the pressed colour, cancel clears
 * the background, and lifting clears it and starts an ACTION_VIEW intent for the URI.
 * MoreAppsLinks creates one for each row.
 */
package com.telmero.ui;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.telmero.R;

final class UriLaunchTouchListener implements View.OnTouchListener {
    final MoreAppsLinks owner;
    final RelativeLayout layout;
    final String uri;
    final Context context;

    UriLaunchTouchListener(MoreAppsLinks owner, RelativeLayout layout, String uri, Context context) {
        this.owner = owner;
        this.layout = layout;
        this.uri = uri;
        this.context = context;
    }

    public final boolean onTouch(final View view, final MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            this.layout.setBackgroundColor(this.layout.getResources().getColor(R.color.linkPressed));
        } else if (motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
            layout.setBackgroundDrawable(null);
        } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            layout.setBackgroundDrawable(null);
            Log.d("MORE_APPS_DISPLAY", "uri=" + uri);
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(uri));
            // If no app can handle the URI, the ActivityNotFoundException is logged and the touch
            // ends without anything opening.
            try {
                this.context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Log.e("BUY", e.getMessage());
            }
        }

        // Consuming every event is what keeps UP arriving after DOWN; it also means the layout's
        // own click handling never runs.
        return true;
    }
}
