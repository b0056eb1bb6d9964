// Stand-in for Google Maps v1 (com.google.android.maps), which no registry serves: only what
// the app's GUI.MapView calls. See README.
package com.google.android.maps;

import android.graphics.Point;

/**
 * Turns map points into screen pixels.
 */
public interface Projection {
	Point toPixels(GeoPoint in, Point out);
}
