/*
 * Handles a tap in the widget's tag list. It stores the tapped tag id for the widget, records the
 * widget id and lets the screen finish. It then broadcasts the update action that MediumWidget
 * answers by redrawing its widgets.
 */
package com.brasato.memories.widget;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.telmero.widget.WidgetConfigureActivity;

final class TagItemClickListener implements AdapterView.OnItemClickListener
{
	final WidgetTagConfigure configure;

	TagItemClickListener(final WidgetTagConfigure configure)
	{
		this.configure = configure;
	}

	@Override
	public final void onItemClick(AdapterView< ? > parent, View view, int position, long id)
	{
		// id is the row's _id, which the configuration query takes from the tag's ID column.
		Log.d("TAG_CONFIGURE", "pos=" + position + " TAGID=" + id);
		// store ID for widget
		this.configure.saveWidgetLong("PREF_WIDGET_TAG_ID", id);
		WidgetConfigureActivity.saveWidgetId(this.configure.widgetId, this.configure.getBaseContext());

		this.configure.updateWidgetAndFinish();

		final Intent updateIntent = new Intent("com.brasato.memories.INTENT_WIDGET_UPDATE_ACTION");
		this.configure.getBaseContext().sendBroadcast(updateIntent);
	}
}
