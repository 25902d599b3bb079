package com.brasato.memories;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.View;

import com.telmero.sound.SoundPlayer;
import com.telmero.ui.ActionBar;
import com.telmero.ui.quickaction.QuickAction;

import java.security.MessageDigest;

/**
 * Base of the app's screens: the action bar at the top of each layout, its filter popup and the
 * click sound of pressed buttons.
 */
public class BaseActivity extends Activity {

	public ActionBar actionBar;

	/** The popup that the action bar's extra item (or a long press) shows. */
	public QuickAction filterHelper;

	/** Index of the extra item among the action bar's items. */
	public int extraItemCount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SoundPlayer.initialize(this);
	}

	/**
	 * Binds the layout's action bar: the icon (a tap on it or the title goes home), the back
	 * button, the extra item that shows filterHelper, and the title.
	 */
	protected void setupActionBar(boolean showIcon, boolean showBack, boolean showExtraItem, boolean showTitle) {
		actionBar = (ActionBar) findViewById(R.id.actionBar);
		if (showIcon) {
			actionBar.findViewById(R.id.action_bar_icon).setVisibility(View.VISIBLE);
			actionBar.setActionClickListener(new ActionBarClickListener(this, true));
		}
		if (showBack) {
			View back = actionBar.findViewById(R.id.action_bar_nav_button);
			back.setVisibility(View.VISIBLE);
			back.setOnClickListener(new ActionBarClickListener(this, false));
		}
		if (showExtraItem) {
			extraItemCount = 0;
			actionBar.addItem(new FilterItemBinder(this), extraItemCount);
		}
		actionBar.findViewById(R.id.action_bar_title).setVisibility(showTitle ? View.VISIBLE : View.GONE);
	}

	/** Plays the click sound for a pressed button. */
	public static void onButtonPressed() {
		if (SoundPlayer.getSoundId("buttonClick") != null) {
			SoundPlayer.getInstance().play("buttonClick");
		}
	}

	/**
	 * Compares the MD5 digest of the app's signing certificate (Base64 without padding) with the
	 * given one. An unsigned or unreadable package fails.
	 */
	protected boolean checkSignature(String digest) {
		try {
			PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
			if (info.signatures != null) {
				for (Signature signature : info.signatures) {
					byte[] md5 = MessageDigest.getInstance("MD5").digest(signature.toByteArray());
					if (digest.equals(Base64.encodeToString(md5, Base64.NO_PADDING | Base64.NO_WRAP))) {
						return true;
					}
				}
			}
		} catch (Exception e) {
			Log.e("BaseActivity", "signature check: " + e.getMessage());
		}
		return false;
	}
}
