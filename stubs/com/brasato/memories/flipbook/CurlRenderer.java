package com.brasato.memories.flipbook;

import android.graphics.PointF;
import android.graphics.RectF;
import android.opengl.GLSurfaceView;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Stand-in for the OpenGL page-curl renderer of CurlView (a renderer is not rebuilt here): it holds
 * the page meshes, the page rectangles and the background colour and draws nothing. No GL surface
 * is made on this host, so the view's layout stands in for the surface: its size goes to
 * onSurfaceChanged. Coordinates are the view's pixels with y growing upward, as in GL.
 */
public class CurlRenderer implements GLSurfaceView.Renderer, View.OnLayoutChangeListener {

	private final CurlCallbacks observer;

	final List<CurlPage> meshes = new ArrayList<CurlPage>();

	private final RectF leftRect = new RectF();

	private final RectF rightRect = new RectF();

	private int viewMode = 1;

	private int width;

	private int height;

	int backgroundColor;

	public CurlRenderer(CurlView view) {
		observer = view;
		view.addOnLayoutChangeListener(this);
	}

	/** 1 is the left page, 2 the right one. */
	public RectF getPageRect(int page) {
		return page == 1 ? leftRect : rightRect;
	}

	public void addCurlMesh(CurlPage page) {
		if (!meshes.contains(page)) {
			meshes.add(page);
		}
	}

	public void removeCurlMesh(CurlPage page) {
		meshes.remove(page);
	}

	/** 1 shows one page over the whole view, 2 shows two pages side by side. */
	public void setViewMode(int mode) {
		viewMode = mode;
		updatePageRects();
	}

	/** View coordinates to the renderer's: y is turned upward. */
	public void translate(PointF point) {
		point.y = height - point.y;
	}

	public void setBackgroundColor(int color) {
		backgroundColor = color;
	}

	public void pause() {
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		this.width = width;
		this.height = height;
		updatePageRects();
	}

	/** One frame: the view moves its animation on; nothing is drawn. */
	@Override
	public void onDrawFrame(GL10 gl) {
		observer.updateAnimation();
	}

	@Override
	public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight,
			int oldBottom) {
		if (right - left != width || bottom - top != height) {
			onSurfaceChanged(null, right - left, bottom - top);
		}
	}

	private void updatePageRects() {
		if (width <= 0 || height <= 0) {
			return;
		}
		if (viewMode == 2) {
			leftRect.set(0, height, width / 2f, 0);
			rightRect.set(width / 2f, height, width, 0);
		} else {
			// the turned page leaves the view to the left
			leftRect.set(-width, height, 0, 0);
			rightRect.set(0, height, width, 0);
		}
		observer.setPageSize((int) rightRect.width(), height);
	}
}
