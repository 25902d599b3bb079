package com.telmero.tools;

/**
 * String helpers.
 */
public final class StringUtils {

	/** The string with every character that is not a letter or a digit removed. */
	public static String stripSpecialChars(String text) {
		return text.replaceAll("[^A-Za-z0-9]", "");
	}

	/** The string reversed. */
	public static String reverse2(String text) {
		return new StringBuilder(text).reverse().toString();
	}
}
