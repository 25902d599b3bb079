/*
 * Names a view id and a method that binds data into a given view.
 */
package com.telmero.ui;

import android.view.View;

public interface ViewBinder {
	public abstract int getViewId();
	public abstract void bindView(final View view);
}
