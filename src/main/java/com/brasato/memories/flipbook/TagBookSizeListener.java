package com.brasato.memories.flipbook;

final class TagBookSizeListener implements SizeChangedListener {
	
	final FlipBookActivity activity; 
	
	TagBookSizeListener(FlipBookActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onSizeChanged(int width, int height) {
		// The view uses mode 2 when it is wider than high and mode 1 otherwise. requestRender
		// redraws it in that mode.
		if(width > height) {
			activity.flipView.setCurlSide(2);
			activity.flipView.requestRender();
			}
		else {
			activity.flipView.setCurlSide(1);
			activity.flipView.requestRender();
		}
	}
	
}
