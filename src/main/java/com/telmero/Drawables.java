package com.telmero;

/**
 * Images of the library's views.
 */
public final class Drawables {
	public static final int sliderBackground = R.drawable.slider_background;
}
