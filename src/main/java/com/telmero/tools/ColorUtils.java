package com.telmero.tools;

/**
 * Colour helpers for "#RRGGBB" strings.
 */
public final class ColorUtils {

	/** The colour as 0xRRGGBB; a leading '#' and an alpha byte ("#AARRGGBB") are dropped. */
	public static int parseColor(String color) {
		return (int) (Long.parseLong(color.replace("#", ""), 16) & 0xFFFFFF);
	}

	/** The red, green and blue bytes (0-255) of the colour. */
	public static int[] parseRgbBytes(String color) {
		int rgb = parseColor(color);
		return new int[] {(rgb >> 16) & 0xFF, (rgb >> 8) & 0xFF, rgb & 0xFF};
	}
}
