/*
 * Robolectric tests drive the full-screen photo viewer over the four photos that Photos.make puts
 * in the media store, covering deleting, commenting, tagging, turning, touch handling and sharing.
 * setUp builds a home screen first, and it serves as the Context for every database check. Each
 * test opens the viewer at a page chosen by the "POSITION" extra, presses buttons with Photos.tap
 * and answers dialogs through ShadowDialog. It waits on Photos.settle before checking the database
 * through Photos.entry and Photos.tags, and before checking the viewer's text views. Database
 * changes made while a viewer is open show only in a viewer started afterwards, so some tests
 * start a second one.
 */
package com.brasato.memories.timeline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;
import android.widget.TextView;

import com.brasato.memories.R;
import com.brasato.memories.StartActivity;
import com.brasato.memories.preferences.TagManagementActivity;
import com.telmero.ui.FrogAutoCompleteTextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class FullImageScrollerActivityTest {
	/**
	 * Started home activity; it supplies the Context for database reads and the source of intents
	 * for the screens under test.
	 */
	StartActivity home;

	@Before
	public void setUp() throws Exception {
		// Must run before the home screen is built: it registers the media provider and adds the
		// photos, so the screen sees all four.
		Photos.make();
		home = Robolectric.buildActivity(StartActivity.class).setup().get();
	}

	/**
	 * Starts a viewer whose first page is the given index in newest-first order (0 beach, 1 dunes,
	 * 2 snow, 3 forest). Photos.start settles, so background loads are done before any assertion.
	 */
	FullImageScrollerActivity viewer(int position) throws Exception {
		return Photos.start(FullImageScrollerActivity.class, new Intent(home, FullImageScrollerActivity.class).putExtra("POSITION", position));
	}

	/**
	 * The id must name a TextView, or the cast fails.
	 */
	String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void deletingFromTheTimelineRemovesThePhotoAndReloadsTheGrid() throws Exception {
		// The timeline opens the viewer with startActivityForResult, so the result can be handed
		// back below.
		home.findViewById(R.id.timeline).performClick();
		TimelineActivity timeline = Photos.start(TimelineActivity.class, shadowOf(home).getNextStartedActivity());
		// Cell 1 of the day grid is dunes (beach, dunes, filler, snow, ...), and the viewer's page
		// 1 matches it.
		TimelineActivityTest.page(timeline, timeline.imageGridAdapter).performItemClick(null, 1, 0);
		Intent open = shadowOf(timeline).getNextStartedActivityForResult().intent;
		FullImageScrollerActivity viewer = Photos.start(FullImageScrollerActivity.class, open);
		assertEquals(1, viewer.pager.getCurrentItem());
		// Tagging gives dunes a stored entry, so the isNew check after the delete shows that the
		// entry was dropped too.
		Photos.tag(home, Photos.dunes, Photos.addTags(home, "holiday")[0]);

		Photos.tap(viewer.findViewById(R.id.btnDelete));
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Lets the delete and the pager reload finish before the file and the adapter are checked.
		Photos.settle();
		assertFalse(Photos.dunes.exists());
		assertTrue(Photos.entry(home, Photos.dunes).isNew());
		// Four photos less one leaves three pages; the pager stays on index 1, which now holds
		// snow, the next older photo.
		assertEquals(3, viewer.pagerAdapter.getCount());
		assertEquals(Photos.snow.getAbsolutePath(), viewer.pagerAdapter.getImagePath(viewer.pager.getCurrentItem()));

		// Back finishes the viewer with RESULT_OK and a true "DELETED" extra, telling the caller
		// to reload.
		viewer.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(Activity.RESULT_OK, shadowOf(viewer).getResultCode());
		assertTrue(shadowOf(viewer).getResultIntent().getBooleanExtra("DELETED", false));
		// Robolectric does not pass a result between activities, so it is fed to the timeline by
		// hand, followed by a settle for its reload.
		shadowOf(timeline).receiveResult(open, Activity.RESULT_OK, shadowOf(viewer).getResultIntent());
		Photos.settle();
		// The reloaded grid has 7 cells: beach and two fillers close the first day's row, snow and
		// two fillers the next, then forest.
		assertEquals("beach", new File(timeline.imageGridAdapter.getEntry(0).url).getName().replace(".jpg", ""));
		assertEquals("snow", new File(timeline.imageGridAdapter.getEntry(3).url).getName().replace(".jpg", ""));
		assertEquals(7, timeline.imageGridAdapter.getCount());
	}

	@Test
	public void deletingTheFirstPhotoShowsTheTextsOfTheNext() throws Exception {
		FullImageScrollerActivity viewer = viewer(0);
		Photos.tag(home, Photos.beach, Photos.addTags(home, "holiday")[0]);
		// A new viewer is started after tagging, because the earlier one would not show the new
		// tag.
		viewer = viewer(0);
		assertEquals("holiday", text(viewer, R.id.pictureTag));
		Photos.tap(viewer.findViewById(R.id.btnDelete));
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Photos.settle();
		// After beach is deleted, page 0 holds dunes, which has no tag, so the label falls back to
		// the no_tag string.
		assertEquals(viewer.getString(R.string.no_tag), text(viewer, R.id.pictureTag));
	}

	/**
	 * Leaves the comment dialog open with the new text typed; each caller chooses how the dialog
	 * is closed.
	 */
	FrogAutoCompleteTextView openComment(FullImageScrollerActivity viewer, String text) throws Exception {
		Photos.tap(viewer.findViewById(R.id.btnComments));
		FrogAutoCompleteTextView input = (FrogAutoCompleteTextView) ShadowDialog.getLatestDialog().findViewById(R.id.comments);
		input.setText(text);
		return input;
	}

	@Test
	public void aCommentIsSavedByDoneByTheKeyboardAndByBack() throws Exception {
		FullImageScrollerActivity viewer = viewer(1);
		// The done button sits in the dialog's view tree, so it is reached through the input's
		// root view.
		Photos.tap(openComment(viewer, "windy").getRootView().findViewById(R.id.done));
		assertEquals("windy", Photos.entry(home, Photos.dunes).description);
		assertEquals("windy", text(viewer, R.id.comments));
		// Saving a comment creates the dunes entry, and that entry keeps the photo's 90° turn in
		// its color field.
		assertEquals(90, Photos.entry(home, Photos.dunes).color);

		// The keyboard's done action saves the comment just as the button does.
		openComment(viewer, "sunny").onEditorAction(EditorInfo.IME_ACTION_DONE);
		assertEquals("sunny", Photos.entry(home, Photos.dunes).description);

		FrogAutoCompleteTextView input = openComment(viewer, "calm");
		// Back on the keyboard, before the IME handles it, saves the comment and dismisses the
		// dialog.
		input.onKeyPreIme(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertEquals("calm", Photos.entry(home, Photos.dunes).description);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// A new viewer shows "calm", so the comment is read back from the database.
		assertEquals("calm", text(viewer(1), R.id.comments));
	}

	Dialog openTags(FullImageScrollerActivity viewer) throws Exception {
		Photos.tap(viewer.findViewById(R.id.btnTags));
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void theTagPopupLinksAndUnlinksTags() throws Exception {
		Photos.addTags(home, "holiday", "family");
		FullImageScrollerActivity viewer = viewer(0);
		Dialog popup = openTags(viewer);
		ListView list = (ListView) popup.findViewById(R.id.list);
		// With one tag allowed per photo, the popup hides its ok button.
		assertEquals(View.GONE, popup.findViewById(R.id.ok).getVisibility());
		// In single-tag mode a single tap links the tag, updates the label and closes the popup.
		list.performItemClick(list.getChildAt(1), 1, 1);
		assertEquals("holiday", Photos.tags(home, Photos.beach));
		assertEquals("holiday", text(viewer, R.id.pictureTag));
		assertFalse(popup.isShowing());

		// the photo's tags come checked; a tap on a checked one unlinks it
		list = (ListView) openTags(viewer).findViewById(R.id.list);
		// Lets the reopened list bind its rows, so the checkbox reflects the stored link.
		Photos.settle();
		assertTrue(((android.widget.CheckBox) list.getChildAt(0).findViewById(R.id.cbox)).isChecked());
		list.performItemClick(list.getChildAt(0), 0, 0);
		assertEquals("", Photos.tags(home, Photos.beach));
		assertEquals(viewer.getString(R.string.no_tag), text(viewer, R.id.pictureTag));

		// several at once when the setting allows it
		home.getSharedPreferences("froggymemories_preference", 0).edit().putBoolean("PREF_ENABLED_MULTIPLE_TAGS", true).commit();
		viewer = viewer(0);
		popup = openTags(viewer);
		assertEquals(View.VISIBLE, popup.findViewById(R.id.ok).getVisibility());
		list = (ListView) popup.findViewById(R.id.list);
		list.performItemClick(list.getChildAt(1), 1, 1);
		// A tap on a row's checkbox links that tag too; in multi-tag mode the popup stays open for
		// more choices.
		list.getChildAt(0).findViewById(R.id.cbox).performClick();
		assertTrue(popup.isShowing());
		assertEquals("family, holiday", Photos.tags(home, Photos.beach));

		// The popup also leads to the tag management screen.
		Photos.tap(popup.findViewById(R.id.manage_tags));
		assertEquals(TagManagementActivity.class.getName(), shadowOf(viewer).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aTurnIsStoredAndUsedWhenThePhotoIsShownAgain() throws Exception {
		// Dunes starts at 90°. Each tap adds 90 and wraps at 360: 180, then 270, then 0.
		FullImageScrollerActivity viewer = viewer(1);
		Photos.tap(viewer.findViewById(R.id.btnRotate));
		assertEquals(180, Photos.entry(home, Photos.dunes).color);
		Photos.tap(viewer.findViewById(R.id.btnRotate));
		Photos.tap(viewer.findViewById(R.id.btnRotate));
		assertEquals(0, Photos.entry(home, Photos.dunes).color);
		// A newly started viewer passes the stored turn to the page fragment as its "orientation"
		// argument.
		assertEquals(0, viewer(1).pagerAdapter.getItem(1).getArguments().getInt("orientation"));
	}

	@Test
	public void liftingOneFingerOfAPinchIsNoTap() throws Exception {
		// Simulates a pinch: one finger down, a second finger down, then the first finger lifts.
		// The click listener must not fire.
		TouchImageView photo = viewer(0).pagerAdapter.getPrimaryFragment().photoView;
		boolean[] tapped = {false};
		photo.setOnClickListener(view -> tapped[0] = true);
		MotionEvent.PointerProperties[] fingers = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
		fingers[1].id = 1;
		MotionEvent.PointerCoords[] at = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
		at[1].x = 100;
		photo.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		// `1 << 8` puts pointer index 1 in the action's pointer-index bits
		// (ACTION_POINTER_INDEX_SHIFT), so the second finger comes down.
		photo.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_POINTER_DOWN | 1 << 8, 2, fingers, at, 0, 0, 1, 1, 0, 0, 0, 0));
		// No index bits means pointer index 0, so the first finger lifts while the second is still
		// down.
		photo.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_POINTER_UP, 2, fingers, at, 0, 0, 1, 1, 0, 0, 0, 0));
		assertFalse(tapped[0]);
	}

	@Test
	public void shareSendsThePhotoFile() throws Exception {
		// Page 2 is snow. Share starts a chooser that carries the ACTION_SEND intent as
		// EXTRA_INTENT, with the file's Uri as EXTRA_STREAM.
		FullImageScrollerActivity viewer = viewer(2);
		Photos.tap(viewer.findViewById(R.id.btnShare));
		Intent chooser = shadowOf(viewer).getNextStartedActivity();
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals(Uri.fromFile(Photos.snow), send.getParcelableExtra(Intent.EXTRA_STREAM));
	}
}
