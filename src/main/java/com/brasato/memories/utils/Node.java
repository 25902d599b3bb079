/*
 * Doubly linked node holding one item plus previous and next links.
 */
package com.brasato.memories.utils;

@SuppressWarnings({"unchecked", "NullableProblems"})
final class Node {
	Object item;
	Node prev;
	Node next;

	Node(Object x, Node p, Node n) {
		item = x;
		prev = p;
		next = n;
	}
}
