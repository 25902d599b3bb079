/*
 * Lists the theme groups. onCreate shows a non-cancelable progress dialog and starts a
 * ThemeDownloadRunnable thread; loadGroups parses the cached themes/loader.xml through readLoader
 * and sets a ThemeAdapter and ThemeGroupClickListener on the list. readLoader, initImageLoader and
 * isGroupPurchased are static and also used by ThemeDetailActivity, which reads the same file for
 * one group's themes.
 */
package com.brasato.memories.themes;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.brasato.memories.BaseActivity;
import com.brasato.memories.R;
import com.brasato.memories.utils.ImageUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * The theme catalogue: fetches loader.xml from the theme server on its own thread (the cached copy
 * serves when that fails) and lists the theme groups; a tap opens the group.
 */
public class ThemeOverviewActivity extends BaseActivity {

	public List groups = new ArrayList();
	public ImageLoader imageLoader;
	public DisplayImageOptions displayOptions;
	public ProgressDialog progressDialog;
	/**
	 * Created at field initialisation, on the thread building the activity, so runnables posted to
	 * it run on that thread.
	 */
	public Handler handler = new Handler();
	public Runnable refreshRunnable = new ThemeOverviewUpdateRunnable(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.themes_overview);
		setupActionBar(false, true, false, true);
		actionBar.setTitle(R.string.themes);
		imageLoader = initImageLoader(this);
		displayOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
		progressDialog = ProgressDialog.show(this, null, getString(R.string.loading_themes), true);
		new Thread(new ThemeDownloadRunnable(this)).start();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// a group may have been bought on the detail screen
		BaseAdapter adapter = (BaseAdapter) ((ListView) findViewById(R.id.list)).getAdapter();
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	static ImageLoader initImageLoader(Context context) {
		ImageLoader loader = ImageLoader.getInstance();
		// ImageLoader is a process-wide singleton, so it is initialised only once, with the
		// application context rather than this activity.
		if (!loader.isInited()) {
			loader.init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
		}
		return loader;
	}

	//true when a PURCHASED transaction's product id ends in .<key>
	public static boolean isGroupPurchased(Context context, String key) {
		return new ThemeHelper(context).isPurchased(key);
	}

	//lists the groups of the cached loader.xml
	public void loadGroups() {
		groups.clear();
		// groupId -1 with a null themes list asks for groups only; the themes list is touched only
		// when a group's id equals groupId.
		readLoader(this, groups, -1, null);
		ListView list = (ListView) findViewById(R.id.list);
		list.setAdapter(new ThemeAdapter(this));
		list.setOnItemClickListener(new ThemeGroupClickListener(this));
	}

	/**
	 * Reads the cached loader.xml: each <group id name paid> into groups, and the <theme file>
	 * entries of the group groupId into themes. Titles and descriptions are in title-<lang> and
	 * description-<lang> elements.
	 */
	static void readLoader(Context context, List groups, int groupId, List themes) {
		// Example: language code "de" makes the parser look for title-de and description-de
		// elements.
		String lang = ImageUtils.getLanguageCode();
		try {
			InputStream in = new FileInputStream(new File(context.getExternalFilesDir(null), "themes/loader.xml"));
			XmlPullParser xpp = XmlPullParserFactory.newInstance().newPullParser();
			xpp.setInput(in, "UTF-8");
			ThemeGroupInfo group = null;
			ThemeInfo theme = null;
			boolean inTheme = false;
			for (int event = xpp.getEventType(); event != XmlPullParser.END_DOCUMENT; event = xpp.next()) {
				// Checked before the START_TAG filter so that after </theme> the next title or
				// description goes to the group again.
				if (event == XmlPullParser.END_TAG && xpp.getName().equals("theme")) {
					inTheme = false;
					theme = null;
				}
				if (event != XmlPullParser.START_TAG) {
					continue;
				}
				String tag = xpp.getName();
				if (tag.equals("group")) {
					group = new ThemeGroupInfo();
					// Position in the list being filled; for example, the third group read into an
					// empty list gets 2.
					group.index = groups.size();
					// The id attribute must be an integer; a NumberFormatException is not caught
					// by the handlers below.
					group.id = Integer.parseInt(xpp.getAttributeValue(null, "id"));
					group.title = xpp.getAttributeValue(null, "name");
					// purchased holds the group's paid attribute; parseBoolean gives true only for
					// "true" in any case, and false when the attribute is missing.
					group.purchased = Boolean.parseBoolean(xpp.getAttributeValue(null, "paid"));
					groups.add(group);
				} else if (tag.equals("theme")) {
					inTheme = true;
					// Every theme of the group is counted, including those not collected into
					// themes.
					group.themeCount++;
					if (group.id == groupId) {
						theme = new ThemeInfo();
						theme.groupId = group.id;
						theme.groupName = group.title;
						theme.fileName = xpp.getAttributeValue(null, "file");
						themes.add(theme);
					}
				} else if (tag.equals("title-" + lang)) {
					// nextText reads the element's text and moves the parser to its end tag.
					String text = xpp.nextText();
					if (!inTheme) {
						group.displayTitle = text;
					} else if (theme != null) {
						theme.title = text;
					}
				} else if (tag.equals("description-" + lang)) {
					String text = xpp.nextText();
					if (!inTheme) {
						group.description = text;
					} else if (theme != null) {
						theme.description = text;
					}
				}
			}
			in.close();
		} catch (IOException e) {
			// A parse or read error only logs; the lists keep the entries added before it.
			Log.e("THEME_OVERVIEW", e.getMessage());
		} catch (XmlPullParserException e) {
			Log.e("THEME_OVERVIEW", e.getMessage());
		}
	}
}
