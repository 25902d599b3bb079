/*
 * When run, scrolls the given image chooser layout all the way to its right end.
 */
package com.brasato.memories.book;

import android.view.View;

final class ScrollToEndRunnable implements Runnable {
    final ImageChooserLayout layout;

    ScrollToEndRunnable(ImageChooserLayout imageChooserLayout) {
        this.layout = imageChooserLayout;
    }

    @Override
    public final void run() {
        this.layout.fullScroll(View.FOCUS_RIGHT);
    }
}
