/*
 * Opens one photo from the image chooser full-screen. It starts FullImageScrollerActivity from the
 * layout's context with the photo's image URI, in single-image mode and with deleting disabled.
 */
package com.brasato.memories.book;

import android.content.Intent;
import android.view.View;

import com.brasato.memories.database.TaggedImage;
import com.brasato.memories.timeline.FullImageScrollerActivity;

final class OpenFullImageListener implements View.OnClickListener {
    final ImageChooserLayout layout;
    /**
     * This is the photo whose imageUri is sent. It is fixed when the listener is created, so each
     * chooser cell needs its own listener.
     */
    final TaggedImage photo;

    OpenFullImageListener(ImageChooserLayout imageChooserLayout, TaggedImage taggedImage) {
        this.layout = imageChooserLayout;
        this.photo = taggedImage;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(this.layout.getContext(),
                FullImageScrollerActivity.class);
        intent.putExtra("IS_SINGLE_IMAGE", true);
        intent.putExtra("IMAGE_URI", this.photo.imageUri);
        intent.putExtra("DISABLE_DELETE", true);
        this.layout.getContext().startActivity(intent);
    }
}
