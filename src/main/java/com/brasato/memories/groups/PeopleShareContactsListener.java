package com.brasato.memories.groups;

/** The people screen's contacts button, the same as the group screen's. */
final class PeopleShareContactsListener extends GroupShareContactsListener {

	PeopleShareContactsListener(PeopleShareActivity activity) {
		super(activity);
	}
}
