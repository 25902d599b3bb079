/*
 * Full-screen photo viewer over a FrogGallery fed by PhotoAdapter, with an overlay made of a
 * button menu and a comment panel. onCreate reads the launch extras, opens the database, gives
 * each button a touch listener and fades the overlay out; the menu key toggles it back. Comment
 * editing and tag selection first make sure the selected picture has a database row, then open
 * TouchDismissDialogs whose listeners handle the changes. The DBAdaptor is closed in onStop
 * together with the adapter's cursor and reopened in onResume, while lastPosition carries the
 * selection across pause and resume.
 */
package com.brasato.memories.timeline;

import android.app.AlertDialog;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.telmero.ui.FrogAutoCompleteTextView;
import com.telmero.ui.FrogGallery;
import com.telmero.ui.TouchDismissDialog;
import com.brasato.memories.BaseActivity;
import com.brasato.memories.R;
import com.brasato.memories.database.DBAdaptor;
import com.brasato.memories.database.RecordRow;
import com.brasato.memories.database.SqlTools;
import com.brasato.memories.database.Tag;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class DetailsFullActivity extends BaseActivity {

	public static int DEFAULT_PAGE = 3;

	FrogGallery gallery;
	DBAdaptor dbAdaptor;
	String tagName;
	String imageUri;
	boolean multiTagsEnabled;
	TouchDismissDialog tagPopup;
	/**
	 * True while the overlay is shown and its buttons clickable, false once it has faded out;
	 * onCreate sets it false as its start-up fade begins.
	 */
	boolean menuHidden = true;
	/**
	 * Cleared each time the tag popup is built.
	 */
	ArrayList<Boolean> tagBuffer = new ArrayList<Boolean>();
	/**
	 * Starts from the POSITION extra, is saved in onPause and restored in onResume.
	 */
	int lastPosition = 0;
	/**
	 * Screen width and height divided by 1.8 and truncated; a 720x1280 display gives 400x711.
	 */
	int thumbWidth;
	int thumbHeight;

	/**
	 * Values are SoftReferences to bitmaps, keyed by uri and read through getCachedBitmap; cleared
	 * on low memory and on destroy.
	 */
	final Map bitmapCache = new HashMap();
	private final LinkedList pendingRequests = new LinkedList();


	private boolean deleteDisabled = false;

	private Animation fadeInAnimation, fadeOutAnimation;

	boolean isTagImages = false;
	boolean isSingleImage = false;

	/**
	 * Returns null both for an unknown uri and for one whose soft reference has been cleared, so
	 * callers must be ready to reload in either case.
	 */
	static Bitmap getCachedBitmap(DetailsFullActivity activity, String uri) {
		return activity.bitmapCache.containsKey(uri) ? (Bitmap) ((SoftReference) activity.bitmapCache.get(uri)).get() : null;
	}

	/**
	 * Collapsed height is 83 and expanded height is 180, in pixels as layout params use. Expanding
	 * keeps menuHidden true, since the overlay stays showing.
	 */
	static void setCommentLayoutExpanded(DetailsFullActivity activity, boolean expanded) {
		ImageButton btnOpen = (ImageButton) activity.findViewById(R.id.btnOpen);
		ImageButton btnClose = (ImageButton) activity.findViewById(R.id.btnClose);
		LinearLayout commentLayout = (LinearLayout) activity.findViewById(R.id.commentLayout);
		ViewGroup.LayoutParams params = commentLayout.getLayoutParams();
		// Height is reset to the collapsed value first, so only the expanded branch needs to
		// change it.
		params.height = 83;

		if (expanded) {
			activity.menuHidden = true;
			params.height = 180;
			btnOpen.setVisibility(View.GONE);
			btnClose.setVisibility(View.VISIBLE);
			commentLayout.setLayoutParams(params);
		} else {
			btnOpen.setVisibility(View.VISIBLE);
			btnClose.setVisibility(View.GONE);
			commentLayout.setLayoutParams(params);
		}
	}

	/**
	 * Edits the comment of the gallery's selected picture in a dialog. Three listeners can end the
	 * edit: the done button, the keyboard's Done action and the back key. Each gets the same
	 * dialog, view and uri.
	 */
	static void showCommentDialog(DetailsFullActivity activity) {
		TouchDismissDialog dialog = new TouchDismissDialog(activity);
		dialog.setContentView(R.layout.timeline_detail_bubble);

		PhotoAdapter adapter = (PhotoAdapter) activity.gallery.getAdapter();
		String uri = adapter.getImagePath(activity.gallery.getSelectedItemPosition());
		RecordRow image = SqlTools.getPhotoEntryByUri(activity.dbAdaptor, uri);

		// the picture has no database entry yet, so create one first
		if (image.isNew()) {
			RecordRow newImage = new RecordRow();
			newImage.id = adapter.getImageId(activity.gallery.getSelectedItemPosition());
			newImage.createdMillis = adapter.getDateTaken(activity.gallery.getSelectedItemPosition());
			// The picture's orientation is stored in the color field.
			newImage.color = adapter.getOrientation(activity.gallery.getSelectedItemPosition());
			newImage.name = uri;
			SqlTools.insertPhotoEntry(activity.dbAdaptor, newImage);
			// Reading the row back after the insert gives image the stored entry, whose
			// description fills the editor.
			image = SqlTools.getPhotoEntryByUri(activity.dbAdaptor, uri);
		}

		FrogAutoCompleteTextView commentView = (FrogAutoCompleteTextView) dialog.findViewById(R.id.comments);
		commentView.setText(image.description);
		commentView.setSelection(commentView.getText().length());
		// setSingleLine switches the keyboard's Enter to an action and turns on horizontal
		// scrolling. setLines(10) and setHorizontallyScrolling(false) must come after it to let
		// long text wrap inside a ten-line box.
		commentView.setSingleLine(true);
		commentView.setLines(10);
		commentView.setHorizontallyScrolling(false);
		commentView.setImeOptions(EditorInfo.IME_ACTION_DONE);
		commentView.requestFocus();

		InputMethodManager imm = (InputMethodManager) activity.getSystemService(INPUT_METHOD_SERVICE);
		((ImageButton) dialog.findViewById(R.id.done)).setOnTouchListener(new DetailsCommentSaveTouchListener(activity, dialog, commentView, uri, imm));
		commentView.setOnEditorActionListener(new DetailsCommentEditorActionListener(activity, dialog, commentView, uri));
		commentView.setBackListener(new CommentSaveListener(activity, dialog, commentView, uri));
		dialog.setOnShowListener(new SoftInputShowListener(activity, imm, commentView));
		dialog.show();
		imm.showSoftInput(commentView, InputMethodManager.SHOW_IMPLICIT);
	}

	/**
	 * Flips the overlay. When it is shown, the menu and comment panel fade out and all seven
	 * overlay buttons become unclickable; otherwise they fade back in and are enabled again. Alpha
	 * animations leave the views in place, so clickability is switched by hand to match.
	 */
	final void toggleMenu() {
		LinearLayout layout = (LinearLayout) findViewById(R.id.buttonMenu);
		LinearLayout commentLayout = (LinearLayout) findViewById(R.id.commentLayout);

		if (menuHidden) {
			layout.startAnimation(fadeOutAnimation);
			commentLayout.startAnimation(fadeOutAnimation);			

			menuHidden = false;
			findViewById(R.id.btnShare).setClickable(false);
			findViewById(R.id.btnComments).setClickable(false);
			findViewById(R.id.btnTags).setClickable(false);
			findViewById(R.id.btnRotate).setClickable(false);
			findViewById(R.id.btnDelete).setClickable(false);
			findViewById(R.id.btnOpen).setClickable(false);
			findViewById(R.id.btnClose).setClickable(false);
		} else {

			layout.startAnimation(fadeInAnimation);
			commentLayout.startAnimation(fadeInAnimation);

			menuHidden = true;
			findViewById(R.id.btnShare).setClickable(true);
			findViewById(R.id.btnComments).setClickable(true);
			findViewById(R.id.btnTags).setClickable(true);
			findViewById(R.id.btnRotate).setClickable(true);
			findViewById(R.id.btnDelete).setClickable(true);
			findViewById(R.id.btnOpen).setClickable(true);
			findViewById(R.id.btnClose).setClickable(true);
		}
	}

	/**
	 * Builds the tag chooser for the selected picture. It makes sure a database row exists, marks
	 * every tag already attached to the uri as checked, lists the top tags followed by each
	 * remaining tag, and shows the popup.
	 */
	static void showTagPopup(DetailsFullActivity activity) {
		PhotoAdapter adapter = (PhotoAdapter) activity.gallery.getAdapter();
		String uri = adapter.getImagePath(activity.gallery.getSelectedItemPosition());

		// the picture has no database entry yet, so create one first
		if (SqlTools.getPhotoEntryByUri(activity.dbAdaptor, uri).isNew()) {
			RecordRow newImage = new RecordRow();
			newImage.id = adapter.getImageId(activity.gallery.getSelectedItemPosition());
			newImage.createdMillis = adapter.getDateTaken(activity.gallery.getSelectedItemPosition());
			newImage.color = adapter.getOrientation(activity.gallery.getSelectedItemPosition());
			newImage.name = uri;
			SqlTools.insertPhotoEntry(activity.dbAdaptor, newImage);
		}

		List tags = SqlTools.getAllTags(activity.dbAdaptor);
		List commonTags = SqlTools.getTopTags(activity.dbAdaptor);
		List selectedTags = SqlTools.getTagNamesForUri(activity.dbAdaptor, uri);
		Log.d("DETAIL_ACTIVITY", "selectedTags count=" + selectedTags.size());

		// Both lists are marked because the popup shows objects from either one.
		for (Tag tag : (List<Tag>) tags) {
			if (selectedTags.contains(tag.name)) {
				tag.checked = true;
			}
		}
		for (Tag tag : (List<Tag>) commonTags) {
			if (selectedTags.contains(tag.name)) {
				tag.checked = true;
			}
		}

		activity.tagPopup = new TouchDismissDialog(activity);
		activity.tagPopup.setContentView(R.layout.timeline_detail_tag_popup);
		// FLAG_FORCE_NOT_FULLSCREEN | FLAG_BLUR_BEHIND
		activity.getWindow().getAttributes().flags = 2052;

		ListView listView = (ListView) activity.tagPopup.findViewById(R.id.list);
		TagAdapter tagAdapter = new TagAdapter(activity, activity.getBaseContext());
		tagAdapter.clear();
		activity.tagBuffer.clear();

		// Top tags come first and the rest follow, matched by name. With top tags beach and
		// family, and all tags beach, dog and family, the list reads beach, family, dog.
		for (int i = 0; i < commonTags.size(); i++) {
			tagAdapter.addEntry((Tag) commonTags.get(i));
		}

		// append the remaining tags that are not already in the common list
		for (Tag tag : (List<Tag>) tags) {
			boolean found = false;
			for (Tag commonTag : (List<Tag>) commonTags) {
				if (commonTag.name.equals(tag.name)) {
					found = true;
				}
			}
			if (!found) {
				tagAdapter.addEntry(tag);
			}
		}

		listView.setAdapter(tagAdapter);
		listView.setDivider(null);
		listView.setOnItemClickListener(new DetailsTagItemClickListener(activity));

		Log.d("DETAIL_ACTIVITY", "isMultiTagEnabled=" + activity.multiTagsEnabled);
		// The ok button is made visible only in multi-tag mode, read from
		// PREF_ENABLED_MULTIPLE_TAGS in onCreate.
		if (activity.multiTagsEnabled) {
			activity.tagPopup.findViewById(R.id.ok).setVisibility(View.VISIBLE);
		}

		activity.tagPopup.show();
		((Button) activity.tagPopup.findViewById(R.id.manage_tags)).setOnTouchListener(new DetailsTagManageTouchListener(activity));
		((ImageButton) activity.tagPopup.findViewById(R.id.ok)).setOnTouchListener(new DetailsSoftInputTouchListener(activity));
	}

	static void showDeleteDialog(DetailsFullActivity activity) {
		new AlertDialog.Builder(activity).setIcon(android.R.drawable.ic_dialog_alert).setTitle(R.string.delete_picture)
				.setMessage(R.string.delete_picture_yn).setPositiveButton(R.string.yes, new DeletePictureListener(activity))
				.setNegativeButton(R.string.no, new DetailsDialogListener(activity)).show();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.timeline_details_full);

		// Extras are optional. Without them the viewer opens at position 0, with no tag name or
		// image uri, and with delete enabled.
		final Bundle extras = getIntent().getExtras();
		if (extras !=null) {
			lastPosition = extras.getInt("POSITION", 0);
			isTagImages = extras.getBoolean("IS_TAG_IMAGES", false);
			tagName = extras.getString("TAG_NAME");
			isSingleImage = extras.getBoolean("IS_SINGLE_IMAGE", false);
			imageUri = extras.getString("IMAGE_URI");
			deleteDisabled = extras.getBoolean("DISABLE_DELETE", false);	
			Log.d("DETAIL_ACTIVITY", "tagName=" + tagName);
		}

		Log.d("DETAIL_ACTIVITY", "lastImageSelectionPosition=" + lastPosition);

		WindowManager wm = (WindowManager) this.getSystemService(WINDOW_SERVICE);
		this.thumbWidth = (int) (wm.getDefaultDisplay().getWidth()/1.8);
		this.thumbHeight = (int) (wm.getDefaultDisplay().getHeight()/1.8);

		dbAdaptor = new DBAdaptor(this);
		// onStop closes this connection, and onResume opens a new one when needed.
		dbAdaptor.open();

		multiTagsEnabled = this.getSharedPreferences("froggymemories_preference", MODE_PRIVATE).getBoolean("PREF_ENABLED_MULTIPLE_TAGS", false);

		gallery = (FrogGallery) findViewById(R.id.gallery);
		gallery.setFlingFactor(2.5f);
		gallery.unblockFling();
		
		final PhotoAdapter adapter = new PhotoAdapter(this);
		gallery.setAdapter(adapter);


		gallery.setOnItemClickListener(new DetailsItemClickListener(this));

		final TextView pictureTagView = (TextView) findViewById(R.id.pictureTag);
		final TextView commentsView = (TextView) findViewById(R.id.comments);

		pictureTagView.setText("");
		commentsView.setText("");
		gallery.setOnItemSelectedListener(new UriItemSelectedListener(this, commentsView, pictureTagView));

		final ImageButton btnComments = (ImageButton) findViewById(R.id.btnComments);
		btnComments.setOnTouchListener(new CommentButtonTouchListener(this));

		final ImageButton btnShare = (ImageButton) findViewById(R.id.btnShare);
		btnShare.setOnTouchListener(new ShareButtonTouchListener(this));

		final ImageButton btnTags = (ImageButton) findViewById(R.id.btnTags);
		btnTags.setOnTouchListener(new DetailsTagsTouchListener(this));

		final ImageButton btnRotate = (ImageButton) findViewById(R.id.btnRotate);
		btnRotate.setOnTouchListener(new DetailsRotateTouchListener(this));

		final ImageButton btnDelete = (ImageButton) findViewById(R.id.btnDelete);
		btnDelete.setOnTouchListener(new DetailsTrashTouchListener(this));

		// INVISIBLE rather than GONE keeps the delete button's place in the button row.
		if (deleteDisabled) {
			btnDelete.setVisibility(View.INVISIBLE);
		}

		final ImageButton btnNext = (ImageButton) findViewById(R.id.btnOpen);
		btnNext.setOnTouchListener(new DetailsOpenTouchListener(this));

		final ImageButton btnPrevious = (ImageButton) findViewById(R.id.btnClose);
		btnPrevious.setOnTouchListener(new DetailsCloseTouchListener(this));

		// Both toggle animations run 200 ms and fill after, so the overlay stays at the end alpha
		// once they finish.
		fadeInAnimation = new AlphaAnimation(0.0f, 1.0f);
		fadeInAnimation.setInterpolator(new AccelerateInterpolator());
		fadeInAnimation.setStartOffset(0);
		fadeInAnimation.setDuration(200);
		fadeInAnimation.setFillAfter(true);

		fadeOutAnimation = new AlphaAnimation(1.0f, 0.0f);
		fadeOutAnimation.setInterpolator(new AccelerateInterpolator());
		fadeOutAnimation.setStartOffset(0);
		fadeOutAnimation.setDuration(200);
		fadeOutAnimation.setFillAfter(true);

		LinearLayout layout = (LinearLayout) findViewById(R.id.commentLayout);
		layout.setVisibility(View.VISIBLE);

		// At start the overlay stays visible for 800 ms, then fades over another 800 ms. The state
		// below is set to faded at once, so the first menu-key press fades it back in.
		Animation hideAnimation = new AlphaAnimation(1.0f,0.0f);

		hideAnimation.setInterpolator(new LinearInterpolator());
		hideAnimation.setStartOffset(800);
		hideAnimation.setDuration(800);
		hideAnimation.setFillAfter(true);

		LinearLayout menuLayout = (LinearLayout) findViewById(R.id.buttonMenu);
		layout.startAnimation(hideAnimation);
		menuLayout.startAnimation(hideAnimation);

		this.menuHidden = false;
		findViewById(R.id.btnShare).setClickable(false);
		findViewById(R.id.btnComments).setClickable(false);
		findViewById(R.id.btnTags).setClickable(false);
		findViewById(R.id.btnRotate).setClickable(false);
		findViewById(R.id.btnDelete).setClickable(false);
		findViewById(R.id.btnOpen).setClickable(false);
		findViewById(R.id.btnClose).setClickable(false);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) { 
		// Returning false shows no options menu, leaving the menu key to toggleMenu in onKeyUp.
		return false;
	}

	@Override
	protected void onDestroy() {
		bitmapCache.clear();
		super.onDestroy();
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {

		// The menu key toggles the overlay, and the event is still passed on to super.
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			this.toggleMenu();
		}		
		return super.onKeyUp(keyCode, event);
	}

	@Override
	public void onLowMemory() {
		// Empties the bitmap cache, so getCachedBitmap returns null for every uri until it is
		// refilled.
		bitmapCache.clear();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return true;
	}

	@Override
	protected void onPause() {
		// Saved so onResume can return the gallery to the same picture.
		this.lastPosition = gallery.getSelectedItemPosition();

		super.onPause();
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	protected void onResume() {

		super.onResume();

		// After onStop the database is closed and is reopened here; a resume after only a pause
		// finds it still open.
		if (dbAdaptor == null || !dbAdaptor.isOpen()) 
		{
			dbAdaptor = new DBAdaptor(this);
			dbAdaptor.open();
		}

		this.gallery.setSelection(this.lastPosition);
	}

	@Override
	protected void onStart() {
		super.onStart();	
	}

	@Override
	protected void onStop() {

		((PhotoAdapter) gallery.getAdapter()).releaseCursor();			
		// Closed only after the adapter's cursor has been released.
		dbAdaptor.close();
		super.onStop();
	}
}
