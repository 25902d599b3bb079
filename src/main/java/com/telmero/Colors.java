package com.telmero;

/**
 * Colours of the library's views.
 */
public final class Colors {
	public static final int linkPressed = R.color.linkPressed;
}
