package com.brasato.memories.utils;

import java.util.concurrent.locks.ReentrantLock;

final class ForwardIterator extends LinkedIterator {

	final LinkedDeque deque;

	private ForwardIterator(final LinkedDeque queue) {
		super(queue);
		deque = queue;
	}

	/**
	 * The byte argument is ignored and only tells this constructor apart from the private one.
	 */
	ForwardIterator(LinkedDeque queue, byte unused) {
		this(queue);
	}

	// Runs from the super constructor, so it uses the already assigned superclass field.
	@Override
	final void advance() {
		final ReentrantLock lock = queue.lock;
		lock.lock();
		try {
			// A null nextNode means iteration has not started yet, so the walk begins at head,
			// read under the deque's lock.
			nextNode = nextNode == null ? queue.head : nextNode.next;
			nextItem = nextNode == null ? null : nextNode.item;
		} finally {
			lock.unlock();
		}
	}
}
