/*
 * Cancels the activity's loading task, allowing interruption, when the dialog it listens to is
 * cancelled.
 */
package com.brasato.memories.flipbook;

import android.content.DialogInterface;

final class LoadingCancelListener implements DialogInterface.OnCancelListener {

	final FlipBookActivity activity; 
	
	LoadingCancelListener(FlipBookActivity activity) {
		this.activity = activity;
	}
	
	@Override
    public final void onCancel(final DialogInterface dialog) {
        activity.loadingTask.cancel(true);
    }

}
