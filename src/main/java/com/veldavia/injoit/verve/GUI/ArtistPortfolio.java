/*
 * Shows one artist's portfolio as a swipeable gallery and opens the print info for the chosen
 * piece. The constructor builds the bars and the gallery, and a background task loads the
 * portfolio list, sizes the adapter and then enables the bottom button. A tap on that button reads
 * the selected gallery position and shrinks the gallery with a one-second animation. When the
 * animation ends, PrintInfoView opens for that item. Leaving by back or through the trailing
 * gallery tile clears the artist's cached portfolio through the parent ArtistView, and the screen
 * moves between sensor and portrait orientation on the way in and out.
 */
package com.veldavia.injoit.verve.GUI;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.veldavia.injoit.verve.ArtistData;
import com.veldavia.injoit.verve.Data;
import com.veldavia.injoit.verve.Loader;
import com.veldavia.injoit.verve.PortfolioData;
import com.veldavia.injoit.verve.R;
import com.veldavia.injoit.verve.Verve;
import com.veldavia.injoit.verve.helpers.MyButton;
import com.veldavia.injoit.verve.helpers.PortfolioGallery;

public class ArtistPortfolio extends CommonView {

	/**
	 * Last position reported by the gallery's selection listener; read when the print info button
	 * is tapped.
	 */
	private int selectedPortfolioItem;
	private final PortfolioGallery grid;
	private final Context context;
	private final View view;
	private final PortfolioAdapter adapter;
	private final int artistDataIndex;
	private final ArtistView parent;
	
	/**
	 * Set together with artistData in the button handler just before the animation starts, and
	 * read by moveToPrintInfoView when it ends.
	 */
	private PortfolioData portfolioItem;
	private ArtistData artistData;
	private final DownloadDataTask loadingTask;
	
	/**
	 * False until the portfolio task finishes, so taps on the print info button before then do
	 * nothing.
	 */
	private boolean bPrintInfoActive;
	
	/**
	 * Move to next view with scale gallery item
	 *
	 */
	private class ScaleAnimation extends Animation {
		@Override
		public void initialize(int width, int height, int parentWidth, int parentHeight) {
			super.initialize(width, height, parentWidth, parentHeight);
			
			setDuration(1000);
			// Keeps the gallery shrunk after the animation instead of snapping back while the next
			// view opens.
			setFillAfter(true);
			setInterpolator(new LinearInterpolator());
			setAnimationListener(new AnimationListener() {

				@Override
				public void onAnimationEnd(Animation arg0) {
					
					arg0.setRepeatCount(1);
					arg0.setRepeatMode(Animation.REVERSE);
					
					// The print info view opens only once the shrink has finished.
					moveToPrintInfoView();
				}

				@Override
				public void onAnimationRepeat(Animation arg0) {}

				@Override
				public void onAnimationStart(Animation arg0) {}
			});
		}
		
		@Override
		protected void applyTransformation(float interpolatedTime, Transformation t) {
	
			final Matrix matrix = t.getMatrix();
		    // Shrinks linearly from full size to 0.45 of it; at interpolatedTime 0.5 the factor is
		    // 1 - 0.5 * 0.55 = 0.725.
		    float scaleFactor = 1.0f - interpolatedTime * 0.55F;
		    matrix.setScale(scaleFactor, scaleFactor);
		    // The pre and post translations make the scale pivot on the point (10, 60) rather than
		    // the origin.
		    matrix.preTranslate(-10.0f, -60.0f);
		    matrix.postTranslate(10.0f, 60.0f);
		}
	}

