package com.telmero;

/**
 * Styled attributes of the library's views.
 */
public final class Styleables {
	public static final int[] frogTouchImage = R.styleable.FrogTouchImage;
}
