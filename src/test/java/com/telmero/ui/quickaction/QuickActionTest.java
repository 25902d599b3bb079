/*
 * Shows a QuickAction with two action items as an alert dialog and taps the second row. The item
 * dialog listener must receive index 1, and the controller it is given must return the matching
 * "holiday" item for that index.
 */
package com.telmero.ui.quickaction;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class QuickActionTest {

	@Test
	public void chosenEntryReachesTheListener() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		QuickAction popup = new QuickAction(activity);
		popup.addActionItem(new ActionItem(null, "All"));
		popup.addActionItem(new ActionItem(null, "holiday"));
		final String[] chosen = new String[1];
		popup.setItemDialogListener(new ItemDialogListener() {
			public void onItemSelected(FilterController controller, int index) {
				chosen[0] = index + " " + controller.getActionItem(index).title;
			}
		});
		// show() builds the dialog. ShadowAlertDialog then returns it as the latest dialog, with
		// one adapter row per added item.
		popup.show(new View(activity));

		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(2, dialog.getListView().getAdapter().getCount());
		shadowOf(dialog).clickOnItem(1);
		// The main looper is idled before the chosen entry is checked, so any click handling
		// posted to it has run.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("1 holiday", chosen[0]);
	}
}
