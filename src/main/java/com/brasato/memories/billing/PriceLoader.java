/*
 * Reads R.xml.prices into a map from each item element's first attribute to its second attribute
 * as a float. loadPrices logs and swallows IO and parse errors, returning whatever was stored
 * before the failure, which may be an empty map.
 */
package com.brasato.memories.billing;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.util.Log;

import com.brasato.memories.R;

import java.io.IOException;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class PriceLoader {
	
	public static HashMap loadPrices(Context c) {
		HashMap result = new HashMap();
		try {
			PriceLoader.parsePrices(c, result);
		} catch (IOException e) {
			Log.e("BILLING_", e.getMessage());
		} catch (XmlPullParserException e) {
			Log.e("BILLING_", e.getMessage());
		}
		
		return result;
	}
	
    private static void parsePrices(Context c, HashMap result) throws IOException, XmlPullParserException {
        XmlResourceParser xpp = c.getResources().getXml(R.xml.prices);
        try {
            xpp.next();
            int eventType = xpp.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
             if(eventType == XmlPullParser.START_TAG) {
                 if (xpp.getName().equals("item")) {
                    // Attributes are read by position, not by name: index 0 is the key and index 1
                    // is the price, which defaults to 2.99 when it cannot be read as a float. A
                    // later item with the same key replaces the earlier one.
                    result.put(xpp.getAttributeValue(0), xpp.getAttributeFloatValue(1, 2.99f));
                 }
             }
             eventType = xpp.next();
            }
        } finally {
            // Closes the resource parser even when parsing throws.
            xpp.close();
        }
    }

}
