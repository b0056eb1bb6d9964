/*
 * Shows one portfolio image as a gallery page, with pinch and double-tap zoom. The constructor
 * uses the cached image when the portfolio already holds this index. Otherwise it shows a progress
 * bar and downloads the item in the background, retrying once. stretchImage fits the image to the
 * screen below the bars and keeps that fit in savedMatrix, which the zoom code scales from.
 * onTouch updates matrix, mode and totalScale on each event and forwards the event to the owning
 * gallery unless the image is being panned while zoomed or pinched, so an unzoomed image still
 * swipes between pages.
 */
package com.veldavia.injoit.verve.GUI;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.os.AsyncTask;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.veldavia.injoit.verve.Data;
import com.veldavia.injoit.verve.Loader;
import com.veldavia.injoit.verve.PortfolioData;
import com.veldavia.injoit.verve.R;
import com.veldavia.injoit.verve.helpers.Cache;

public class ArtistPortfolioItem extends LinearLayout implements View.OnTouchListener {
	
    // These matrices will be used to scale points of the image
    Matrix matrix;
    /**
     * Fit-to-screen matrix from stretchImage; double-tap and pinch zoom restart from it, which
     * drops any earlier pan.
     */
    Matrix savedMatrix;
    
    // The 3 states (events) which the user is trying to perform
    static final int NONE = 0;
    static final int DRAG = 1;
    static final int ZOOM = 2;
    /**
     * DRAG is set on a single touch down, ZOOM once a second finger lands more than 10 px away,
     * and NONE when any finger lifts.
     */
    int mode = NONE;
    
    // these PointF objects are used to record the point(s) the user is touching
    PointF start;
    PointF mid;
    /**
     * Finger spacing at the previous zoom step; it stays above 10 px while in ZOOM mode, so the
     * scale ratio never divides by a tiny distance.
     */
    float oldDist;
    /**
     * Zoom relative to the fitted image; 1 means fitted, and pinching never takes it below 1.
     */
    float totalScale;
    
    private DownloadTask loadingTask;
	private final View artistPortfolioItemView;
	private final ProgressBar pb;
	private final ImageView img;
	private final Context ctx;
    private final int artistDataIndex;
	private final int portfolioItemIndex;
	
	/**
	 * Time of the previous touch down; it starts at 0, so the first tap is never taken as a double
	 * tap.
	 */
	private long lastActionDownTime;
	/**
	 * Gallery that receives the touch events this view does not keep.
	 */
	Gallery gallery;

    //-----------------------------------------------------
    // Default set image to imageview and centered position
    //-----------------------------------------------------
    public ArtistPortfolioItem(Context context, int artistDataItemIndex, int portfolioDataItemIndex, Gallery gallery){
		super(context);
		
		ctx = context;
		artistDataIndex = artistDataItemIndex;
		portfolioItemIndex = portfolioDataItemIndex;
		this.gallery = gallery;
		
		matrix = new Matrix();
        savedMatrix = new Matrix();
        mid = new PointF();
        start = new PointF();
        totalScale = 1.f;
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		artistPortfolioItemView = inflater.inflate(R.layout.artist_portfolio_item, null);
		img = (ImageView)artistPortfolioItemView.findViewById(R.id.PortfolioItemImage);
		img.setOnTouchListener(this);
		pb = (ProgressBar)artistPortfolioItemView.findViewById(R.id.PortfolioItemProgress);
		
		Cache portfolio = Data.artistsItems.get(artistDataIndex).portfolio;
		// A cached image is shown at once; otherwise the download task fills it in.
		if (portfolio.containsKey(portfolioItemIndex)) {
			PortfolioData pd = (PortfolioData)Data.artistsItems.get(artistDataIndex).portfolio.get(portfolioItemIndex);
			img.setImageBitmap(pd.image);
			img.setVisibility(View.VISIBLE);
			stretchImage();
			pb.setVisibility(View.GONE);
		} else {
			WindowManager wm = (WindowManager)ctx.getSystemService(Context.WINDOW_SERVICE);
			Display ds = wm.getDefaultDisplay();
			// Pads the progress bar by a quarter of the screen width on each side.
			pb.setPadding(ds.getWidth()/4, 0, ds.getWidth()/4, 0);
			
			loadingTask = new DownloadTask();
			loadingTask.execute();
		}

        addView(artistPortfolioItemView);
    }
    
    public ImageView getImageView() {
    	return img;
    }
    
    public ProgressBar getProgressBar() {
    	return pb;
    }

    private class DownloadTask extends AsyncTask<Void, Void, Void> {

    	@Override
		protected Void doInBackground(Void... params) {	
			
			Loader.loadPortfolioItem(artistDataIndex, portfolioItemIndex);
			
			return null;
		}
     
    	@Override
		protected void onPostExecute(Void result) {
    		
    		PortfolioData pd = (PortfolioData)Data.artistsItems.get(artistDataIndex).portfolio.get(portfolioItemIndex);
    		if (pd != null && pd.image != null) {
    			img.setImageBitmap(pd.image);
    			img.setVisibility(View.VISIBLE);
    			stretchImage();
    			pb.setVisibility(View.GONE);
    		} else if (this == loadingTask) {
				// data not loaded, retry loading once in the background
				new DownloadTask().execute();
    		}
		}
    }
    
