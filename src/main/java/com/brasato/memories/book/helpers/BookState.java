/*
 * Keeps the book being assembled as static state shared by all callers: title, page size, theme,
 * three display flags and a map of entries by id. Values persist until reset returns them to null,
 * false and an empty map.
 */
package com.brasato.memories.book.helpers;

import com.brasato.memories.database.RecordRow;
import com.brasato.memories.database.Theme;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class BookState {
	// Book state
	
	private static String title;
	private static BookSize size;
	private static Theme theme;
	private static boolean hasComments = false;
	private static boolean hasLocation = false;
	private static boolean hasDate = false;

	/**
	 * Insertion order is kept, so getEntries lists records in the order their keys were first
	 * added; putting an existing key replaces its record without moving it.
	 */
	public static Map<String, RecordRow> entries = new LinkedHashMap<String, RecordRow>();
			
	public static final void setSize(BookSize newSize) {
		size = newSize;
	}
	
	public static final void setTheme(Theme newtheme) {
		theme = newtheme;
	}
	
	public static final Theme getTheme() {
		return theme;
	}
	
	public static final BookSize getSize() {
		return size;
	}
	
	public static final void setTitle(String newTitle) {
		title = newTitle;
	}
	
	public static final String getTitle() {
		return title;
	}
	
	public static final void putEntry(String key, RecordRow record) {
		entries.put(key, record);
	}
	
	public static final RecordRow getEntry(String uid) {
		return entries.get(uid);
	}
	
	/**
	 * Copies into a new list, so changing the list doesn't touch the map, though the records are
	 * the same objects.
	 */
	public static final List getEntries() {
		return new ArrayList(entries.values());
	}
	
	public static final void removeEntry(String key) {
		entries.remove(key);
	}
	
	public static final int getEntryCount() {
		return entries.size();
	}
	
	/**
	 * The map is cleared in place rather than replaced, so anyone holding the public entries
	 * reference sees it emptied.
	 */
	public static final void reset() {
		title=null;
		size=null;
		theme=null;
		hasComments = false;
		hasDate = false;
		hasLocation = false;
		entries.clear();
	}
	
	/**
	 * Unlike reset, leaves title, size, theme and the flags as they are.
	 */
	public static final void clearEntries() {
		entries.clear();
	}
	
	public static final boolean containsEntry(String uid) {
		return entries.containsKey(uid);
	}
	
	public static final boolean isIncomplete() {
		// Title and the comment, location and date flags are optional; only entries, theme and size
		// are required.
		return entries.size() <= 0 || theme == null || size == null;
	}
	
	public static final boolean hasComments() {
    	return hasComments;
    }
	
	public static final void setHasComments(boolean newHasComments) {
    	hasComments = newHasComments;
    }
	
	public static final boolean hasLocation() {
    	return hasLocation;
    }
	
	public static final boolean hasDate() {
    	return hasDate;
    }
	
	public static final boolean hasTitle() {
		// An empty title counts as no title, same as null.
		return title != null && title.length() > 0;
	}
	
	public static final void setHasLocation(boolean newHasLocation) {
    	hasLocation = newHasLocation;
    }
	
	public static final void setHasDate(boolean newHasDate) {
    	hasDate = newHasDate;
    }
}
