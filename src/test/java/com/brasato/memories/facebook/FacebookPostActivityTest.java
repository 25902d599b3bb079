/*
 * Covers the post-to-Facebook screen built for one media-store photo and an optional comment. The
 * shared helper adds the photo, starts the screen with the photo ID and comment extras, and
 * returns it. The tests check the framed thumbnail, four quarter turns of the picture, the pressed
 * and released states of the post button and the toast it triggers, and the "none" text shown when
 * there is no comment.
 */
package com.brasato.memories.facebook;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.TextView;

import com.brasato.memories.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import host.MediaStoreProvider;

@RunWith(RobolectricTestRunner.class)
public class FacebookPostActivityTest {

	/**
	 * Each call adds another photo to the provider before building the screen with ID 1 and, if
	 * given, the COMMENTS extra.
	 */
	private FacebookPostActivity post(String comments) throws Exception {
		Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
		MediaStoreProvider.folder = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
		MediaStoreProvider.addPhoto("beach.jpg", Color.BLUE, 1000, 0);
		Intent intent = new Intent().putExtra("ID", 1);
		if (comments != null) {
			intent.putExtra("COMMENTS", comments);
		}
		return Robolectric.buildActivity(FacebookPostActivity.class, intent).setup().get();
	}

	private static String text(FacebookPostActivity activity) {
		return ((TextView) activity.findViewById(R.id.comments)).getText().toString();
	}

	@Test
	public void showsFramedThumbnailAndCommentTurnsAndPosts() throws Exception {
		FacebookPostActivity activity = post("At the beach");
		assertEquals("At the beach", text(activity));
		ImageView picture = (ImageView) activity.findViewById(R.id.picture);
		LayerDrawable layers = (LayerDrawable) picture.getDrawable();
		// The picture is a two-layer drawable with the scaled thumbnail at the bottom.
		assertEquals(2, layers.getNumberOfLayers());
		Bitmap thumbnail = ((BitmapDrawable) layers.getDrawable(0)).getBitmap();
		assertEquals(160, thumbnail.getWidth());
		// The thumbnail is 160 wide, and its pixel at (80, 60) must be blue to within 8.
		assertEquals(255, Color.blue(thumbnail.getPixel(80, 60)), 8);

		View turn = activity.findViewById(R.id.pictureRotate);
		// Each click starts a 90-degree turn. matrix[0] of the finished transform is the cosine of
		// the total angle, e.g. i = 2 gives cos 180 = -1.
		for (int i = 1; i <= 4; i++) {
			turn.performClick();
			Animation turning = picture.getAnimation();
			// The animation is initialised and sampled at 10000 ms after its start, well past its
			// end, to read its final transform.
			turning.initialize(10, 10, 10, 10);
			turning.setStartTime(0);
			Transformation end = new Transformation();
			turning.getTransformation(10000, end);
			float[] matrix = new float[9];
			end.getMatrix().getValues(matrix);
			assertEquals(Math.round(Math.cos(Math.toRadians(90 * i))), Math.round(matrix[0]));
		}
		// After four turns the stored rotation is back at 0.
		assertEquals(0f, activity.rotation, 0);

		View postButton = activity.findViewById(R.id.postButton);
		// A touch down swaps the button to its pressed drawable, and the touch up swaps it back.
		postButton.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
		assertEquals(R.drawable.facebook_button_pressed, shadowOf(postButton.getBackground()).getCreatedFromResId());
		postButton.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 5, 5, 0));
		assertEquals(R.drawable.facebook_button, shadowOf(postButton.getBackground()).getCreatedFromResId());
		// Idling the looper runs the click posted by the touch up, which shows the posting toast.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("posting...", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void withoutCommentShowsNone() throws Exception {
		// Both a null and an empty comment show "none".
		assertEquals("none", text(post(null)));
		assertEquals("none", text(post("")));
	}
}
