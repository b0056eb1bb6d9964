// Stand-in for Google Maps v1 (com.google.android.maps), which no registry serves: a plain view
// with only what the app's GUI.MapView calls. It draws no map tiles. See README.
package com.google.android.maps;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;

/**
 * The whole world laid out on the view's area (longitude across, latitude down).
 */
public class MapView extends View {

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public Projection getProjection() {
		return new Projection() {
			@Override
			public Point toPixels(GeoPoint in, Point out) {
				if (out == null) {
					out = new Point();
				}
				out.x = (int) ((in.longitudeE6 / 1E6 + 180) / 360 * getWidth());
				out.y = (int) ((90 - in.latitudeE6 / 1E6) / 180 * getHeight());
				return out;
			}
		};
	}
}
