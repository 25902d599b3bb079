/*
 * Carries an installed theme between screens as a Parcelable. writeToParcel and the Parcel
 * constructor handle the same fields in the same order. The attributes travel as a count followed
 * by name and value pairs.
 */
package com.brasato.memories.database;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * An installed page theme: a tbl_themes row with its attributes. pathUri is the theme's folder
 * under the themes directory.
 */
public final class Theme implements Parcelable {

	public static final Parcelable.Creator CREATOR = new ThemeCreator();

	public long id;
	public String name;
	public String title;
	public String groupName;
	public String groupTitle;
	public String pathUri;
	public long groupId;
	public boolean isPaid;
	public List attributes = new ArrayList();

	public Theme() {
	}

	Theme(Parcel in) {
		id = in.readLong();
		name = in.readString();
		title = in.readString();
		groupName = in.readString();
		groupTitle = in.readString();
		pathUri = in.readString();
		groupId = in.readLong();
		isPaid = in.readInt() == 1;
		// Attributes are rebuilt through addAttribute, so each ThemeAttribute is created anew with
		// this theme as its owner.
		int count = in.readInt();
		for (int i = 0; i < count; i++) {
			addAttribute(in.readString(), in.readString());
		}
	}

	public final void addAttribute(String name, String value) {
		attributes.add(new ThemeAttribute(this, name, value));
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeLong(id);
		out.writeString(name);
		out.writeString(title);
		out.writeString(groupName);
		out.writeString(groupTitle);
		out.writeString(pathUri);
		out.writeLong(groupId);
		out.writeInt(isPaid ? 1 : 0);
		// The count goes first so the reader knows how many pairs follow; an empty list writes
		// just 0.
		out.writeInt(attributes.size());
		for (Object o : attributes) {
			ThemeAttribute a = (ThemeAttribute) o;
			out.writeString(a.name);
			out.writeString(a.value);
		}
	}
}
