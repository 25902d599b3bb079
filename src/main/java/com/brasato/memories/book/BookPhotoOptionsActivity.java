/*
 * Comment step of book creation. onCreate fills a BookPhotoOptionsAdapter with each photo held in
 * BookState, in session order, then attaches a scroll listener and a next button using
 * GoToOptionsClickListener. The remaining lifecycle overrides only delegate to the superclass, and
 * onBackPressed adds a log line.
 */
package com.brasato.memories.book;

import android.os.Bundle;
import android.util.Log;
import android.widget.Button;
import android.widget.ListView;

import com.brasato.memories.BaseActivity;
import com.brasato.memories.R;

import java.util.List;

public class BookPhotoOptionsActivity extends BaseActivity {

    boolean editingComment;

    @Override
    public void onBackPressed() {
        android.util.Log.d("BOOK_PHOTO", "*Back button Pressed");
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        setContentView(R.layout.book_photo_options);
        setupActionBar(false, false, false, true);

        // The 3 is this screen's step number in the create-book sequence.
        actionBar.setTitle(getString(R.string.create_book) + ": 3. " + getString(R.string.photo_comments));

        ListView photoList = (ListView) findViewById(R.id.list);

        List<com.brasato.memories.database.RecordRow> photos = com.brasato.memories.book.helpers.BookState.getEntries();

        BookPhotoOptionsAdapter adapter = new BookPhotoOptionsAdapter(this, this);

        android.util.Log.d("BOOK_PHOTO", "Number of Images=" + photos.size());
        for (int i = 0; i < photos.size(); i++) {
            // All rows are added before setAdapter, so the list shows the full set from its first
            // layout.
            adapter.addBook(photos.get(i));
        }
        photoList.setAdapter(adapter);

        // Attach the listener to the AdapterView onCreate
        photoList.setOnScrollListener(new PhotoListScrollListener(this));

        Button nextButton = (Button) findViewById(R.id.next);
        nextButton.setOnClickListener(new GoToOptionsClickListener(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

}
