package com.telmero.widget;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup.LayoutParams;

/**
 * Base of a home-screen widget's configuration screen. The widget host starts it with the new
 * widget's id (EXTRA_APPWIDGET_ID); the widget's values are kept in the preferences file
 * "lib_widget_preferences" under a prefix followed by the widget id.
 */
public class WidgetConfigureActivity extends Activity {

	private static final String PREFERENCES = "lib_widget_preferences";

	/** The id of the widget being configured. */
	public int widgetId = AppWidgetManager.INVALID_APPWIDGET_ID;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			widgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
		}
	}

	/** Sizes the window for a medium widget's configuration: the full width, the content's height. */
	public void applyMediumLayout() {
		getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
	}

	/** Stores a value for this widget under prefix + widgetId. */
	public void saveWidgetLong(String prefix, long value) {
		getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit().putLong(prefix + widgetId, value).commit();
	}

	/** Tells the widget host that the widget is configured and closes the screen. */
	public void updateWidgetAndFinish() {
		Intent result = new Intent();
		result.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
		setResult(RESULT_OK, result);
		finish();
	}

	/** Records a configured widget. */
	public static void saveWidgetId(int widgetId, Context context) {
		context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit().putInt("WIDGET_ID" + widgetId, widgetId).commit();
	}

	/** Forgets a deleted widget. */
	public static void removeWidgetId(int widgetId, Context context) {
		context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit().remove("WIDGET_ID" + widgetId).commit();
	}
}
