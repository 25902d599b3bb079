/*
 * Horizontal shelf of book thumbnails. Every constructor creates one horizontal LinearLayout that
 * holds a wrapper per book, tagged with the record's entryId so later calls can find or remove it.
 * getOrCreateItemView returns the existing item for an entryId or builds a new one. For the image
 * it prefers the record's thumbnail, then the theme's small cover file, then a plain book
 * drawable. Cover files are decoded once and kept in a static cache keyed by file path, shared by
 * all instances.
 */
package com.brasato.memories.book;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brasato.memories.R;
import com.brasato.memories.database.EntryRecord;
import com.brasato.memories.utils.BitmapCache;

public class BookShelfHorizonalScollView extends HorizontalScrollView {

    private static BitmapCache bitmapCache;

    private LinearLayout itemContainer;
    private LayoutInflater inflater;

    private final String logTag = "FLIP_BOOK";

    static {
        bitmapCache = new BitmapCache((byte) 0);
    }

    public BookShelfHorizonalScollView(Context context) {
        super(context);
        initView(context);
    }

    public BookShelfHorizonalScollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public BookShelfHorizonalScollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        itemContainer = new LinearLayout(getContext());
        itemContainer.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        itemContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(itemContainer);
    }

    public final LinearLayout getOrCreateItemView(EntryRecord entry, int index){

        LinearLayout previewLayout = null;

        // findViewWithTag compares tags with equals, so a second call with the same entryId finds
        // the existing item instead of adding a duplicate.
        View thumbLayout = itemContainer.findViewWithTag(entry.entryId);

        if (thumbLayout != null) {

            Log.d(logTag, "Item exists with id = " + entry.entryId);

            // For an existing item the inner bookItem view is returned as is; its image and label
            // are not refreshed.
            previewLayout = (LinearLayout) thumbLayout.findViewById(R.id.bookItem);
        }
        else {

            previewLayout = new LinearLayout(getContext());
            previewLayout.setLayoutParams(new FrameLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            previewLayout.setOrientation(LinearLayout.HORIZONTAL);
            previewLayout.setTag(entry.entryId);

            // A negative index appends at the end; otherwise the item is inserted at that
            // position, so index 0 puts it first.
            if (index >= 0)
                itemContainer.addView(previewLayout, index);
            else
                itemContainer.addView(previewLayout);

            // inflate with a parent attaches the layout to previewLayout and returns previewLayout
            // itself, so gridItem is the wrapper, not the inflated root.
            View gridItem = inflater.inflate(R.layout.book_shelf_item, previewLayout);

            // The cover path is the app's external files directory followed by themes, the
            // record's location and books_small.png.
            String bookCoverFile = getContext().getExternalFilesDir(null) + "/themes/" + entry.location + "/" +  "books_small.png";
            Bitmap b = bitmapCache.getBitmap(bookCoverFile);
            // On a cache miss the file is decoded; decodeFile returns null when it cannot decode,
            // which leaves b null for the fallbacks below.
            if (b == null) {
                b = BitmapFactory.decodeFile(bookCoverFile);
                bitmapCache.putBitmap(bookCoverFile, b);
            }

            ImageView image = (ImageView) gridItem.findViewById(R.id.grid_item_image);

            // A record's own thumbnail wins. It is drawn as the second layer over the book
            // drawable, after setHasAlpha(true), so its transparent pixels show the book beneath.
            if (entry.thumbnail != null){
                Log.d(logTag, "PREVIEW IMAGE FOUND");
                entry.thumbnail.setHasAlpha(true);
                Drawable[] layers = new Drawable[2];
                layers[0] = getResources().getDrawable(R.drawable.book);
                layers[1] = new BitmapDrawable(getResources(), entry.thumbnail);
                LayerDrawable layerDrawable = new LayerDrawable(layers);
                image.setImageDrawable(layerDrawable);
            }
            else
            {
                if (b != null) {
                    Drawable[] layers = new Drawable[2];
                    layers[0] = getResources().getDrawable(R.drawable.book);
                    layers[1] = new BitmapDrawable(getResources(), b);
                    LayerDrawable layerDrawable = new LayerDrawable(layers);

                    image.setImageDrawable(layerDrawable);
                } else {
                    // With neither a thumbnail nor a cover file, only the book drawable is shown.
                    image.setImageDrawable(getResources().getDrawable(R.drawable.book));
                }
            }

            TextView label = (TextView) gridItem.findViewById(R.id.grid_item_text);
            // imageUri is shown as the label; storeBookInDatabase puts the book title there.
            label.setText(entry.imageUri);

            // Returning the inner bookItem matches what the existing-item path returns.
            previewLayout = (LinearLayout) gridItem.findViewById(R.id.bookItem);

        }
        return previewLayout;
    }

    public final void removeItemView(EntryRecord entry){
        // Lookup uses the same entryId tag that was set when the item was created.
        View thumbLayout = itemContainer.findViewWithTag(entry.entryId);
        itemContainer.removeView(thumbLayout);
    }

    public final LinearLayout addItemView(EntryRecord entry){
        // -1 appends a new item at the end of the shelf, while an entryId that is already present
        // is returned without moving.
        return getOrCreateItemView(entry, -1);
    }


}
