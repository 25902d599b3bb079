package com.telmero.tools;

import java.util.Calendar;
import java.util.Locale;

/**
 * Localized short names of a date's parts.
 */
public final class DateFormats {

	/** The weekday's short name in the default locale, e.g. "Mon". */
	public static String getShortWeekday(Calendar date) {
		return date.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, Locale.getDefault());
	}

	/** The month's short name in the default locale, e.g. "Jan". */
	public static String getShortMonth(Calendar date) {
		return date.getDisplayName(Calendar.MONTH, Calendar.SHORT, Locale.getDefault());
	}
}
