package host;

import android.location.Address;
import android.location.Geocoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.util.ArrayList;
import java.util.List;

/**
 * The device's geocoding service, for the start command and the tests: every position is answered
 * with the addresses put in {@link #addresses} (none after each test). Named in
 * robolectric.properties, so every Geocoder the app makes asks it.
 */
@Implements(Geocoder.class)
public class GeocoderHost {

	public static List<Address> addresses = new ArrayList<Address>();

	@Implementation
	protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
		return new ArrayList<Address>(addresses.subList(0, Math.min(maxResults, addresses.size())));
	}

	@Resetter
	public static void reset() {
		addresses = new ArrayList<Address>();
	}
}