    private void stretchImage() {
    	
		WindowManager wm = (WindowManager)ctx.getSystemService(Context.WINDOW_SERVICE);
		Display ds = wm.getDefaultDisplay();
		
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams )img.getLayoutParams();
		layoutParams.width = ds.getWidth();
		// The image area is the screen height less the bar height.
		layoutParams.height = ds.getHeight()-CommonView.TOP_BOTTOM_BAR_HEIGHT;
		
		float w = img.getDrawable().getMinimumWidth();
		float h = img.getDrawable().getMinimumHeight();
		float widthRatio = layoutParams.width / w;
		float heightRatio = layoutParams.height / h;

		// The smaller factor is used so the whole image fits. For example, a 600x400 image in a
		// 480x713 area gives widthRatio = 0.8 and heightRatio = 1.78, so ratio is 0.8 and the
		// image is 480x320.
		float ratio;
		if (widthRatio > heightRatio)
			ratio = heightRatio;
		else
			ratio = widthRatio;
				
		// Centers the scaled image; in the 600x400 example spacew is 0 and spaceh is (713 - 320) /
		// 2 = 196.5.
		float spacew = Math.abs( (ratio*w) - layoutParams.width )/2;
		float spaceh = Math.abs( (ratio*h) - layoutParams.height )/2;
		
		// Post-multiplying onto matrix relies on it still being the identity; stretchImage runs
		// once per item, either from the constructor or after a successful download.
		matrix.postScale(ratio,ratio);
		matrix.postTranslate(spacew, spaceh);
		
		img.setImageMatrix(matrix);
		
        // save the matrix
        savedMatrix.set(matrix);
    }
    
    @Override
	public boolean onTouch(View v, MotionEvent event) {
    	ImageView view = (ImageView) v;
    	boolean sendEventToGallery = true;
        // handle touch events here
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
        case MotionEvent.ACTION_DOWN:
	    		// Two downs within 250 ms count as a double tap, which toggles between 1.5 and the
	    		// fitted size: from 1 or from above 1.5 it goes to 1.5, from anything else to 1.
	    		// After a pinch to 2.0, one double tap gives 1.5 and a second gives 1.
	    		if (System.currentTimeMillis() - lastActionDownTime < 250) {
	    			
	    			if (totalScale == 1.f || totalScale > 1.5f)
	    				totalScale = 1.5f;
	    			else 
	    				totalScale = 1.f;
	    			
	    			sendEventToGallery = false;
	    			matrix.set(savedMatrix);
	    			// Scales from the saved fit about the view center, so a previous pan is
	    			// dropped.
	    			matrix.postScale(totalScale, totalScale, img.getWidth()/2, img.getHeight()/2);
	    		} else {
	    			start.set(event.getX(), event.getY());
	                mode = DRAG;
	    		}
                lastActionDownTime = System.currentTimeMillis();
                
                break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_POINTER_UP:
            // Lifting any finger ends dragging and zooming; later moves fall through with
            // sendEventToGallery still true.
            mode = NONE;
            break;
        case MotionEvent.ACTION_MOVE:
        	float newDist = spacing(event);
        	if (mode == DRAG) {
        		// Panning applies only above 1.2; at lower zoom the move goes to the gallery for
        		// swiping. The pan is added onto the current matrix, so it builds up across moves.
        		if (totalScale > 1.2f) {
	                matrix.postTranslate(event.getX() - start.x, event.getY() - start.y);
	                start.set(event.getX(), event.getY());
	                
	                // let the gallery handle wide moves
	                if(newDist > 50f) {
	                	sendEventToGallery = true;
	                } else {
	                	sendEventToGallery = false;
	                }
        		} else {
        			sendEventToGallery = true;
        		}
        	}
            else if (mode == ZOOM) {
        		sendEventToGallery = false;
        		
                if (newDist > 10f) {
                	
                	matrix.set(savedMatrix);
                    // Scales by the change in finger spacing: from totalScale 1, an oldDist of 100
                    // and a newDist of 150 give 1.5. Values below 1 are clamped to 1.
                    totalScale *= newDist / oldDist;
                    oldDist = newDist;
                    
                    if (totalScale < 1.f)
                    	totalScale = 1.f;
                    
                    matrix.postScale(totalScale, totalScale, img.getWidth()/2, img.getHeight()/2);
                }
            }
            break;
        case MotionEvent.ACTION_POINTER_DOWN:
            oldDist = spacing(event);
            // A second finger 10 px away or closer leaves the mode unchanged.
            if (oldDist > 10f) {
                mode = ZOOM;
            }
            break;
        }
        // Perform the transformation
        view.setImageMatrix(matrix);
        
        // The gallery gets the raw event, so with the default of true it also sees up and pointer
        // events.
        if (sendEventToGallery)
        	gallery.onTouchEvent(event);
        
        // Returning true keeps the events on this image view; the gallery sees them only through
        // the forwarded call above.
        return true; // indicate event was handled
    }
    
    public void zoomOut() {
    }

    // Determine the space between the first two fingers (0 while only one finger is down)
    private float spacing(MotionEvent event) {
        // Example: fingers at (0, 0) and (30, 40) give a spacing of 50.
        if (event.getPointerCount() < 2)
            return 0;
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    // Calculate the mid point of the first two fingers
    @SuppressWarnings("unused")
	private void midPoint(PointF point, MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }
}
