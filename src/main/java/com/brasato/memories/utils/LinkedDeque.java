/*
 * Every read or change of head, tail and count happens under the one lock. Inserts link a new node
 * at one end and signal notEmpty, which wakes a thread blocked in take or the timed poll. Every
 * removal goes through unlinkHead and unlink. unlink nulls the removed node's item, so a second
 * unlink of that node does nothing. Null elements are refused, so a null from poll or peek always
 * means empty.
 */
package com.brasato.memories.utils;

import java.util.AbstractQueue;
import java.util.Collection;
import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

/**
 * An unbounded blocking deque of linked nodes under one lock. As a queue it adds at the tail and
 * takes from the head; enqueue adds at the head, so a subclass that offers through it takes the
 * newest element first.
 */
@SuppressWarnings("unchecked")
public class LinkedDeque extends AbstractQueue implements ConcurrentQueue {

	final ReentrantLock lock = new ReentrantLock();
	private final Condition notEmpty = lock.newCondition();
	Node head;
	private Node tail;
	/**
	 * Counts linked nodes; it goes up only on insert and down only in unlink, both under the lock.
	 */
	private int count;

	public LinkedDeque() {
	}

	/** Adds at the head. */
	public boolean enqueue(Object o) {
		if (o == null) {
			throw new NullPointerException();
		}
		lock.lock();
		try {
			Node node = new Node(o, null, head);
			if (head == null) {
				tail = node;
			} else {
				head.prev = node;
			}
			head = node;
			count++;
			notEmpty.signal();
			return true;
		} finally {
			lock.unlock();
		}
	}

	/** Removes the head, or throws when empty. */
	public Object dequeue() {
		Object x = poll();
		// poll gives null only on an empty deque, since null elements are never stored.
		if (x == null) {
			throw new NoSuchElementException();
		}
		return x;
	}

	@Override
	public boolean offer(Object o) {
		if (o == null) {
			throw new NullPointerException();
		}
		lock.lock();
		try {
			Node node = new Node(o, tail, null);
			if (tail == null) {
				head = node;
			} else {
				tail.next = node;
			}
			tail = node;
			count++;
			notEmpty.signal();
			return true;
		} finally {
			lock.unlock();
		}
	}

	@Override
	public boolean offer(Object o, long timeout, TimeUnit unit) {
		// The deque is unbounded, so this never waits and the timeout is ignored.
		return offer(o);
	}

	@Override
	public void put(Object o) {
		offer(o);
	}

	@Override
	public Object poll() {
		lock.lock();
		try {
			return head == null ? null : unlinkHead();
		} finally {
			lock.unlock();
		}
	}

	@Override
	public Object take() throws InterruptedException {
		lock.lockInterruptibly();
		try {
			while (head == null) {
				// The loop checks head again after each wake-up, because another taker may have
				// emptied the deque first.
				notEmpty.await();
			}
			return unlinkHead();
		} finally {
			lock.unlock();
		}
	}

	@Override
	public Object poll(long timeout, TimeUnit unit) throws InterruptedException {
		long nanos = unit.toNanos(timeout);
		lock.lockInterruptibly();
		try {
			while (head == null) {
				if (nanos <= 0) {
					return null;
				}
				// awaitNanos returns the time left: with a 100 ms timeout, a wake-up after 30 ms
				// with head still null leaves 70 ms to wait.
				nanos = notEmpty.awaitNanos(nanos);
			}
			return unlinkHead();
		} finally {
			lock.unlock();
		}
	}

	@Override
	public Object peek() {
		lock.lock();
		try {
			return head == null ? null : head.item;
		} finally {
			lock.unlock();
		}
	}

	@Override
	public int size() {
		lock.lock();
		try {
			return count;
		} finally {
			lock.unlock();
		}
	}

	@Override
	public int remainingCapacity() {
		return Integer.MAX_VALUE;
	}

	@Override
	public int drainTo(Collection c) {
		return drainTo(c, Integer.MAX_VALUE);
	}

	@Override
	public int drainTo(Collection c, int maxElements) {
		lock.lock();
		try {
			int n = 0;
			while (n < maxElements && head != null) {
				c.add(unlinkHead());
				n++;
			}
			return n;
		} finally {
			lock.unlock();
		}
	}

	@Override
	public Iterator iterator() {
		return new ForwardIterator(this, (byte) 0);
	}

	/** Removes the given node if it is still linked. */
	void unlink(Node node) {
		lock.lock();
		try {
			// A null item marks a node that is already removed, so count is not lowered twice.
			if (node.item == null) {
				return;
			}
			Node p = node.prev;
			Node n = node.next;
			if (p == null) {
				head = n;
			} else {
				p.next = n;
			}
			if (n == null) {
				tail = p;
			} else {
				n.prev = p;
			}
			node.item = null;
			count--;
		} finally {
			lock.unlock();
		}
	}

	private Object unlinkHead() {
		Node h = head;
		Object x = h.item;
		// Callers already hold the lock; ReentrantLock lets unlink take it again without deadlock.
		unlink(h);
		return x;
	}
}
