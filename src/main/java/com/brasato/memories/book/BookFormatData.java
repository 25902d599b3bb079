/*
 * Plain holder for a book's size, title, subtitle and cover drawable, tied to its format activity.
 */
package com.brasato.memories.book;

import android.graphics.drawable.Drawable;

import com.brasato.memories.book.helpers.BookSize;

final class BookFormatData {

	BookSize size;
	String title;
	String subtitle;
	Drawable cover;
	final BookFormatActivity activity;
	
	BookFormatData(BookFormatActivity activity){
		this.activity = activity;
	}
}
