/*
 * Checks that the virtual-book share screen is declared in the manifest and puts one view into its
 * content frame.
 */
package com.brasato.memories.book;

import static org.junit.Assert.assertEquals;

import android.content.ComponentName;
import android.content.Context;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ShareVirtualBookActivityTest {

	@Test
	public void declaredScreenShowsItsLayout() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// getActivityInfo throws if the screen is not declared in the manifest, so this line alone
		// checks the declaration.
		context.getPackageManager().getActivityInfo(new ComponentName(context, ShareVirtualBookActivity.class), 0);
		ShareVirtualBookActivity activity = Robolectric.buildActivity(ShareVirtualBookActivity.class).setup().get();
		assertEquals(1, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildCount());
	}
}
