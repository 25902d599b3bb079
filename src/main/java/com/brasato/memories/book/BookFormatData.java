package com.brasato.memories.book;

import android.graphics.drawable.Drawable;

import com.brasato.memories.book.helpers.BookSize;

final class BookFormatData {

	BookSize size;
	String title;
	String subtitle;
	Drawable cover;
	final BookFormatActivity activity;
	
	/**
	 * Private, so instances can only be created from inside this class.
	 */
	private BookFormatData(BookFormatActivity activity){
		this.activity = activity;
	}
}
