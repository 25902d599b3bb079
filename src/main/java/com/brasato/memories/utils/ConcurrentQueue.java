/*
 * Raw-typed interface combining SimpleQueue with BlockingQueue, declaring no members.
 */
package com.brasato.memories.utils;

import java.util.concurrent.BlockingQueue;

public interface ConcurrentQueue extends SimpleQueue, BlockingQueue {
}
