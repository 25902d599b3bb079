/*
 * Shows the share screen for a virtual book; it only sets the book_share_virtual layout and holds
 * no further logic.
 */
package com.brasato.memories.book;

import android.app.Activity;
import android.os.Bundle;

import com.brasato.memories.R;

public class ShareVirtualBookActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.book_share_virtual);
    }

}
