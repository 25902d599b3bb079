/*
 * Shows the chosen photos as a horizontally scrolling strip of micro thumbnails. addImage wraps
 * each thumbnail in its own row tagged with the photo's imageUri and returns that row's remove
 * button for the caller to wire up. removeImage later finds the row by the same tag, clears its
 * image and detaches it. Tapping a thumbnail opens the full image, and each addition scrolls the
 * strip to its end shortly afterwards.
 */
package com.brasato.memories.book;

import android.content.Context;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.brasato.memories.R;
import com.brasato.memories.utils.ImageUtils;

public class ImageChooserLayout extends HorizontalScrollView
{
    private LayoutInflater inflater;

    private LinearLayout container;

    public ImageChooserLayout(Context context) {
        super(context);
        initViews(context);
    }

    public ImageChooserLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public ImageChooserLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    private void initViews(Context context) {

        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // HorizontalScrollView takes a single direct child, so every thumbnail row goes into this
        // one horizontal container.
        container = new LinearLayout(getContext());
        container.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        container.setOrientation(LinearLayout.HORIZONTAL);

        addView(container);
    }

    /**
     * Remove image
     * @param image
     */
    public final void removeImage(com.brasato.memories.database.TaggedImage image)
    {
        // The lookup depends on the imageUri tag set in addImage; when several rows share a tag,
        // each call removes only the first one found.
        final View view = container.findViewWithTag(image.imageUri);

        final ImageView imageView = (ImageView) view.findViewById(R.id.grid_item_image);

        if (imageView != null) {
            imageView.setImageBitmap(null);
        }

        container.removeView(view);
    } // end of removeImage

    /**
     * Add image to container
     * @param image
     */
    public final ImageButton addImage(com.brasato.memories.database.TaggedImage image)
    {
        LinearLayout ll = new LinearLayout(getContext());
        ll.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        ll.setOrientation(LinearLayout.HORIZONTAL);
        // removeImage searches for this tag, so it has to stay the photo's imageUri.
        ll.setTag(image.imageUri);

        container.addView(ll);

        // Inflating with ll as root attaches the layout to ll and returns ll, so row is the
        // wrapper itself.
        View row = inflater.inflate(R.layout.book_timeline_image_small, ll);

        ImageView imageView = (ImageView) row.findViewById(R.id.grid_item_image);

        // The micro thumbnail is read from MediaStore by imageId and rotated by the stored
        // orientation only when that value is above zero.
        Bitmap bitmap = MediaStore.Images.Thumbnails.getThumbnail(getContext().getContentResolver(), image.imageId, MediaStore.Images.Thumbnails.MICRO_KIND, null);

        if (image.orientation > 0) {
            bitmap = ImageUtils.rotateBitmap(bitmap, image.orientation);
        }

        imageView.setImageBitmap(bitmap);

        ImageButton removeButton = (ImageButton) row.findViewById(R.id.remove);
        removeButton.setVisibility(View.VISIBLE);

        imageView.setOnClickListener(new OpenFullImageListener(this, image));

        // wait a little while for layout change, then scroll to new images
        postDelayed( new ScrollToEndRunnable(this), 100L );

        // The remove button is only made visible here; handling its clicks is left to the caller.
        return removeButton;
    } // end of addImage

} // ImageChooserLayout
