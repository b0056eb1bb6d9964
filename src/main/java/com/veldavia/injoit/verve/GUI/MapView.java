/*
 * Shows a location screen titled VERVE LOCATION, whose content is inflated from the map layout.
 * MapOverlay draws a marker bitmap at a fixed GeoPoint on a Google Maps MapView and converts that
 * point to screen pixels on every draw.
 */
package com.veldavia.injoit.verve.GUI;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Point;
import android.view.LayoutInflater;
import android.view.View;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.Overlay;
import com.veldavia.injoit.verve.R;
import com.veldavia.injoit.verve.Verve;

public class MapView extends CommonView {
	
	private final View mView;
	private final Context mContext;
    private final View mParentView;

	public MapView(Context context, View v) {
    	super(context, true, false);
    	
    	mContext = context;
        mParentView = v;    	
        
        setTopBarText("VERVE LOCATION");
        
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mView = inflater.inflate(R.layout.map_view, null);
		
		setContent(mView);
    }
	
    public class MapOverlay extends Overlay
    {
    	private final GeoPoint   mPoint;
    	
        public MapOverlay(GeoPoint aPoint)
        {
            mPoint = aPoint;
        }
        
        @Override
        public void draw(Canvas aCanvas, com.google.android.maps.MapView aMapView, boolean shadow)
        {
            super.draw(aCanvas, aMapView, shadow);                   

            //---translate the GeoPoint to screen pixels---
            Point screenPts = new Point();
            aMapView.getProjection().toPixels(mPoint, screenPts);

            // The bitmap's top-left corner is drawn 16 pixels left of and 32 pixels above the
            // point, so the bitmap pixel at (16, 32) lands on the location. The bitmap is decoded
            // from resources on every draw call.
            Bitmap bmp = BitmapFactory.decodeResource(Verve.mainActivity.getResources(), R.drawable.blue_marker);    
            aCanvas.drawBitmap(bmp, screenPts.x - 16, screenPts.y - 32, null);         
        }         
    }
	
}
