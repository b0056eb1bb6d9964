// Stand-in for Google Maps v1 (com.google.android.maps), which no registry serves: only what
// the app's GUI.MapView calls. See README.
package com.google.android.maps;

import android.graphics.Canvas;

/**
 * Something drawn over a map; subclasses draw themselves.
 */
public abstract class Overlay {
	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
	}
}
