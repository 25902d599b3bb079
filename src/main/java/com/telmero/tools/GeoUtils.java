package com.telmero.tools;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.util.Log;

import java.io.IOException;
import java.util.List;

/**
 * Position helpers: EXIF coordinates to degrees and a position to the address the device's
 * geocoder gives.
 */
public final class GeoUtils {

	/** Degrees of an EXIF position "d/1,m/1,s/100" (three rationals: degrees, minutes, seconds). */
	public static double parseCoordinate(String exifDms) {
		String[] parts = exifDms.split(",");
		double result = 0;
		double unit = 1;
		for (String part : parts) {
			String[] fraction = part.trim().split("/");
			double value = Double.parseDouble(fraction[0]);
			if (fraction.length > 1) {
				value /= Double.parseDouble(fraction[1]);
			}
			result += value / unit;
			unit *= 60;
		}
		return result;
	}

	/**
	 * The first address the geocoder finds for the position, its lines joined with ", "; an empty
	 * string when it finds none or cannot be reached.
	 */
	public static String getAddressFromLocation(Context context, double latitude, double longitude) {
		StringBuilder text = new StringBuilder();
		try {
			List<Address> addresses = new Geocoder(context).getFromLocation(latitude, longitude, 1);
			if (addresses != null && !addresses.isEmpty()) {
				Address address = addresses.get(0);
				for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
					if (text.length() > 0) {
						text.append(", ");
					}
					text.append(address.getAddressLine(i));
				}
			}
		} catch (IOException e) {
			Log.w("GeoUtils", "geocoder: " + e.getMessage());
		}
		return text.toString();
	}
}
