/*
 * Listens for a broadcast that shows or hides an ActionBar's progress indicator and swaps it with
 * the bar's action item. onReceive checks the intent action, reads the SHOWPROGRESS extra and, for
 * VISIBLE or GONE, updates the bar's progress visibility and its row of items. Any other value, or
 * a missing extra, leaves the bar unchanged.
 */
package com.telmero.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

final class ActionBarReceiver extends BroadcastReceiver {
    final ActionBar bar;

    ActionBarReceiver(ActionBar bar) {
        this.bar = bar;
    }

    public final void onReceive(Context context, Intent intent) {
        String iAction = intent.getAction();
        if ("com.brasato.telmero.INTENT_ACTION_BAR".equals(iAction)) {
            Log.d("ACTIONBAR", "ActionBar BroadcastReceiver");

            Bundle iData = intent.getExtras();
            // getExtras returns null when the intent has no extras, and then nothing changes.
            if (iData != null) {
                String progress = iData.getString("SHOWPROGRESS");

                Log.d("ACTIONBAR", "setProgressBarVisibility=" + progress);

                // When an action item exists, the progress bar takes the item's slot at
                // actionItemIndex, and GONE reverses this.
                if (progress != null && progress.equals("VISIBLE")) {
                    bar.setProgressVisibility(View.VISIBLE);
                    if (bar.actionItem != null) {
                        this.bar.removeItem(this.bar.actionItemIndex);
                        this.bar.progressBar.setVisibility(View.VISIBLE);
                        // The progress bar goes in at the same index the action item was removed
                        // from, so a later GONE can put the item back in its place.
                        this.bar.itemsLayout.addView(this.bar.progressBar, this.bar.actionItemIndex);
                    }
                } else if (progress != null && progress.equals("GONE")) {
                    // GONE resets the progress visibility that VISIBLE set, with or without an
                    // action item.
                    if (bar.actionItem != null) {
                        bar.itemsLayout.removeView(this.bar.progressBar);
                        bar.addItem(this.bar.actionItem, this.bar.actionItemIndex);
                    }
                    bar.setProgressVisibility(View.GONE);
                }
            }
        }
    }
}
