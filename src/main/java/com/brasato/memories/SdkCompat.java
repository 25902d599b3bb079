package com.brasato.memories;

import android.os.Build;

/**
 * Platform level checks and the size of the bitmaps drawn for flip-book pages.
 */
public final class SdkCompat {

	public static final boolean sdkAtMost7 = Build.VERSION.SDK_INT <= 7;

	public static final boolean sdkAtMost8 = Build.VERSION.SDK_INT <= 8;

	public static int imageMaxWidth = 800;

	public static int imageMaxHeight = 1000;
}
