package com.brasato.memories.flipbook;

final class PageFlipListener implements PageTurnCallback {
	
	final FlipBookActivity activity; 
	
	PageFlipListener(FlipBookActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onPageTurned(int page, int flipType) {
		// The view uses mode 2 when page exceeds flipType and mode 1 otherwise. requestRender
		// redraws it in that mode.
		if(page > flipType) {
			activity.flipView.setCurlSide(2);
			activity.flipView.requestRender();
			}
		else {
			activity.flipView.setCurlSide(1);
			activity.flipView.requestRender();
		}
	}
	
}
