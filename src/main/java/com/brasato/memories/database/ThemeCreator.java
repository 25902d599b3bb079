/*
 * Parcelable creator that rebuilds Theme objects through Theme's Parcel constructor and allocates
 * Theme arrays of the requested size.
 */
package com.brasato.memories.database;

import android.os.Parcel;
import android.os.Parcelable;

final class ThemeCreator implements Parcelable.Creator
{
	@Override public Object createFromParcel(Parcel in) {
		return new Theme(in);
	}
	@Override public Object[] newArray(int size) {
		return new Theme[size];
	}	
}
