/*
 * Shows the e-mail preview layout and does nothing else.
 */
package com.brasato.memories.groups;

import android.app.Activity;
import android.os.Bundle;

import com.brasato.memories.R;

/**
 * The Class ShareEmailPreview.
 */
public class ShareEmailPreview extends Activity {

	/* (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.groups_share_email_preview);
	}

}
