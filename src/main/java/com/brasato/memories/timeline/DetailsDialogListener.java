/*
 * Handles dialog clicks on the details screen with an empty handler, so a button press does no
 * work beyond what the dialog does by itself.
 */
package com.brasato.memories.timeline;

import android.content.DialogInterface;

final class DetailsDialogListener
	implements android.content.DialogInterface.OnClickListener
{

	DetailsDialogListener(DetailsFullActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		// No action on click.
	}

	final DetailsFullActivity activity;
}
