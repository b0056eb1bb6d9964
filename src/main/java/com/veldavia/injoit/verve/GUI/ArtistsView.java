/*
 * Shows a grid of artists that fills in while a background task loads them. The constructor wires
 * the bottom-bar button to the QR reader screen, attaches an ImageAdapter to the grid and starts
 * DownloadDataTask. The task empties the shared Data.artistsItems list on the UI thread, asks
 * Loader for the artist count, sets it on the adapter and then parses artists one at a time,
 * publishing after each so the grid redraws. Cells past the loaded part of the list show a
 * spinner. The task and the adapter both lock on Data.artistsItems, and pressing back cancels the
 * task and empties the list.
 */
package com.veldavia.injoit.verve.GUI;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.veldavia.injoit.verve.ArtistData;
import com.veldavia.injoit.verve.Data;
import com.veldavia.injoit.verve.Loader;
import com.veldavia.injoit.verve.R;
import com.veldavia.injoit.verve.Verve;
import com.veldavia.injoit.verve.helpers.MyButton;

public class ArtistsView extends CommonView {
	
	/**
	 * Inflated content layout; it holds the screen-level progress bar, and its context (cast to
	 * Verve) drives navigation.
	 */
	private final View view;
	private final Context context;
	
	/**
	 * Started in the constructor; onBackPressed cancels it.
	 */
	DownloadDataTask loadingTask;
	ImageAdapter adapter;
	
	public ArtistsView(Context ctx, boolean reload) {
		super(ctx, true, false);
		context = ctx;  
		this.reload = reload;
		setTopBarText(R.string.artists);
		// Inflated with a null root, so it gets its layout params when setSelfScrollableContent
		// adds it.
		view = ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).
				inflate(R.layout.artists_view_info, null);
		
