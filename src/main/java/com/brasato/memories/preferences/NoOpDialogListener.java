/*
 * Dialog click listener whose handler ignores the click entirely, whichever dialog or button
 * reports it.
 */
package com.brasato.memories.preferences;

import android.content.DialogInterface;

final class NoOpDialogListener implements DialogInterface.OnClickListener {
  final TagManagementActivity activity;

  NoOpDialogListener(TagManagementActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
  }
}
