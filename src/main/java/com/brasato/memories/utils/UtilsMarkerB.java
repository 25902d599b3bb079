/*
 * An empty interface: it declares no methods or constants.
 */
package com.brasato.memories.utils;

public interface UtilsMarkerB {
}
