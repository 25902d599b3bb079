/*
 * Holds four link URIs plus a built-in store URI. bindLinks attaches a UriLaunchTouchListener to
 * each of five RelativeLayouts that it finds by id in the given activity, and touching a row then
 * opens its URI.
 */
package com.telmero.ui;

import android.app.Activity;
import android.content.Context;
import android.widget.RelativeLayout;

import com.telmero.R;

public final class MoreAppsLinks {
	private String marketUrl = "market://details?id=com.example.app";
	private String primaryUrl;
	private String secondaryUrl;
	private String tertiaryUrl;
	private String quaternaryUrl;
	
	public MoreAppsLinks(String primaryUrl, String secondaryUrl,
			String tertiaryUrl, String quaternaryUrl) {
		super();
		this.primaryUrl = primaryUrl;
		this.secondaryUrl = secondaryUrl;
		this.tertiaryUrl = tertiaryUrl;
		this.quaternaryUrl = quaternaryUrl;
	}
	
	private void bindLink(Context context, RelativeLayout link, String uri) {
		link.setOnTouchListener(new UriLaunchTouchListener(this, link, uri, context));
	}
	
	/**
	 * All five ids must exist in the activity's current layout, because bindLink calls
	 * setOnTouchListener on each lookup result directly.
	 */
	public final void bindLinks(final Activity context){
		RelativeLayout primaryLink = (RelativeLayout)context.findViewById(R.id.primaryLink);
		RelativeLayout tertiaryLink = (RelativeLayout)context.findViewById(R.id.tertiaryLink);
		RelativeLayout secondaryLink = (RelativeLayout)context.findViewById(R.id.secondaryLink);
		RelativeLayout quaternaryLink = (RelativeLayout)context.findViewById(R.id.quaternaryLink);
		RelativeLayout marketLink = (RelativeLayout)context.findViewById(R.id.marketLink);
		
		bindLink(context, primaryLink, primaryUrl);
		bindLink(context, tertiaryLink, tertiaryUrl);
		bindLink(context, secondaryLink, secondaryUrl);
		bindLink(context, quaternaryLink, quaternaryUrl);
		bindLink(context, marketLink, marketUrl);
	}
}
