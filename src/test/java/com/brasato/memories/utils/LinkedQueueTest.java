/*
 * Checks that LinkedQueue hands out its newest element first, both as a ThreadPoolExecutor's work
 * queue and through its iterator and removal methods. It also checks that the image and theme load
 * tasks, run directly, post message 0 to their handler when no image is found. Finally it checks
 * that the image loader's placeholder bitmap survives clearCaches, and that a rotation by 0
 * returns a bitmap that is not recycled.
 */
package com.brasato.memories.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class LinkedQueueTest {

	@Test
	public void poolRunsTheNewestRequestFirst() throws Exception {
		final List<Integer> order = Collections.synchronizedList(new ArrayList<Integer>());
		final CountDownLatch gate = new CountDownLatch(1);
		// A single worker thread is held on the latch by the first task, so tasks 1, 2 and 3 wait
		// in the queue. The queue then gives 3 first, then 2, then 1.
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
		// shutdown still runs the queued tasks. awaitTermination waits up to five seconds for them
		// before the order is checked.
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
		// After offering a, b and c, the iterator starts at c. Removing b through it leaves c and
		// a, so the size is 2, remove() takes c, and poll() gives a and then null once the queue
		// is empty.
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

	@Test
	public void loadsWithoutAnImageSendAnEmptyMessage() {
		Context context = RuntimeEnvironment.getApplication();
		Handler handler = new Handler(Looper.getMainLooper());
		// run() is called on the test thread, so the message is already queued when hasMessages is
		// checked.
		new ImageLoadTask(new ImageLoader(context), "/none.jpg", 0, 0, handler).run();
		assertTrue(handler.hasMessages(0));
		// The message is cleared so that the next assertion can only pass on the theme task's own
		// message.
		handler.removeMessages(0);
		new ThemeLoadTask(new ThemeImageLoader(context, context.getResources().getDisplayMetrics()), "none", handler).run();
		assertTrue(handler.hasMessages(0));
	}

	@Test
	public void placeholderAndUnturnedBitmapStayDrawable() {
		ImageLoader loader = new ImageLoader(RuntimeEnvironment.getApplication());
		new ImageLoadTask(loader, "none", -1, 0, new Handler(Looper.getMainLooper())).run();
		loader.clearCaches();
		assertFalse(((BitmapDrawable) loader.placeholderDrawable).getBitmap().isRecycled());
		assertFalse(ImageUtils.rotateBitmap(Bitmap.createBitmap(new int[4], 2, 2, Bitmap.Config.ARGB_8888), 0).isRecycled());
	}
}
