package com.brasato.memories.flipbook;

final class TagBookSizeListener implements SizeChangedListener {
	
	final FlipBookActivity activity; 
	
	TagBookSizeListener(FlipBookActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onSizeChanged(int width, int height) {
		// The view shows two pages when it is wider than high and one otherwise. requestRender
		// redraws it in that mode.
		if(width > height) {
			activity.flipView.setCurlSide(CurlView.SIDE_BOTH);
			activity.flipView.requestRender();
			}
		else {
			activity.flipView.setCurlSide(CurlView.SIDE_RIGHT);
			activity.flipView.requestRender();
		}
	}
	
}
