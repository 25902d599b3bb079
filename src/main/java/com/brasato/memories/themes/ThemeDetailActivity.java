/*
 * Lists one group's themes from the cached loader.xml and installs them on worker threads. install
 * and installAll reset the shared cancelled flag, show a cancelable progress dialog and start a
 * runnable. downloadTheme fetches a .dat archive from ThemeHelper.themeServer, writes it to the
 * themes folder and unpacks it, returning false when any step fails. Billing callbacks re-run
 * updateOwned, which decides whether the unlock and install-all buttons are usable, and then post
 * to statusHandler.
 */
package com.brasato.memories.themes;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import com.brasato.memories.AppConfig;
import com.brasato.memories.BaseActivity;
import com.brasato.memories.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.telmero.tools.NetworkUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import net.robotmedia.billing.a.d;
import net.robotmedia.billing.a_2;
import net.robotmedia.billing.k;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;

/**
 * The themes of one group (extras GROUP id, IS_PAID, GROUP_NAME): installs one theme or all of
 * them from the theme server, and unlocks a paid group.
 */
public class ThemeDetailActivity extends BaseActivity {

	public List themes = new ArrayList();
	public boolean isPaid;
	public boolean isOwned;
	public String groupName;
	private int groupId;
	public ImageLoader imageLoader;
	public DisplayImageOptions displayOptions;
	public ProgressDialog progressDialog;
	/**
	 * Cleared when an install starts and set by cancel; volatile so a write on one thread is seen
	 * by another, and downloadTheme reads it only after the archive is written, so a cancel during
	 * the transfer skips unpacking but leaves the .dat file on disk.
	 */
	public volatile boolean cancelled;
	public Handler statusHandler;
	public Handler updateHandler;
	private ThemeBillingObserver billingObserver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.themes_detail);
		// A missing GROUP extra gives 0, so readLoader then collects only the themes of a group
		// whose id is 0.
		groupId = getIntent().getIntExtra("GROUP", 0);
		isPaid = getIntent().getBooleanExtra("IS_PAID", false);
		groupName = getIntent().getStringExtra("GROUP_NAME");
		setupActionBar(false, true, false, true);
		actionBar.setTitle(R.string.themes);
		imageLoader = ThemeOverviewActivity.initImageLoader(this);
		displayOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
		statusHandler = new ThemeGridRefreshHandler(this);
		updateHandler = new ThemeDownloadHandler(this);
		billingObserver = new ThemeBillingObserver(this, this);
		a_2.a(billingObserver);
		findViewById(R.id.unlock).setOnClickListener(new ThemePurchaseClickListener(this));
		findViewById(R.id.close).setOnClickListener(new ThemeDetailClickListener(this));
		updateOwned();
		if (isPaid && !isOwned) {
			a_2.a(this);
		}
		// Only the themes list matters here, so a new, discarded list receives the groups; themes
		// must be filled before the adapter below is set.
		ThemeOverviewActivity.readLoader(this, new ArrayList(), groupId, themes);
		((ListView) findViewById(R.id.gridview)).setAdapter(new ThemeGridAdapter(this));
	}

	@Override
	protected void onDestroy() {
		a_2.b(billingObserver);
		super.onDestroy();
	}

	//a paid group shows the unlock button until it is bought
	private void updateOwned() {
		// With AppConfig.forceThemeReload set, the key "purchased" is checked instead of this
		// group's name.
		isOwned = ThemeOverviewActivity.isGroupPurchased(this, AppConfig.forceThemeReload ? "purchased" : groupName);
		findViewById(R.id.unlock).setVisibility(isPaid && !isOwned ? View.VISIBLE : View.GONE);
		// Example: isPaid true and isOwned false shows unlock and disables install-all; a free
		// group, or a bought one, hides unlock and enables install-all.
		findViewById(R.id.installAll).setEnabled(!isPaid || isOwned);
	}

	//true when the theme of this archive name is unpacked in the themes folder
	public boolean findIfInstalled(String filename) {
		// Example: "spring.dat" checks for the directory themes/.spring; the name must contain a
		// dot, since lastIndexOf gives -1 otherwise and substring throws.
		return new File(getExternalFilesDir(null), "themes/." + filename.substring(0, filename.lastIndexOf('.'))).isDirectory();
	}

	public void install(int position) {
		cancelled = false;
		progressDialog = ProgressDialog.show(this, getString(R.string.download), ((ThemeInfo) themes.get(position)).title, true, true,
				new ThemeDetailDismissCancelListener(this));
		new Thread(new ThemeItemInstallRunnable(this, position)).start();
	}

	//the install-all button (android:onClick)
	public void installAll(View view) {
		cancelled = false;
		progressDialog = ProgressDialog.show(this, getString(R.string.download), getString(R.string.install_all), true, true,
				new ThemeDetailCancelListener(this));
		new Thread(new ThemeInstallAllRunnable(this)).start();
	}

	//downloads <group>_<file>.dat into the themes folder and installs it; false when that fails
	public boolean downloadTheme(int index) {
		ThemeInfo info = (ThemeInfo) themes.get(index);
		// Example: groupName "Travel", fileName "beach" and groupId 3 give "Travel_beach.dat",
		// fetched from themeServer + "/android/themes/3/Travel_beach.dat".
		String filename = info.groupName + "_" + info.fileName + ".dat";
		File themesDir = new File(getExternalFilesDir(null), "themes");
		themesDir.mkdirs();
		HttpResponse resp = NetworkUtils.executeHttpGet(ThemeHelper.themeServer + "/android/themes/" + info.groupId + "/" + filename);
		// No file is created when there is no response or the status is anything but 200.
		if (resp == null || resp.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
			return false;
		}
		try {
			OutputStream out = new FileOutputStream(new File(themesDir, filename));
			try {
				resp.getEntity().writeTo(out);
			} finally {
				out.close();
			}
		} catch (IOException e) {
			Log.e("THEME_DETAILS", "download of " + filename + " failed: " + e.getMessage());
			return false;
		}
		// isPaid is passed on to unpackTheme, and a cancel returns false without unpacking.
		return !cancelled && new ThemeHelper(this).unpackTheme(themesDir, filename, isPaid);
	}

	public void close() {
		finish();
	}

	//the dialog is gone, so the download handler shows no result
	public void cancel() {
		cancelled = true;
		progressDialog = null;
	}

	public void onPurchaseStateChanged3(String productId, d purchaseState) {
		findViewById(R.id.main_purchase_info).setVisibility(View.GONE);
		// The failure notice is shown only when the state is d.CANCELLED; any other state hides
		// it.
		findViewById(R.id.purchaseFailed).setVisibility(purchaseState == d.CANCELLED ? View.VISIBLE : View.GONE);
		findViewById(R.id.unlock).setEnabled(true);
		updateOwned();
		// Sends empty message 0 to statusHandler after isOwned has been refreshed, so whatever it
		// redraws sees the new ownership.
		statusHandler.sendEmptyMessage(0);
	}

	public void onRequestPurchaseResponse3(String productId, k response) {
		// Only a response other than k.RESULT_OK touches the views here; the success path is left
		// to onPurchaseStateChanged3.
		if (response != k.RESULT_OK) {
			findViewById(R.id.main_purchase_info).setVisibility(View.GONE);
			findViewById(R.id.purchaseFailed).setVisibility(View.VISIBLE);
			findViewById(R.id.unlock).setEnabled(true);
		}
	}

	public void onBillingSupportChecked(boolean supported) {
		findViewById(R.id.unlock).setEnabled(supported);
	}
}
