package com.brasato.memories.themes;

import com.a.a.b.a.h;

final class ThemeImageLoadListener extends h {
	final ThemeGridAdapter adapter;

	ThemeImageLoadListener(ThemeGridAdapter adapater2) {
		adapter = adapater2;
	}

	public final void a() {
	}
}
