/*
 * Shows step 5 of book creation, a list of book formats. Each format is a BookFormatData holding a
 * title, a description, a BookSize and a cover drawable. The entries go into one
 * BookFormatAdapter, and BookFormatClickListener receives that same adapter to handle taps.
 */
package com.brasato.memories.book;

import android.os.Bundle;
import android.widget.ListView;

import com.brasato.memories.BaseActivity;
import com.brasato.memories.R;
import com.brasato.memories.book.helpers.BookSize;

public class BookFormatActivity extends BaseActivity {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.book_format);

		setupActionBar(false, false, false, true);
		actionBar.setTitle(getString(R.string.create_book) + ": 5. "+getString(R.string.select_format));

		ListView l = (ListView) findViewById(R.id.list);

		
		// Create the format adapter
		BookFormatAdapter adapter = new BookFormatAdapter(BookFormatActivity.this, getBaseContext());
		
		// Entries are added in the order virtual, A5, A4, quad, US letter; A4_PRINTABLE is not
		// among the formats offered here.
		BookFormatData f1 = new BookFormatData(this);
		f1.title = getString(R.string.virtual_book);
		f1.subtitle = getString(R.string.virtual_book_desc);
		f1.size = BookSize.VIRTUAL;
		f1.cover = getResources().getDrawable(R.drawable.format_virtual);
		adapter.addItem(f1);

		BookFormatData f2 = new BookFormatData(this);
		f2.title = getString(R.string.single_a5_page);
		f2.subtitle = getString(R.string.single_a5_page_desc);
		f2.size = BookSize.A5_PORTRAIT;
		f2.cover = getResources().getDrawable(R.drawable.format_a5);
		adapter.addItem(f2);
		
		BookFormatData f3 = new BookFormatData(this);
		f3.title = getString(R.string.single_a4_page);
		f3.subtitle = getString(R.string.single_a4_page_desc);
		f3.size = BookSize.A4_PORTRAIT;
		f3.cover = getResources().getDrawable(R.drawable.format_a4);
		adapter.addItem(f3);
		
		BookFormatData f4 = new BookFormatData(this);
		f4.title = getString(R.string.quad_page);
		f4.subtitle = getString(R.string.quad_page_desc);
		f4.size = BookSize.QUAD;
		f4.cover = getResources().getDrawable(R.drawable.format_quad);
		adapter.addItem(f4);
		
		BookFormatData f5 = new BookFormatData(this);
		f5.title = getString(R.string.single_us_page);
		f5.subtitle = getString(R.string.single_us_page_desc);
		f5.size = BookSize.US_LETTER_PORTRAIT;
		f5.cover = getResources().getDrawable(R.drawable.format_us);
		adapter.addItem(f5);

		// Bind to our new adapter.
		l.setAdapter(adapter);
		// The listener gets the adapter itself, so any formats it resolves are the five added
		// above.
		l.setOnItemClickListener(new BookFormatClickListener(this, adapter));
	}


}
