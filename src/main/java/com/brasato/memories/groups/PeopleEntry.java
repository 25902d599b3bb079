/*
 * Holds one contact e-mail address and display name for the people share list, plus whether its
 * row is ticked.
 */
package com.brasato.memories.groups;

final class PeopleEntry {
	final PeopleShareActivity owner;

	private PeopleEntry(PeopleShareActivity owner) {
		this.owner = owner;
		selected = false;
	}

	PeopleEntry(PeopleShareActivity owner, byte unused) {
		this(owner);
	}

	public String email;
	public boolean selected;
	public String displayName;

}
