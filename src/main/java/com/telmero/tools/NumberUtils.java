package com.telmero.tools;

/**
 * Number helpers.
 */
public final class NumberUtils {

	/** Rounds to two decimals, halves up: 4.996 gives 5.0. */
	public static double roundTwoDecimals(double value) {
		return Math.round(value * 100) / 100.0;
	}
}
