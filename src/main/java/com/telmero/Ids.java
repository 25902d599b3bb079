package com.telmero;

/**
 * View ids of the library's layouts.
 */
public final class Ids {
	public static final int primaryLink = R.id.primaryLink;
	public static final int secondaryLink = R.id.secondaryLink;
	public static final int tertiaryLink = R.id.tertiaryLink;
	public static final int quaternaryLink = R.id.quaternaryLink;
	public static final int marketLink = R.id.marketLink;
}
