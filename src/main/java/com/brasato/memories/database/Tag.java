package com.brasato.memories.database;

/**
 * A tag row, plus UI state: recent is set for getTopTags and checked is set for deleteEntry.
 */
public final class Tag {

	public Tag() {
		// This placeholder stays visible when getTag finds no row.
		name = "{Not Defined}";
		recent = false;
		checked = false;
	}
	
	public String name;
	public boolean deleted;
	public boolean enabled;
	public int sortOrder;
	public long createdMillis;
	public long tagId;
	public boolean recent;
	public boolean checked;
	
	/**
	 * Flips checked and returns its new value.
	 */
	public final boolean toggleChecked() {
		if (checked) {
			checked = false;
		} else {
			checked = true;
		}
		return checked;
	}
	
}
