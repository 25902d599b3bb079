package com.brasato.memories.timeline;

import android.content.DialogInterface;

/**
 * Dialog click handler that performs no action.
 */
final class DetailsDialogListener
	implements android.content.DialogInterface.OnClickListener
{

	DetailsDialogListener(DetailsFullActivity detailsfullactivity)
	{
		activity = detailsfullactivity;
	}

	@Override
	public final void onClick(DialogInterface dialoginterface, int i)
	{
		// No action on click.
	}

	final DetailsFullActivity activity;
}
