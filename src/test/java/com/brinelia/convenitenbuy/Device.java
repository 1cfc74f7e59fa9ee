package com.brinelia.convenitenbuy;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The device the app runs on, for the start command and the tests: where it stands (the last known locations
 * that Android's LocationManager gives) and the address that Android's Geocoder gives for it. Robolectric's
 * own Geocoder answers with nothing, so {@link DeviceGeocoder} (a shadow given in @Config) answers with the
 * address set here.
 */
public final class Device {

	private static final List<Address> ADDRESS = new ArrayList<Address>();

	private Device() {
	}

	/**
	 * Puts the device at a place: a fix at lat/lng from GPS and from the network alike (of the same time, so
	 * that a locator asking both keeps the GPS one), and the address of it.
	 */
	public static void standAt(Application app, double lat, double lng, String province, String city, String district,
			String street) {
		// Granted so that the app's location permission checks pass.
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
				Manifest.permission.ACCESS_COARSE_LOCATION);
		LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		// Both fixes share one time, so neither looks newer than the other.
		long now = System.currentTimeMillis();
		for (String provider : new String[] {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
			Location fix = new Location(provider);
			fix.setLatitude(lat);
			fix.setLongitude(lng);
			fix.setAccuracy(20f);
			fix.setTime(now);
			// A disabled provider is not asked, so both are turned on.
			shadowOf(lm).setProviderEnabled(provider, true);
			shadowOf(lm).setLastKnownLocation(provider, fix);
		}
		Address a = new Address(Locale.CHINA);
		a.setLatitude(lat);
		a.setLongitude(lng);
		a.setAdminArea(province);
		a.setLocality(city);
		a.setSubLocality(district);
		a.setThoroughfare(street);
		a.setAddressLine(0, province + city + district + street);
		// Same lock as getFromLocation, which may be called from another thread than the test.
		synchronized (ADDRESS) {
			ADDRESS.clear();
			ADDRESS.add(a);
		}
	}

	/** The device's geocoder: the address set by {@link #standAt} (none before). */
	@Implements(Geocoder.class)
	public static class DeviceGeocoder {

		@Implementation
		protected static boolean isPresent() {
			// True, so the app treats the geocoder as available and asks it.
			return true;
		}

		@Implementation
		protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
			synchronized (ADDRESS) {
				// A copy, so a later standAt does not change a list already handed out; maxResults
				// is not applied.
				return new ArrayList<Address>(ADDRESS);
			}
		}
	}
}
