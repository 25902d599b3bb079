/*
 * Home-screen widget provider that shows a tag's name and two buttons. One button opens
 * CameraCaptureActivity for the widget's tag and the other launches StartActivity. Each widget's
 * tag id lives in the "lib_widget_preferences" store under "PREF_WIDGET_TAG_ID" followed by the
 * widget id, and a widget with no stored id is left undrawn. Widgets are redrawn on the system's
 * onUpdate and on the app's INTENT_WIDGET_UPDATE_ACTION broadcast, which refreshes every widget of
 * this provider. onDeleted removes the stored id.
 */
package com.brasato.memories.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.RemoteViews;

import com.telmero.widget.WidgetConfigureActivity;
import com.brasato.memories.R;
import com.brasato.memories.StartActivity;
import com.brasato.memories.database.DBAdaptor;
import com.brasato.memories.database.SqlTools;
import com.brasato.memories.database.Tag;

public class MediumWidget extends AppWidgetProvider
{

	/**
	 * Returns -1 when no id is stored; widget 7, for example, reads the key "PREF_WIDGET_TAG_ID7".
	 */
	private static Long loadTagId(final String prefix, final int appWidgetId, final Context context)
	{
		final SharedPreferences prefs = context.getSharedPreferences("lib_widget_preferences",
			Context.MODE_PRIVATE);
		return prefs.getLong(prefix + appWidgetId, -1L);
	}

	private static void updateWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId, long tagId)
	{
		Log.d("FROGGY_WIDGET", "Medium Widget started using Widget ID=" + appWidgetId + " TAG=" + tagId);
		RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_medium_widget);

		// go straight to camera
		Intent intent = new Intent(context, CameraCaptureActivity.class);
		intent.putExtra("TAG_ID", tagId);
		// FLAG_CANCEL_CURRENT drops any earlier matching PendingIntent, so the TAG_ID extra just
		// set is the one that gets delivered; the widget id as request code keeps each widget's own.
		PendingIntent cameraPendingIntent = PendingIntent.getActivity(context, appWidgetId, intent,
			PendingIntent.FLAG_CANCEL_CURRENT);
		views.setOnClickPendingIntent(R.id.camera, cameraPendingIntent);

		// launch the app
		Intent launchAppIntent = new Intent(context, StartActivity.class);
		// The launch intent carries no extras, so every widget can share one PendingIntent with
		// request code 0.
		PendingIntent launchAppPendingIntent = PendingIntent.getActivity(context, 0, launchAppIntent, 0);
		views.setOnClickPendingIntent(R.id.launchApp, launchAppPendingIntent);

		DBAdaptor dbAdaptor = new DBAdaptor(context);
		dbAdaptor.open();
		// The tag is read again on each redraw, so a renamed tag shows its current name.
		Tag tag = SqlTools.getTag(dbAdaptor, tagId);
		dbAdaptor.close();
		views.setTextViewText(R.id.textTag, tag.name);
		// Replaces the widget's whole view with the freshly built RemoteViews.
		appWidgetManager.updateAppWidget(appWidgetId, views);
	}

	@Override
	public void onDeleted(final Context context, final int[] appWidgetIds)
	{
		super.onDeleted(context, appWidgetIds);

		final SharedPreferences appPrefs = context.getSharedPreferences("lib_widget_preferences",
			Context.MODE_PRIVATE);
		final SharedPreferences.Editor editor = appPrefs.edit();

		for (int appWidgetId : appWidgetIds)
		{
			Log.d("FROGGY_WIDGET", "onDeleted() appWidgetId=" + appWidgetId);

			// Same key pattern that loadTagId reads, so a deleted widget's tag id is dropped.
			editor.remove("PREF_WIDGET_TAG_ID" + appWidgetId);

			// also remove the stored widget id
			WidgetConfigureActivity.removeWidgetId(appWidgetId, context);
		}

		// A single commit after the loop writes all the removals together.
		editor.commit();
	}

	@Override
	public void onDisabled(final Context context)
	{
		super.onDisabled(context);
	}

	@Override
	public void onEnabled(final Context context)
	{
		super.onEnabled(context);
	}

	@Override
	public void onReceive(final Context context, final Intent intent)
	{
		super.onReceive(context, intent);
		// TagItemClickListener sends this action after a tag is picked.
		if ("com.brasato.memories.INTENT_WIDGET_UPDATE_ACTION".equals(intent.getAction()))
		{
			Log.d("FROGGY_WIDGET", "MediumWidget onReceive via intent called");

			final ComponentName thisAppWidgetComponentName = new ComponentName(context.getPackageName(), getClass()
				.getName());
			final AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
			// Returns only the widget ids bound to this provider class.
			final int[] appWidgetIds = appWidgetManager.getAppWidgetIds(thisAppWidgetComponentName);
			for (int widgetId : appWidgetIds)
			{
				long myTagId = loadTagId("PREF_WIDGET_TAG_ID", widgetId, context);
				// Ids of 0 or below, including the -1 default, are skipped.
				if (myTagId > 0)
				{
					updateWidget(context, appWidgetManager, widgetId, myTagId);
				}
			}
		}
	}

	@Override
	public void onUpdate(final Context context, final AppWidgetManager appWidgetManager, final int[] appWidgetIds)
	{
		Log.d("FROGGY_WIDGET", "MediumWidget onUpdate via intent called");

		for (int appWidgetId : appWidgetIds)
		{
			long tagId = loadTagId("PREF_WIDGET_TAG_ID", appWidgetId, context);
			if (tagId > 0)
			{
				updateWidget(context, appWidgetManager, appWidgetId, tagId);
			}
		}
		super.onUpdate(context, appWidgetManager, appWidgetIds);
	}

}
