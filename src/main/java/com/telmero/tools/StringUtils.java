package com.telmero.tools;

import java.util.ArrayList;
import java.util.List;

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

	/**
	 * The text cut into lines of at most maxChars characters, broken at spaces (a longer word
	 * stands alone on its line); no lines for null or empty text.
	 */
	public static String[] wrapText(String text, int maxChars) {
		List<String> lines = new ArrayList<String>();
		if (text != null) {
			StringBuilder line = new StringBuilder();
			for (String word : text.trim().split("\\s+")) {
				if (line.length() > 0 && line.length() + 1 + word.length() > maxChars) {
					lines.add(line.toString());
					line.setLength(0);
				}
				if (line.length() > 0) {
					line.append(' ');
				}
				line.append(word);
			}
			if (line.length() > 0) {
				lines.add(line.toString());
			}
		}
		return lines.toArray(new String[lines.size()]);
	}
}
