package com.brasato.memories.book;

import android.view.View;

final class ScrollDownRunnable implements Runnable {
    final ImageChooserLayout layout;

    ScrollDownRunnable(ImageChooserLayout imageChooserLayout) {
        this.layout = imageChooserLayout;
    }

    @Override
    public final void run() {
        this.layout.fullScroll(View.FOCUS_RIGHT);
    }
}
