// Stand-in for Google Maps v1 (com.google.android.maps), which no registry serves: only what
// the app's GUI.MapView calls. See README.
package com.google.android.maps;

/**
 * A point on the map in microdegrees.
 */
public class GeoPoint {
	final int latitudeE6;
	final int longitudeE6;

	public GeoPoint(int latitudeE6, int longitudeE6) {
		this.latitudeE6 = latitudeE6;
		this.longitudeE6 = longitudeE6;
	}
}
