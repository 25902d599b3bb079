package com.telmero.ui.quickaction;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A popup menu of ActionItems. The chosen entry's index goes to the ItemDialogListener.
 */
public class QuickAction implements FilterController, DialogInterface.OnClickListener {
	private final Context context;
	private final List<ActionItem> items = new ArrayList<ActionItem>();
	private ItemDialogListener listener;

	public QuickAction(Context context) {
		this.context = context;
	}

	public void addActionItem(ActionItem item) {
		items.add(item);
	}

	public void setItemDialogListener(ItemDialogListener listener) {
		this.listener = listener;
	}

	@Override
	public ActionItem getActionItem(int index) {
		return items.get(index);
	}

	/** Shows the entries for the view that was pressed. */
	public void show(View anchor) {
		new AlertDialog.Builder(context).setAdapter(new ActionItemAdapter(context, items), this).show();
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (listener != null) {
			listener.onItemSelected(this, which);
		}
	}
}
