package com.telmero.ui.quickaction;

/**
 * The popup that reports a choice: its entries can be read back by index.
 */
public interface FilterController {
	ActionItem getActionItem(int index);
}
