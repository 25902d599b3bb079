/*
 * Lists page sizes as width and height pairs in units of 1/72 inch, e.g. US Letter 612 / 72 = 8.5
 * inches wide, and parcels a size by writing only its ordinal.
 */
package com.brasato.memories.book.helpers;

import android.os.Parcel;
import android.os.Parcelable;

public enum BookSize implements Parcelable {
		
	/**
	 * Zero width and height, so a layout built from VIRTUAL has a zero-sized page.
	 */
	VIRTUAL (new float[] { 0, 0 }),
	QUAD (new float[] { 595, 595 }),
	A5_PORTRAIT (new float[] { 420, 595 }),
	A4_PORTRAIT (new float[] { 595, 842 }), // 11.7 x 8.3
	A4_LANDSCAPE (new float[] { 842, 595 }),
	A5_LANDSCAPE (new float[] { 595, 420 }),
	US_LETTER_PORTRAIT (new float[] { 612, 792 }), // US Letter is 11 x 8.5 inches
	US_LETTER_LANDSCAPE (new float[] { 792, 612 }),
	/**
	 * Same dimensions as A4 portrait but a distinct constant, so equality checks against
	 * A4_PORTRAIT don't match it.
	 */
	A4_PRINTABLE (new float[] {  595, 842 }),
	US_LETTER_PRINTABLE (new float[] { 612, 792 });
	
	private final float[] dimensions;
	
	BookSize(final float[] dimensions) {
		this.dimensions = dimensions;
	}
	
	/**
	 * Returns the constant's own array, so writing into it changes the size for every user.
	 */
	public final float[] getDimensions() {
		return dimensions;
	}
	
	@Override
	public final int describeContents() {
		return 0;
	}

	@Override
	public final void writeToParcel(final Parcel p, int flags) {
		// Reordering or inserting constants changes which size a stored ordinal decodes to.
		p.writeInt(ordinal());
	}
	
	public static final Parcelable.Creator CREATOR = new BookSizeCreator();


}
