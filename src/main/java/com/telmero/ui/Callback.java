/*
 * A single no-argument hook, onCallback, to be run when something signals it.
 */
package com.telmero.ui;

public interface Callback {
	public void onCallback();
}
