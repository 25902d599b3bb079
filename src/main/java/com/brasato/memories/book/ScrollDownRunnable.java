package com.brasato.memories.book;

final class ScrollDownRunnable implements Runnable {
    final ImageChooserLayout layout;

    ScrollDownRunnable(ImageChooserLayout imageChooserLayout) {
        this.layout = imageChooserLayout;
    }

    @Override
    public final void run() {
        // 66 is View.FOCUS_RIGHT
        this.layout.fullScroll(66);
    }
}
