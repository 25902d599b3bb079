package com.brasato.memories.flipbook;

import android.graphics.PointF;

/**
 * The finger's position in the renderer's coordinates and its pressure.
 */
final class TouchState {

	final PointF currentPos = new PointF();

	float pressure;
}
