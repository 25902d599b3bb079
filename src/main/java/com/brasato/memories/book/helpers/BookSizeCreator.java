/*
 * Rebuilds a BookSize by indexing values() with the parcelled ordinal; an out-of-range value
 * throws ArrayIndexOutOfBoundsException.
 */
package com.brasato.memories.book.helpers;

import android.os.Parcel;
import android.os.Parcelable;

final class BookSizeCreator implements Parcelable.Creator {

	@Override
	public final Object createFromParcel(final Parcel p) {
		return BookSize.values()[p.readInt()];
	}

	@Override
	public final Object[] newArray(int size) {
		return new BookSize[size];
	}			

}
