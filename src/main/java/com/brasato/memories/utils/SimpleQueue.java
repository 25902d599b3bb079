/*
 * Raw-typed marker interface extending Queue, adding no members of its own.
 */
package com.brasato.memories.utils;

import java.util.Queue;

public interface SimpleQueue extends Queue {
}
