/*
 * Queue over LinkedDeque where offer maps to enqueue and remove to dequeue.
 */
package com.brasato.memories.utils;

@SuppressWarnings("unchecked")
public final class LinkedQueue extends LinkedDeque {

	@Override
	public final boolean offer(final Object o) {
		return super.enqueue(o);
	}

	@Override
	public final Object remove() {
		return super.dequeue();
	}
}
