/*
 * Shows full size images in a swipeable pager, with a button menu and a comment and tag strip for
 * the image on the current page laid over it. onCreate reads the intent extras, opens the
 * DBAdaptor and wires each button to a listener object built with this activity. The static
 * helpers take the activity as an argument and read or write its package-visible fields, chiefly
 * database, pager, pagerAdapter, controlsVisible, tagPopup and selectedTags. The database is
 * opened in onCreate, reopened in onResume when it is closed, and closed in onDestroy. Pressing
 * back returns the deleted flag to the caller under the extra "DELETED".
 */
package com.brasato.memories.timeline;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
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
import com.telmero.ui.TouchDismissDialog;
import com.brasato.memories.R;
import com.brasato.memories.database.DBAdaptor;
import com.brasato.memories.database.RecordRow;
import com.brasato.memories.database.SqlTools;
import com.brasato.memories.database.Tag;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages through full size images and offers comment, tag, share, rotate and
 * delete controls for the current one.
 */
public class FullImageScrollerActivity extends FragmentActivity {

    ExtendedViewPager pager;
    FullImagePagerAdapter pagerAdapter;
    /**
     * Start page taken from the "POSITION" extra, or 0. It is applied in onResume, after the pager
     * and its adapter exist.
     */
    int position;

    Animation showMenuAnimation;
    Animation hideMenuAnimation;

    ScrollerTapListener handler;
    /**
     * Read from the "PREF_ENABLED_MULTIPLE_TAGS" preference. When true, showTagDialog makes the
     * popup's OK button visible.
     */
    boolean multiTagEnabled;
    TouchDismissDialog tagPopup;
    boolean tagImages = false, singleImage = false;
    String tagName, imageUri;
    /**
     * Tracks whether the menu and comment strips are faded in. onCreate leaves it false because of
     * its startup fade-out, and toggleControls flips it.
     */
    boolean controlsVisible = true;
    /**
     * Raw list that is emptied each time showTagDialog builds a new popup, so no selection carries
     * over from an earlier popup.
     */
    ArrayList selectedTags = new ArrayList();

    DBAdaptor database;

    /**
     * Set from the "DISABLE_DELETE" extra. When true, onCreate hides the delete button.
     */
    private boolean disableDelete = false;

    /**
     * Set only by markDeleted. onKeyDown reports it back to the caller.
     */
    boolean deleted = false;

    /**
     * Fades the menu and comment strips in or out with the shared 200 ms animations. Because
     * fillAfter only keeps the final alpha and leaves the views laid out, the buttons would still
     * take taps while invisible. That is why each branch also switches clickability on all seven
     * buttons to match.
     */
    static void toggleControls(FullImageScrollerActivity activity) {
        LinearLayout menuLayout = (LinearLayout) activity.findViewById(R.id.buttonMenu);
        LinearLayout commentLayout = (LinearLayout) activity.findViewById(R.id.commentLayout);
        if (activity.controlsVisible) {
            menuLayout.startAnimation(activity.hideMenuAnimation);
            commentLayout.startAnimation(activity.hideMenuAnimation);
            activity.controlsVisible = false;
            activity.findViewById(R.id.btnShare).setClickable(false);
            activity.findViewById(R.id.btnComments).setClickable(false);
            activity.findViewById(R.id.btnTags).setClickable(false);
            activity.findViewById(R.id.btnRotate).setClickable(false);
            activity.findViewById(R.id.btnDelete).setClickable(false);
            activity.findViewById(R.id.btnOpen).setClickable(false);
            activity.findViewById(R.id.btnClose).setClickable(false);
        } else {
            menuLayout.startAnimation(activity.showMenuAnimation);
            commentLayout.startAnimation(activity.showMenuAnimation);
            activity.controlsVisible = true;
            activity.findViewById(R.id.btnShare).setClickable(true);
            activity.findViewById(R.id.btnComments).setClickable(true);
            activity.findViewById(R.id.btnTags).setClickable(true);
            activity.findViewById(R.id.btnRotate).setClickable(true);
            activity.findViewById(R.id.btnDelete).setClickable(true);
            activity.findViewById(R.id.btnOpen).setClickable(true);
            activity.findViewById(R.id.btnClose).setClickable(true);
        }
    }

