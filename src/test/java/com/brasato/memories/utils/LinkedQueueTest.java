package com.brasato.memories.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class LinkedQueueTest {

	@Test
	public void poolRunsTheNewestRequestFirst() throws Exception {
		final List<Integer> order = Collections.synchronizedList(new ArrayList<Integer>());
		final CountDownLatch gate = new CountDownLatch(1);
		ThreadPoolExecutor pool = new ThreadPoolExecutor(1, 1, 10, TimeUnit.SECONDS, new LinkedQueue());
		pool.execute(new Runnable() {
			public void run() {
				try {
					gate.await();
				} catch (InterruptedException e) {
				}
			}
		});
		for (int i = 1; i <= 3; i++) {
			final int n = i;
			pool.execute(new Runnable() {
				public void run() {
					order.add(n);
				}
			});
		}
		gate.countDown();
		pool.shutdown();
		pool.awaitTermination(5, TimeUnit.SECONDS);
		assertEquals("[3, 2, 1]", order.toString());
	}

	@Test
	public void iteratorWalksAndRemoves() {
		LinkedQueue queue = new LinkedQueue();
		queue.offer("a");
		queue.offer("b");
		queue.offer("c");
		Iterator it = queue.iterator();
		assertEquals("c", it.next());
		assertEquals("b", it.next());
		it.remove();
		assertEquals("a", it.next());
		assertEquals(2, queue.size());
		assertEquals("c", queue.remove());
		assertEquals("a", queue.poll());
		assertNull(queue.poll());
	}
}
