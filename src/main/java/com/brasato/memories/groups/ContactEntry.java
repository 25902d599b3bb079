/*
 * Holds one group member's e-mail address and display name for the group share list, plus whether
 * its row is ticked.
 */
package com.brasato.memories.groups;

final class ContactEntry {
	final GroupShareActivity owner;

	private ContactEntry(GroupShareActivity owner) {
		this.owner = owner;
		selected = false;
	}

	ContactEntry(GroupShareActivity owner, byte unused) {
		this(owner);
	}

	public String email;
	public boolean selected;
	public String displayName;

}