		// The button lives in CommonView's frame; pressing it pushes the QR reader view, sliding
		// in from the right.
		MyButton qrCodeReaderButton = (MyButton)commonView.findViewById(R.id.BottomBarButtonId);
		qrCodeReaderButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				View nextView = new QrCodeReaderView(context);
				((Verve)view.getContext()).showNextView(nextView, 
						R.anim.translate_in_right, R.anim.translate_out_left);
			}
		});
		
		GridView grid = (GridView)view.findViewById(R.id.ArtistsViewGridView);
		// The count starts at 0, so the grid is empty until the background task calls setCount.
		adapter = new ImageAdapter(context);
		grid.setAdapter(adapter);
		
		loadingTask = new DownloadDataTask();		
		// The adapter becomes params[0] in doInBackground and in every progress update.
		loadingTask.execute(adapter);
		
		// The grid scrolls by itself, so it goes into the non-scrolling container and the
		// ScrollView stays hidden.
		setSelfScrollableContent(view);
	}
	
	@Override
	boolean onBackPressed() {
		if (null != loadingTask) {
			// cancel(true) may interrupt the background thread, and the list is then emptied under
			// its lock, so the grid falls back to spinners.
			loadingTask.cancel(true);
			clearArtistData();
		}
		return super.onBackPressed();
	}
	
	/**
	 * Nulls every field of each entry before removing it, taking index 0 until the list is empty;
	 * on an empty list nothing happens. Holding the list lock means getView never sees an entry
	 * that is nulled but still present.
	 */
	public static void clearArtistData() {
		synchronized (Data.artistsItems) {
			while (Data.artistsItems.size() > 0) {
				ArtistData data = Data.artistsItems.get(0);
				data.date = null;
				data.description = null;
				data.id = null;
				data.location = null;
				data.name = null;
				data.portfolio = null;
				data.previewImage = null;
				data.previewUrl = null;
				
				Data.artistsItems.remove(0);
			}
		}
	}
	
	// ********************************************** DownloadDataTask ******************************************************
	private class DownloadDataTask extends AsyncTask<ImageAdapter, ImageAdapter, ImageAdapter> {
		
		/**
		 * Written on the background thread once the count is known, and read on the UI thread in
		 * onProgressUpdate.
		 */
		private boolean hideProgressBar = false;
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute(); 
			// Runs on the UI thread before the background work: it shows the bar and empties the
			// list, as clearArtistData does, so list positions match grid positions from 0.
			ProgressBar pbar = (ProgressBar)view.findViewById(R.id.ArtistsProgress);
			pbar.setVisibility(ProgressBar.VISIBLE);
			synchronized (Data.artistsItems) {
				while (Data.artistsItems.size() > 0) {
					ArtistData data = Data.artistsItems.get(0);
					data.date = null;
					data.description = null;
					data.id = null;
					data.location = null;
					data.name = null;
					data.portfolio = null;
					data.previewImage = null;
					data.previewUrl = null;
					
					Data.artistsItems.remove(0);
				}
			}
		}

		@Override
		protected ImageAdapter doInBackground(ImageAdapter... params) {
			Log.i("DEBUG", "artists reload: " + reload);			
			
			// * Artists
			int numArtists = Loader.loadArtists(reload);
			// For example, a count of 12 makes the grid ask for 12 cells at the next
			// notifyDataSetChanged, even while only a few are parsed.
			params[0].setCount(numArtists);
			hideProgressBar = true;
			for (int i = 0; i < numArtists; ++i) {
				// After cancel, the loop keeps running up to numArtists but does no more parsing or
				// publishing.
				if (!isCancelled()) {
					Loader.parseArtistData(i);
					// Each publish runs onProgressUpdate on the UI thread, which hides the bar and
					// refreshes the grid.
					publishProgress(params);
				}
			}
			
			return params[0];
		}
		
		/**
		 * If the task was cancelled, AsyncTask calls onCancelled instead of this method, so the
		 * bar is left as it was.
		 */
		@Override
		protected void onPostExecute(ImageAdapter params) {
			// With zero artists no progress was published, so the screen-level bar is hidden here.
			((ProgressBar)view.findViewById(R.id.ArtistsProgress)).setVisibility(ProgressBar.GONE);
		}
		
		@Override
		protected void onProgressUpdate(ImageAdapter... params) {
			super.onProgressUpdate(params);
			ProgressBar pbar = (ProgressBar)view.findViewById(R.id.ArtistsProgress);
			// With zero artists nothing is published, so this line never runs: onPostExecute hides
			// the bar.
			pbar.setVisibility(hideProgressBar? ProgressBar.GONE : ProgressBar.VISIBLE);
			// Makes the grid ask for getCount and getView again, which picks up newly parsed
			// entries.
			params[0].notifyDataSetChanged();
		}    	
	};
	// *************************************************** ImageAdapter ***************************************************
	private class ImageAdapter extends BaseAdapter {
		private final Context context;
		/**
		 * The number of artists expected, not the number loaded so far; the grid shows this many
		 * cells.
		 */
		private int numItems;
		
		ImageAdapter(Context ctx) {
			context = ctx;
			numItems = 0;
		}

		public void setCount(int n) {
			numItems = n;
		}

		public int getCount() {
			return numItems;
		}

		/**
		 * The cells read Data.artistsItems directly, so the adapter supplies no item objects or
		 * ids.
		 */
		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return -1;
		}

		/**
		 * A new cell is inflated on every call and convertView is ignored, so each cell reflects
		 * the list as it is now.
		 */
		public View getView(final int position, View convertView, ViewGroup parent) {
			View gridCell = ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).
					inflate(R.layout.artists_view_grid_component, null);
			// * Components
			ProgressBar pbar = (ProgressBar)gridCell.findViewById(R.id.ArtistsCellProgress);
			TextView txt = (TextView)gridCell.findViewById(R.id.ArtistsViewCellTextId);
			ImageView img = (ImageView)gridCell.findViewById(R.id.ArtistsViewCellImageId);
			// * Synchronization lock
			synchronized (Data.artistsItems) {
				// * If item does not exists
				if (position >= Data.artistsItems.size()) {
					// For example, with a count of 12 and 5 parsed entries, positions 5 to 11 take
					// this branch.
					pbar.setVisibility(ProgressBar.VISIBLE);
					txt.setVisibility(TextView.GONE);
					img.setVisibility(ImageView.GONE);
				} else {
					pbar.setVisibility(ProgressBar.GONE);
					txt.setVisibility(TextView.VISIBLE);
					img.setVisibility(ImageView.VISIBLE);
					
					// name is non-null here because the clearing loops null fields and remove the
					// entry under the same lock.
					txt.setText(Data.artistsItems.get(position).name.toString());
					img.setImageBitmap(Data.artistsItems.get(position).previewImage);
					
					// position is the index into Data.artistsItems that ArtistView receives.
					gridCell.findViewById(R.id.ArtistsViewCellImageId).setOnClickListener(new OnClickListener() {
						public void onClick(View v) {
							ArtistView nextView = new ArtistView(context, position);
							((Verve)view.getContext()).showNextView(nextView, R.anim.translate_in_right, R.anim.translate_out_left);
						}
					});
				}
				return gridCell;
			}
		}
	}
}
