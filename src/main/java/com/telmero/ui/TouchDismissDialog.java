/*
 * A Dialog in the app's dialog theme that closes when a touch is lifted. Its window lets touches
 * outside it reach windows behind and reports outside touches to it; onTouchEvent dismisses on
 * ACTION_UP and returns false.
 */
package com.telmero.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;

import com.brasato.memories.R;

public final class TouchDismissDialog extends Dialog {
	public TouchDismissDialog(Context context) {
        super(context, R.style.dialogTheme);

        Window win = getWindow();
        win.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        win.addFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
    }

    public final boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            dismiss();
        }

        return false;
    }
}
