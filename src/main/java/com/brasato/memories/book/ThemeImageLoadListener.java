package com.brasato.memories.book;

/* package */final class ThemeImageLoadListener extends com.a.a.b.a.h {
	final ThemeAdapter adapter;

	ThemeImageLoadListener(ThemeAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void a() {
	}
}
