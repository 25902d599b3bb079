/*
 * An ImageView that shows one of two drawables depending on its selected state. The constructor
 * reads two drawable paths and an initial selected flag from XML attributes, turns each path into
 * a resource name and looks the drawable up by that name. It then calls setSelected, which swaps
 * in the matching image.
 */
package com.telmero.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

import com.telmero.R;

public class FrogTouchImage extends ImageView {
    private Drawable checkedDrawable;
    private Drawable uncheckedDrawable;

    public FrogTouchImage(Context context, AttributeSet attr) {
        super(context, attr);

        // Indices 0, 1 and 2 are the checked path, the unchecked path and the initial selected
        // flag, in R.styleable.FrogTouchImage order.
        TypedArray a = context.obtainStyledAttributes(attr, R.styleable.FrogTouchImage);
        String checkedPath = a.getString(0);
        String uncheckedPath = a.getString(1);
        boolean selected = a.getBoolean(2, false);
        a.recycle();

        if (checkedPath != null) {
            // A value such as res/drawable/icon_on.png becomes icon_on: the folder prefix is
            // stripped, and so are the last four characters. Values without that prefix are used
            // as they are.
            checkedPath = checkedPath.startsWith("res/drawable/") ? checkedPath.substring("res/drawable/".length(), checkedPath.length() - ".png".length()) : checkedPath;

            Log.d("FROG_TOUCH_IMAGE", "sImage=" + checkedPath + " " + context.getPackageName());

            // The name is resolved against drawable resources in the app's own package, so it must
            // match a drawable there.
            int drawableId = getResources().getIdentifier(checkedPath, "drawable", context.getPackageName());

            checkedDrawable = getResources().getDrawable(drawableId);
        }

        if (uncheckedPath != null) {
            uncheckedPath = uncheckedPath.startsWith("res/drawable/") ? uncheckedPath.substring("res/drawable/".length(), uncheckedPath.length() - ".png".length()) : uncheckedPath;

            int drawableId = getResources().getIdentifier(uncheckedPath, "drawable", context.getPackageName());

            uncheckedDrawable = getResources().getDrawable(drawableId);
        }

        // Runs after both drawables are loaded, so the first image shown matches the flag.
        setSelected(selected);
    }

    private void showDrawable(Drawable drawable) {
        // A drawable that was never loaded leaves the current image in place.
        if (drawable != null) {
            Log.d("ADD_SLEEP_ENTRY", "redraw + " + drawable.toString());

            setImageDrawable(drawable);
            invalidate();
        }
    }

    public void setSelected(boolean selected) {
        super.setSelected(selected);

        if (selected) {
            showDrawable(checkedDrawable);
        } else {
            showDrawable(uncheckedDrawable);
        }
    }
}
