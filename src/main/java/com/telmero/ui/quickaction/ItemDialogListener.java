package com.telmero.ui.quickaction;

/**
 * Told which entry of a popup was chosen.
 */
public interface ItemDialogListener {
	void onItemSelected(FilterController controller, int index);
}
