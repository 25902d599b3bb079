/*
 * Plain holder for one getImagesByTag row: an image and its matching tag.
 */
package com.brasato.memories.database;

public final class TaggedImage {
	public String tagName;
	public int imageId;
	public String imageUri;
	public int orientation;
}