    /**
     * The comment strip's height is always reset to 83 px, then raised to 180 px when expanded.
     * The open and close buttons are swapped so that only the one matching the current state is
     * shown.
     */
    static void setCommentsExpanded(FullImageScrollerActivity activity, boolean expanded) {
        ImageButton openButton = (ImageButton) activity.findViewById(R.id.btnOpen);
        ImageButton closeButton = (ImageButton) activity.findViewById(R.id.btnClose);
        LinearLayout commentLayout = (LinearLayout) activity.findViewById(R.id.commentLayout);
        ViewGroup.LayoutParams layoutParams = commentLayout.getLayoutParams();
        layoutParams.height = 83;
        if (expanded) {
            // Expanding clears controlsVisible, so the next toggleControls call takes its show
            // branch and fades the strips back in.
            activity.controlsVisible = false;
            layoutParams.height = 180;
            openButton.setVisibility(View.GONE);
            closeButton.setVisibility(View.VISIBLE);
            commentLayout.setLayoutParams(layoutParams);
        } else {
            openButton.setVisibility(View.VISIBLE);
            closeButton.setVisibility(View.GONE);
            commentLayout.setLayoutParams(layoutParams);
        }
    }

    /**
     * Edits the comment of the image on the current page in a dialog. The text field is prefilled
     * with the stored description and the cursor is placed at its end. The done button, the
     * keyboard action and the back key each get their own listener, built with the same dialog,
     * field and path. The keyboard is requested both by the show listener and right after show().
     */
    static void showCommentDialog(FullImageScrollerActivity activity) {
        TouchDismissDialog dialog = new TouchDismissDialog(activity);
        dialog.setContentView(R.layout.timeline_detail_bubble);
        String imagePath = activity.pagerAdapter.getImagePath(activity.pager.getCurrentItem());
        RecordRow imageInfo = SqlTools.getPhotoEntryByUri(activity.database, imagePath);
        // create the image record first if it is not stored yet
        if (imageInfo.isNew()) {
            RecordRow newInfo = new RecordRow();
            newInfo.createdMillis = activity.pagerAdapter.getDateTaken(activity.pager.getCurrentItem());
            newInfo.color = activity.pagerAdapter.getOrientation(activity.pager.getCurrentItem());
            newInfo.id = activity.pagerAdapter.getImageId(activity.pager.getCurrentItem());
            newInfo.name = imagePath;
            SqlTools.insertPhotoEntry(activity.database, newInfo);
            imageInfo = SqlTools.getPhotoEntryByUri(activity.database, imagePath);
        }
        FrogAutoCompleteTextView commentView = (FrogAutoCompleteTextView) dialog.findViewById(R.id.comments);
        commentView.setText(imageInfo.description);
        commentView.setSelection(commentView.getText().length());
        commentView.setSingleLine(true);
        commentView.setLines(10);
        commentView.setHorizontallyScrolling(false);
        commentView.setImeOptions(EditorInfo.IME_ACTION_DONE);
        commentView.requestFocus();
        InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        ((ImageButton) dialog.findViewById(R.id.done))
                .setOnTouchListener(new CommentSaveTouchListener(activity, dialog, commentView, imagePath, inputManager));
        commentView.setOnEditorActionListener(new CommentEditorActionListener(activity, dialog, commentView, imagePath));
        commentView.setBackListener(new CommentSaveCallback(activity, dialog, commentView, imagePath));
        dialog.setOnShowListener(new ShowKeyboardListener(activity, inputManager, commentView));
        dialog.show();
        inputManager.showSoftInput(commentView, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * Opens the tag popup for the current image, inserting its record first in the same way as
     * showCommentDialog. Each Tag in both lists whose name the image already carries is marked
     * checked. Recent tags are listed first, then every other tag whose name is not among them.
     * For example, with recent tags [a, b] and all tags [a, b, c], the list reads a, b, c, and a
     * and b come from the recent list.
     */
    static void showTagDialog(FullImageScrollerActivity activity) {
        String imagePath = activity.pagerAdapter.getImagePath(activity.pager.getCurrentItem());
        // create the image record first if it is not stored yet
        if (SqlTools.getPhotoEntryByUri(activity.database, imagePath).isNew()) {
            RecordRow newInfo = new RecordRow();
            newInfo.createdMillis = activity.pagerAdapter.getDateTaken(activity.pager.getCurrentItem());
            newInfo.color = activity.pagerAdapter.getOrientation(activity.pager.getCurrentItem());
            newInfo.id = activity.pagerAdapter.getImageId(activity.pager.getCurrentItem());
            newInfo.name = imagePath;
            SqlTools.insertPhotoEntry(activity.database, newInfo);
        }
        List<Tag> allTags = SqlTools.getAllTags(activity.database);
        List<Tag> recentTags = SqlTools.getTopTags(activity.database);
        List imageTagNames = SqlTools.getTagNamesForUri(activity.database, imagePath);
        Log.d("FULL_IMAGE", "selectedTags count=" + imageTagNames.size());
        for (Tag tag : allTags) {
            if (imageTagNames.contains(tag.name)) {
                tag.checked = true;
            }
        }
        for (Tag tag : recentTags) {
            if (imageTagNames.contains(tag.name)) {
                tag.checked = true;
            }
        }
        activity.tagPopup = new TouchDismissDialog(activity);
        activity.tagPopup.setContentView(R.layout.timeline_detail_tag_popup);
        activity.getWindow().getAttributes().flags = 2052;
        ListView tagList = (ListView) activity.tagPopup.findViewById(R.id.list);
        TagPopupAdapter tagAdapter = new TagPopupAdapter(activity, activity.getBaseContext());
        tagAdapter.clear();
        // Cleared here so that only selections made in this popup are collected.
        activity.selectedTags.clear();
        for (int i = 0; i < recentTags.size(); i++) {
            tagAdapter.addTagItem(recentTags.get(i));
        }
        // then every remaining tag that is not already listed
        for (Tag tag : allTags) {
            boolean listed = false;
            // Names are compared with equals because the two query results hold separate Tag
            // objects, even for the same tag.
            for (Tag recentTag : recentTags) {
                if (recentTag.name.equals(tag.name)) {
                    listed = true;
                }
            }
            if (!listed) {
                tagAdapter.addTagItem(tag);
            }
        }
        tagList.setAdapter(tagAdapter);
        tagList.setDivider(null);
        // Item clicks go to TagItemClickListener. The manage and OK buttons get their touch
        // listeners after show().
        tagList.setOnItemClickListener(new TagItemClickListener(activity));
        Log.d("FULL_IMAGE", "isMultiTagEnabled=" + activity.multiTagEnabled);
        if (activity.multiTagEnabled) {
            activity.tagPopup.findViewById(R.id.ok).setVisibility(View.VISIBLE);
        }
        activity.tagPopup.show();
        ((Button) activity.tagPopup.findViewById(R.id.manage_tags))
                .setOnTouchListener(new TagManageTouchListener(activity));
        ((ImageButton) activity.tagPopup.findViewById(R.id.ok))
                .setOnTouchListener(new SoftInputTouchListener(activity));
    }

    /**
     * Asks for confirmation. Yes is handled by DeleteConfirmListener and no by NoOpClickListener,
     * each built with this activity.
     */
    static void showDeleteDialog(FullImageScrollerActivity activity) {
        new AlertDialog.Builder(activity).setIcon(android.R.drawable.ic_dialog_alert).setTitle(R.string.delete_picture)
                .setMessage(R.string.delete_picture_yn).setPositiveButton(R.string.yes, new DeleteConfirmListener(activity))
                .setNegativeButton(R.string.no, new NoOpClickListener(activity)).show();
    }

    /**
     * Records that an image was deleted so that onKeyDown can pass it back. It always returns
     * true.
     */
    static boolean markDeleted(FullImageScrollerActivity activity) {
        activity.deleted = true;
        return true;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Setup order matters here. The extras are read first, the database is opened before the first
     * comment and tag lookups, and the pager gets its adapter before the page-change listener is
     * attached.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.timeline_full_image_scroller);

        Bundle extras = getIntent().getExtras();

        // Without extras, every field keeps its default: position 0, all flags false, and the
        // strings null.
        if (extras != null) {
            position = extras.getInt("POSITION", 0);
            tagImages = extras.getBoolean("IS_TAG_IMAGES", false);
            tagName = extras.getString("TAG_NAME");
            singleImage = extras.getBoolean("IS_SINGLE_IMAGE", false);
            imageUri = extras.getString("IMAGE_URI");
            disableDelete = extras.getBoolean("DISABLE_DELETE", false);

            Log.d("FULL_IMAGE", "tagName=" + tagName);
        }

        SharedPreferences sharedPrefs = this.getSharedPreferences("froggymemories_preference", Context.MODE_PRIVATE);
        multiTagEnabled = sharedPrefs.getBoolean("PREF_ENABLED_MULTIPLE_TAGS",
                false);

        database = new DBAdaptor(this);
        database.open();

        pagerAdapter = new FullImagePagerAdapter(this,
                getSupportFragmentManager());

        pager = (ExtendedViewPager) findViewById(R.id.pager);
        pager.setAdapter(pagerAdapter);

        handler = new ScrollerTapListener(this);

        TextView tv = (TextView) findViewById(R.id.pictureTag);
        TextView comment = (TextView) findViewById(R.id.comments);
        tv.setText("");
        comment.setText("");
        // The listener gets the comment and tag TextViews so it can refill them whenever the page
        // changes.
        pager.setOnPageChangeListener(new PageChangeListener(this, comment, tv));

        // The texts are filled from page 0 here. The pager moves to position only in onResume.
        String imagePath = pagerAdapter.getImagePath(0);

        comment.setText(com.brasato.memories.database.SqlTools.getComments(
                        database, imagePath)
        );

        String tagsString = com.brasato.memories.database.SqlTools.getTagsString(
                database, imagePath);

        // An empty tags string shows the no_tag text instead of a blank label.
        if (tagsString.length() > 0) {
            tv.setText(tagsString);
        } else {
            tv.setText(getString(R.string.no_tag));
        }

        // Both menu animations last 200 ms and use fillAfter, so the strips keep their final alpha
        // once the animation ends.
        showMenuAnimation = new AlphaAnimation(0.0f, 1.0f);
        showMenuAnimation.setInterpolator(new AccelerateInterpolator());
        showMenuAnimation.setStartOffset(0);
        showMenuAnimation.setDuration(200);
        showMenuAnimation.setFillAfter(true);

        hideMenuAnimation = new AlphaAnimation(1.0f, 0.0f);
        hideMenuAnimation.setInterpolator(new AccelerateInterpolator());
        hideMenuAnimation.setStartOffset(0);
        hideMenuAnimation.setDuration(200);
        hideMenuAnimation.setFillAfter(true);

        LinearLayout commentLayout = (LinearLayout) findViewById(R.id.commentLayout);
        commentLayout.setVisibility(View.VISIBLE);
        // Waits 800 ms, then fades over 800 ms, so the controls are seen briefly at launch and
        // then hidden. One animation object drives both strips.
        Animation commentFadeOutAnimation = new AlphaAnimation(1.0f, 0.0f);
        commentFadeOutAnimation.setInterpolator(new LinearInterpolator());
        commentFadeOutAnimation.setStartOffset(800);
        commentFadeOutAnimation.setDuration(800);
        commentFadeOutAnimation.setFillAfter(true);

        LinearLayout menuLayout = (LinearLayout) findViewById(R.id.buttonMenu);

        commentLayout.startAnimation(commentFadeOutAnimation);
        menuLayout.startAnimation(commentFadeOutAnimation);
        // Matches the startup fade-out, so the first toggleControls call fades the controls in.
        controlsVisible = false;

        // Hidden buttons must not take taps. Only these five are disabled here, while btnOpen and
        // btnClose stay clickable.
        findViewById(R.id.btnShare).setClickable(false);
        findViewById(R.id.btnComments).setClickable(false);
        findViewById(R.id.btnTags).setClickable(false);
        findViewById(R.id.btnRotate).setClickable(false);
        findViewById(R.id.btnDelete).setClickable(false);

        ((ImageButton) findViewById(R.id.btnComments))
                .setOnTouchListener(new CommentTouchListener(this));

        ((ImageButton) findViewById(R.id.btnShare))
                .setOnTouchListener(new ShareTouchListener(this));

        ((ImageButton) findViewById(R.id.btnTags))
                .setOnTouchListener(new TagsTouchListener(this));

        ((ImageButton) findViewById(R.id.btnRotate))
                .setOnTouchListener(new RotateTouchListener(this));

        ((ImageButton) findViewById(R.id.btnDelete)).setOnTouchListener(new TrashTouchListener(this));
        // INVISIBLE keeps the delete button's space in the layout, so the other buttons do not
        // shift.
        if (disableDelete) {
            ((ImageButton) findViewById(R.id.btnDelete)).setVisibility(View.INVISIBLE);
        }
        ((ImageButton) findViewById(R.id.btnOpen)).setOnTouchListener(new OpenTouchListener(this));
        ((ImageButton) findViewById(R.id.btnClose)).setOnTouchListener(new CloseTouchListener(this));

    }

    @Override
    protected void onDestroy() {

        // Guarded because onResume may already have replaced the adaptor, and closing it twice is
        // avoided.
        if (database != null && database.isOpen()) {
            database.close();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // For back, the result intent carries the deleted flag with RESULT_OK before the activity
        // finishes. The key event is still passed to super afterwards.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            Intent intent = new Intent();
            intent.putExtra("DELETED", deleted);
            setResult(RESULT_OK, intent);
            finish();
            finish();
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {

        super.onResume();
        // Reopens the database if it was closed or never created, because the helpers query it as
        // soon as the screen is used.
        if (database == null || !database.isOpen()) {
            database = new DBAdaptor(this);
            database.open();
        }
        // Runs on every resume, so returning to this screen moves the pager back to the start
        // page.
        pager.setCurrentItem(position);
    }
}
