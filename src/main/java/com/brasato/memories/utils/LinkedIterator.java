/*
 * Base iterator over a LinkedDeque: the constructor calls advance so the first node and its item
 * are loaded up front, subclasses decide how advance moves, next returns the cached item, and
 * remove unlinks the last returned node through the deque.
 */
package com.brasato.memories.utils;

import java.util.Iterator;
import java.util.NoSuchElementException;

@SuppressWarnings("unchecked")
abstract class LinkedIterator implements Iterator {
	Node nextNode;
	Object nextItem;
	final LinkedDeque queue;
	private Node lastReturned;

	LinkedIterator(final LinkedDeque queue) {
		this.queue = queue;
		advance();
	}

	abstract void advance();

	@Override
	public boolean hasNext() {
		return nextNode != null;
	}

	@Override
	public Object next() {
		if (nextNode == null) {
			throw new NoSuchElementException();
		}
		lastReturned = nextNode;
		final Object x = nextItem;
		advance();
		return x;
	}

	@Override
	public void remove() {
		final Node l = lastReturned;
		if (l == null) {
			throw new IllegalStateException();
		}
		// Cleared before unlinking so a second remove without a next in between throws.
		lastReturned = null;
		queue.unlink(l);
	}
}
