/*
 * Robolectric tests cover three more photo screens. The first is the gallery-style details screen,
 * which comments on, tags and deletes the selected photo. The second is the single-photo screen,
 * which turns the bitmap by the orientation it is given. The third is the tag on/off screen, which
 * stores its switches when it is paused.
 */
package com.brasato.memories.timeline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brasato.memories.R;
import com.brasato.memories.database.DBAdaptor;
import com.brasato.memories.database.SqlTools;
import com.brasato.memories.database.Tag;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GalleryAndSinglePhotoTest {

	@Test
	public void theGalleryCommentsTagsAndDeletesTheSelectedPhoto() throws Exception {
		Photos.make();
		// "POSITION" 1 selects dunes, the second newest photo.
		DetailsFullActivity gallery = Photos.start(DetailsFullActivity.class, new Intent().putExtra("POSITION", 1));
		// The tag is added after the screen has started and still shows as row 0 of the popup, so
		// the popup reads tags when it opens.
		Photos.addTags(gallery, "holiday");
		assertEquals(1, gallery.gallery.getSelectedItemPosition());

		Photos.tap(gallery.findViewById(R.id.btnComments));
		((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.comments)).setText("windy");
		Photos.tap(ShadowDialog.getLatestDialog().findViewById(R.id.done));
		assertEquals("windy", Photos.entry(gallery, Photos.dunes).description);

		Photos.tap(gallery.findViewById(R.id.btnTags));
		ListView tags = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list);
		tags.performItemClick(tags.getChildAt(0), 0, 0);
		assertEquals("holiday", Photos.tags(gallery, Photos.dunes));
		assertEquals("holiday", ((TextView) gallery.findViewById(R.id.pictureTag)).getText().toString());

		Photos.tap(gallery.findViewById(R.id.btnDelete));
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Lets the delete and the gallery reload finish; four photos less dunes leaves three
		// items.
		Photos.settle();
		assertFalse(Photos.dunes.exists());
		assertTrue(Photos.entry(gallery, Photos.dunes).isNew());
		assertEquals(3, gallery.gallery.getCount());
	}

	/**
	 * Starts the single-photo screen on beach with the given turn and returns the bitmap that its
	 * image view shows.
	 */
	Bitmap shown(float orientation) throws Exception {
		FullScreenImageActivity screen = Photos.start(FullScreenImageActivity.class,
				new Intent().putExtra("URI", Photos.beach.getAbsolutePath()).putExtra("ORIENTATION", orientation));
		return ((BitmapDrawable) ((ImageView) screen.findViewById(R.id.image)).getDrawable()).getBitmap();
	}

	@Test
	public void theSinglePhotoIsTurnedByItsOrientation() throws Exception {
		Photos.make();
		Bitmap upright = shown(0f);
		assertFalse(upright.isRecycled());
		// Upright, the bitmap is 80 wide. Turned 90°, its width and height swap, so it is 80 high.
		assertEquals(80, upright.getWidth());
		assertEquals(80, shown(90f).getHeight());
	}

	@Test
	public void tagSwitchesAreStoredWhenTheScreenIsLeft() throws Exception {
		// Built without setup, so the tags exist before onCreate loads the list.
		ActivityController<TimelineTagManagementActivity> controller = Robolectric.buildActivity(TimelineTagManagementActivity.class);
		Photos.addTags(controller.get().getApplication(), "holiday", "family");
		ListView list = (ListView) controller.setup().get().findViewById(R.id.list);
		Photos.settle();
		// Row 1 shows holiday, and a new tag starts switched on.
		CheckBox holiday = (CheckBox) list.getChildAt(1).findViewById(R.id.cboxTag);
		assertEquals("holiday", holiday.getText().toString());
		assertTrue(holiday.isChecked());
		holiday.performClick();
		// Pausing writes the switches; they are read back below through a separate DBAdaptor, with
		// the switched tag off and the other still on.
		controller.pause();

		DBAdaptor db = new DBAdaptor(controller.get());
		db.open();
		List<Tag> stored = SqlTools.getAllTags(db);
		db.close();
		assertTrue(stored.get(0).enabled);
		assertFalse(stored.get(1).enabled);
	}
}
