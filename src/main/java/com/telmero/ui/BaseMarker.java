/*
 * An empty abstract base type with no members or behaviour of its own.
 */
package com.telmero.ui;

public abstract class BaseMarker {
}