	public ArtistPortfolio(Context contxt, ArtistView parentView, int artistDataItemIndex) {
		super(contxt, true, true); // have top and bottom bars
		
		context = contxt;
		artistDataIndex = artistDataItemIndex;
		selectedPortfolioItem = 0;
		parent = parentView;
		
		// set top bar text
		setTopBarText(Data.artistsItems.get(artistDataIndex).name.toString());
		// set bottom bar text
		setBottomBarText(R.string.print_info);
		
        LayoutInflater inflater = (LayoutInflater)contxt.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.artist_portfolio_view, null);
        adapter = new PortfolioAdapter(contxt, artistDataIndex);
        grid = (PortfolioGallery) view.findViewById(R.id.PortfolioViewId);
        grid.setAdapter(adapter);
        grid.setOnItemSelectedListener( new AdapterView.OnItemSelectedListener() { 
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				selectedPortfolioItem = position;
			}
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {}
		});
        
        bPrintInfoActive = false;
        MyButton btn = (MyButton)commonView.findViewById(R.id.BottomBarButtonId);
        btn.setOnClickListener(new View.OnClickListener() {
		
        	@Override
			public void onClick(View v) {
				
				if (bPrintInfoActive) {

					// Get the real selected portfolio item
					artistData = Data.artistsItems.get(artistDataIndex);
					
					try {
						// If this get throws IndexOutOfBoundsException, the user gets an error
						// dialog and no animation runs.
						portfolioItem = (PortfolioData)artistData.portfolio.get(selectedPortfolioItem);
						if (portfolioItem != null) {
							refreshLayout();
							grid.startAnimation(new ScaleAnimation());
						}
					} catch (IndexOutOfBoundsException e) {
						Verve.showErrorDialog("Get portfolio item error!");
					}
				}
			}
		});
        
        setSelfScrollableContent(view);
        
        loadingTask = new DownloadDataTask();
        loadingTask.execute(adapter);
        
        // The view's context is cast to Verve, so this view must be built inside that activity;
        // the sensor orientation lets the screen follow device rotation while the portfolio is
        // shown.
        Verve activity = (Verve)view.getContext();
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
    }

	@Override
	boolean onBackPressed() {
		
		// Stop loading task
		if (loadingTask != null) {
			// loadingTask is assigned in the constructor, so every back press clears this artist's
			// cached portfolio and cancels the download, whether or not it has finished.
			parent.clearPortfolioData(artistDataIndex);
			loadingTask.cancel(true);
		}

		Verve activity = (Verve)view.getContext();
		// Back returns to portrait, undoing the sensor orientation set in the constructor.
		activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		
		return super.onBackPressed();
	}
	
	/**
	 * Move to next view with PrintInfo
	 */
    private void moveToPrintInfoView() {
	
		// Relies on artistData and portfolioItem set by the button handler; this method is only
		// reached from the ScaleAnimation listener that the handler starts.
		PrintInfoView nextView = new PrintInfoView(context,
												   this,
												   artistData.name.toString(),
												   portfolioItem.name.toString(),
												   portfolioItem.image,
												   portfolioItem.imageUrl.toString(),
												   portfolioItem.title.toString(),
												   portfolioItem.price);
		Verve activity = (Verve)view.getContext();
		activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
		
		activity.showNextView(nextView, R.anim.scale_in, R.anim.scale_out);
    }

    /**
     * Load portfolio data in background
     */
    private class DownloadDataTask extends AsyncTask<PortfolioAdapter, PortfolioAdapter, PortfolioAdapter> {
    	
    	@Override
    	protected void onPreExecute() {
    		super.onPreExecute();
    		
    		((ProgressBar)view.findViewById(R.id.PortfolioProgress)).setVisibility(View.VISIBLE);
    	}

    	@Override
		protected PortfolioAdapter doInBackground(PortfolioAdapter... params) {	
    		
    		// The count gets one extra slot for the trailing tile: for 5 portfolio items the
    		// adapter reports 6, positions 0 to 4 are images and position 5 is the tile.
    		int numItems = Loader.loadPortfolio(artistDataIndex, reload);
    		params[0].setCount(numItems+1);
    		
    		// onProgressUpdate runs on the UI thread, where the progress bar can be hidden and the
    		// gallery told about the new count.
    		publishProgress(params);
    		
    		return params[0];
		}
    	
    	@Override
    	protected void onProgressUpdate(PortfolioAdapter... values) {
    		super.onProgressUpdate(values);
    		
    		((ProgressBar)view.findViewById(R.id.PortfolioProgress)).setVisibility(View.GONE);
    		values[0].notifyDataSetChanged();
    	}

		@Override
		protected void onPostExecute(PortfolioAdapter result) {
    		// Only from here on does the print info button respond.
    		bPrintInfoActive = true;
		}
    }
    
	/**
	 * Portfolio gallery adapter class
	 *
	 */
    private class PortfolioAdapter extends BaseAdapter {

    	private final Context context;
    	
    	private final int artistDataIndex;
    	private int numItems;
    	private final int numItemsAdded;
    	
	    PortfolioAdapter(Context c, int index){
	    	context = c;
	    	artistDataIndex = index;
	    	numItems = 0;
	    	numItemsAdded = 0;
	    }

		public void setCount(int n) {
			this.numItems = n;
		}

	    public int getCount() {
	        return numItems;
	    }

	    public Object getItem(int position) {
	    	// Returns the cached bitmap of the portfolio entry at this position.
	    	PortfolioData pd = (PortfolioData)Data.artistsItems.get(artistDataIndex).portfolio.get(position);
	        return pd.image;
	    }

	    public long getItemId(int position) {
	        return 0;
	    }
	    
	    public View getView(int position, View convertView, ViewGroup parent) {
	    	
	    	View view = null;
	    	// The last position is the trailing tile, not a portfolio image.
	    	if (position == numItems-1) {
	    		
		        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		        view = inflater.inflate(R.layout.artist_portfolio_last_item, null);
		        
		        TextView lastItem = (TextView)view.findViewById(R.id.LastPortfolioItem);
		        
		        // Set font
		        lastItem.setTypeface(Verve.fontOptimaRegular);
		        
				ArtistData artist = Data.artistsItems.get(artistDataIndex);
		        String lastItemText = getResources().getString(R.string.last_portfolio_item);
		        // The [artist] placeholder in the string resource is replaced by this artist's
		        // name.
		        lastItem.setText(lastItemText.replace("[artist]", artist.name.toString()));
		        lastItem.setTextColor(Color.BLACK);
		        
		        lastItem.setOnClickListener( new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Verve activity = (Verve)ArtistPortfolio.this.view.getContext();
						activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				    	// showPreviousView removes this portfolio, then the cached portfolio is
				    	// dropped.
						activity.showPreviousView(R.anim.translate_in_left, R.anim.translate_out_right);
						
						// Clear portfolio data
						ArtistPortfolio.this.parent.clearPortfolioData(artistDataIndex);
					}
		        });
	    	} else {
	    		// numItemsAdded stays 0, so this check is true for every position and a new
	    		// ArtistPortfolioItem is built each time instead of reusing convertView.
	    		if (convertView == null || position >= numItemsAdded) {
	    			view = new ArtistPortfolioItem(context, artistDataIndex, position, grid);
	    		} else {
	    			view = convertView;
	    		}
	    	}
	        return view;
	    }
	}
    
	/**
	 * Makes the gallery ask the adapter for its views again.
	 */
	public void refreshLayout() {
		if (adapter != null)
			adapter.notifyDataSetChanged();
	}
}
