/*
 * Background task that unpacks the bundled core_purple.dat theme into a themes folder under the
 * app's external files directory. It then calls ThemeHelper.downloadLoader and finally syncs media
 * with the database through ImageUtils, returning no result.
 */
package com.brasato.memories.preferences;

import android.os.AsyncTask;
import android.util.Log;

import com.brasato.memories.themes.ThemeHelper;
import com.brasato.memories.utils.ImageUtils;

import java.io.File;
import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;
import org.xmlpull.v1.XmlPullParserException;

final class ThemeRescanTask extends AsyncTask<Void, Integer, Void> {
  final PreferencesActivity activity;

  ThemeRescanTask(PreferencesActivity activity)
  {
    this.activity = activity;
  }

  @Override
  protected final Void doInBackground(Void... args)
  {
    Log.d("BOOTSTRAP", "rescanThemeDatabase");
    File themesDir = new File(activity.getExternalFilesDir(null), "themes");
    ThemeHelper th = new ThemeHelper(activity.getBaseContext());
    th.unpackTheme(themesDir, "core_purple.dat", false);
    // Exceptions from downloadLoader are only printed, so the media sync below still runs after a
    // failed download.
    try {
      ThemeHelper.downloadLoader(activity.getBaseContext());
    } catch (IOException e) {
      e.printStackTrace();
    } catch (ParserConfigurationException e) {
      e.printStackTrace();
    } catch (SAXException e) {
      e.printStackTrace();
    } catch (XmlPullParserException e) {
      e.printStackTrace();
    }

    ImageUtils.syncMediaWithDatabase(activity.getBaseContext());

    return null;
  }
}
