package com.brasato.memories.timeline;

final class GridImageLoadListener
		extends com.a.a.b.a.h
{
	final TimelineGridAdapter adapter;

	GridImageLoadListener(TimelineGridAdapter adapter)
	{
		super();
		this.adapter = adapter;
	}

	/**
	 * Does nothing, so grid cells get no fade or marks after loading.
	 */
	public final void a()
	{
	}
}
