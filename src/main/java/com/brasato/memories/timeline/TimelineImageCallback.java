package com.brasato.memories.timeline;

/**
 * The callback handed to each tag grid image load. Its a() override does nothing.
 */
final class TimelineImageCallback extends com.a.a.b.a.h {

	final TimelineGridAdapter2 adapter;

	TimelineImageCallback(TimelineGridAdapter2 tilegridadapter) {
		adapter = tilegridadapter;
	}

	public final void a() {
	}

}
