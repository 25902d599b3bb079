package com.telmero.tools;

/**
 * String helpers.
 */
public final class StringTools {

	/** True when the text holds more than blanks. */
	public static boolean isValid(String text) {
		return text != null && text.trim().length() > 0;
	}
}
