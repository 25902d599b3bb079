/*
 * Name/value pair tied to its owning Theme; insertTheme stores each as one tbl_theme_attributes
 * row.
 */
package com.brasato.memories.database;

public final class ThemeAttribute {
	final Theme theme;
	public String name;
	public String value;
	
	ThemeAttribute(Theme pTheme, String pName, String pValue) {
		theme = pTheme;
		name = pName;
		value = pValue;
	}
}
