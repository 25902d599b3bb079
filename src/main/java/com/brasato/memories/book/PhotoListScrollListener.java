/*
 * Watches the photo options list for scrolling while a comment is being edited. When the first
 * visible item changes during an edit, it toggles the soft keyboard, ends edit mode on the
 * activity and asks each visible row's BookPhotoRow tag to refresh its visibility.
 */
package com.brasato.memories.book;

import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.ListView;

import com.brasato.memories.R;

final class PhotoListScrollListener implements AbsListView.OnScrollListener
{
    InputMethodManager  inputMethodManager;
    final BookPhotoOptionsActivity activity;
    /**
     * Holds the first visible item recorded at the start of the current edit; -1 means no baseline
     * has been taken yet.
     */
    int lastFirstItem;

    PhotoListScrollListener(BookPhotoOptionsActivity activity)
    {
        this.activity = activity;
        inputMethodManager = (InputMethodManager) activity.getSystemService(android.content.Context.INPUT_METHOD_SERVICE);
        lastFirstItem = -1;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
    {
        // editingComment is cleared below, so this fires once per edit until a comment editor
        // sets it again.
        if (activity.editingComment) {
            // The first scroll event of an edit only records the baseline: with item 3 stored,
            // later events at 3 do nothing, and one at 4 triggers the toggle.
            if (lastFirstItem == -1) {
                lastFirstItem = firstVisibleItem;
            } else if (lastFirstItem != firstVisibleItem) {
                Log.e("BOOK_PHOTO", "In Edit Mode");
                // toggle keyboard
                inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);

                lastFirstItem = -1;
                // set this so we don't toggle the keyboard every scroll.
                activity.editingComment = false;

                ListView listView = (ListView) activity.findViewById(R.id.list);
                View child;
                // The loop runs up to the adapter's count, but getChildAt returns null beyond the
                // children actually on screen, so only visible rows are updated.
                int itemCount = listView.getAdapter().getCount();

                BookPhotoRow tag;

                // scan list and update each visible row
                for (int index = 0; index < itemCount; index++) {
                    child = listView.getChildAt(index);
                    if (child != null) {
                        tag = (BookPhotoRow) child.getTag();
                        if (tag != null) {
                            tag.updateVisibility();
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState)
    {
        // Reaching the idle state is only logged.
        if(scrollState == SCROLL_STATE_IDLE) {
            Log.i("a", "scrolling stopped...");
        }
    }
}
