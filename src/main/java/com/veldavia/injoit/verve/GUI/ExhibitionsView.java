/*
 * Shows a list of exhibitions that grows row by row while a background task loads them. The
 * constructor attaches an adapter whose count starts at zero and starts DownloadTask. The task
 * parses artist data first, then parses exhibitions one at a time and publishes progress after
 * each, so the UI thread raises the adapter count once per parsed entry. Rows are built straight
 * from the shared Data.exhibitionItems list, and each artist name in a row becomes a tappable span
 * that opens that artist's view.
 */
package com.veldavia.injoit.verve.GUI;

import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.text.Spannable;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.veldavia.injoit.verve.Data;
import com.veldavia.injoit.verve.ExhibitionData;
import com.veldavia.injoit.verve.Loader;
import com.veldavia.injoit.verve.R;
import com.veldavia.injoit.verve.Verve;
import com.veldavia.injoit.verve.helpers.MyClickableSpan;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class ExhibitionsView extends CommonView {
	
	private final Context context;
	private final View view;
	private final ListView listView;
	private final ExhibitionsAdapter adapter;
	private final DownloadTask loadingTask;

	public ExhibitionsView(Context ctx, boolean reload) {
    	super(ctx, true, false);
    	
    	context = ctx;
    	// reload is read by the Loader calls in DownloadTask, so it is set before the task is
    	// executed below.
    	this.reload = reload;
    	
    	setTopBarText(R.string.exhibitions);
    	
    	LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		view = inflater.inflate(R.layout.exhibitions_view, null);
		listView = (ListView)view.findViewById(R.id.ExhibitionsViewListViewId);
		
		adapter = new ExhibitionsAdapter(context);
		
		listView.setDivider(null);
		listView.setDividerHeight(0);
		listView.setAdapter(adapter);
		
		// The adapter is the task's only parameter; publishProgress hands the same array back, so
		// onProgressUpdate reaches the adapter as values[0].
		loadingTask = new DownloadTask();
		loadingTask.execute(adapter);

		setSelfScrollableContent(view);
    }
	
	
	private class DownloadTask extends AsyncTask<ExhibitionsAdapter, ExhibitionsAdapter, ExhibitionsAdapter> {

		@Override
		protected ExhibitionsAdapter doInBackground(ExhibitionsAdapter... params) {
			// All artists are parsed before any exhibition, so artist parsing is complete before
			// the first exhibition row can appear.
			int numArtists = Loader.loadArtists(reload);
            
            for (int i = 0; i < numArtists; i++) {
                    if (!isCancelled())
                    	Loader.parseArtistData(i);
                    else {
                    	ArtistsView.clearArtistData();
                    }
            }
            
            //Exhibitions
            
            int numExhibitions = Loader.LoadExhibitions(reload);
            
            // Each exhibition is published as soon as it is parsed. With three exhibitions the
            // adapter count goes 1, 2, 3, and rows show while later ones still parse.
            for (int i = 0; i < numExhibitions; i++) {
                if (!isCancelled()) {
                    Loader.parseExhibitionsData(i);
                    publishProgress(params);
                } else {
                	// On cancellation the partly filled list is emptied and null returned; a
                	// cancelled AsyncTask does not run onPostExecute.
                	clearExhibitionsData();
                	return null;
                }
            }
            
            return params[0];
		}
		
		@Override
		protected void onProgressUpdate(ExhibitionsAdapter... values) {
			// One more exhibition is parsed. getView indexes Data.exhibitionItems directly, so
			// this count, raised on the UI thread, is what bounds those reads.
			values[0].setCount(values[0].getCount() + 1);
			values[0].notifyDataSetChanged();
		}
		
		@Override
        protected void onPostExecute(ExhibitionsAdapter result) {
			listView.setVisibility(View.VISIBLE);
			ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.ExhibitionsProgress);
			progressBar.setVisibility(View.GONE);
		}
	}

	/**
	 * Walks Data.exhibitionItems from the last index down, so a removal never shifts an index
	 * still to be visited. Each entry's fields are nulled before it is removed, and a collection
	 * is requested after every removal.
	 */
	public static void clearExhibitionsData() {
		for (int i = (Data.exhibitionItems.size() - 1); i >= 0; i--) {
			Data.exhibitionItems.get(i).setArtists(null);
			Data.exhibitionItems.get(i).setDate(null);
			Data.exhibitionItems.get(i).setMediaContent(null);
			Data.exhibitionItems.get(i).setMediaContentUrl(null);
			Data.exhibitionItems.get(i).setTime(null);
			Data.exhibitionItems.get(i).setTitle(null);
			Data.exhibitionItems.remove(i);
			
			System.gc();
		}
	}	

	/**
	 * numItems, not the size of any list, decides how many rows the ListView asks for.
	 */
	private class ExhibitionsAdapter extends BaseAdapter {
		
		private ArrayList<ExhibitionData> exhibitionItems;
		private final Context context;
		private int numItems;
		
		ExhibitionsAdapter(Context ctx) {
			exhibitionItems = null;
			
			context = ctx;
			numItems = 0;
		}
		
        public ArrayList<ExhibitionData> getExhibitionItems() {
			return exhibitionItems;
		}
        
        public void setCount(int count) {
        	numItems = count;
        }

		public void setExhibitionItems(
				ArrayList<ExhibitionData> exhibitionItems) {
			this.exhibitionItems = exhibitionItems;
		}

		@Override
		public int getCount() {
			return numItems;
		}

		@Override
		public Object getItem(int pos) {
			return null;
		}
		
		@Override
        public long getItemId(int position) {
        	return 0;
        } 

		/* This method is called to supply adapter with View objects for each item in the collection. */
		@Override
		public View getView(int pos, View convertView, ViewGroup parent) {
			// A new row is inflated on every call and convertView is not reused, so each row
			// starts from the layout's default visibilities.
			LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
	    	View gridCell = inflater.inflate(R.layout.exhibitions_view_grid_component, null);
	    	
	    	LinearLayout title = (LinearLayout)gridCell.findViewById(R.id.ExhibitionsViewCellTitleLayout);
	    	View div = null;
	    	
	    	// Position 1 shows the title block. Positions 2 and up show the divider and hide the
	    	// title. Position 0 hides the title and leaves the divider as inflated.
	    	if (pos == 1) {
	    		title.setVisibility(View.VISIBLE);
	    	} else if (pos != 0) {
	    		div = gridCell.findViewById(R.id.ExhibitionsDivider);
	    		div.setVisibility(View.VISIBLE);
	    		title.setVisibility(View.GONE);
	    	} else {
	    		title.setVisibility(View.GONE);
	    	}
	    	
	    	TextView titleText = (TextView)gridCell.findViewById(R.id.ExhibitionsViewCellTitleTextId);
	    	titleText.setTypeface(Verve.fontOptimaRegular);
	        
	    	final ExhibitionData data = Data.exhibitionItems.get(pos);
	        
	    	final TextView text = (TextView)gridCell.findViewById(R.id.ExhibitionsViewCellArtistsTextId);
	    	text.setTypeface(Verve.fontOptimaRegular);
	        
	    	text.setMovementMethod(LinkMovementMethod.getInstance());
	    	// SPANNABLE makes getText below return a Spannable that link spans can be attached to;
	    	// LinkMovementMethod makes those spans react to taps.
	    	text.setText(data.getArtistsString().toUpperCase(), TextView.BufferType.SPANNABLE);
	        text.setTextColor(Color.BLACK);
	        text.setLinkTextColor(Color.BLACK);
	        text.setHighlightColor(Color.WHITE);
	        Spannable span = (Spannable)text.getText();
	        int spanStart = 0;
	        int spanEnd = 0;
	        
	        LinkedHashMap<Integer, String> artists = data.getArtists();
	        
	        // The spans assume the text lists the artist names in map order, each followed by one
	        // separator character, and LinkedHashMap keeps that order. For names Ann and Bo the
	        // spans cover [0,3) and [4,6), the +1 skipping the separator.
	        for (final Iterator<Map.Entry<Integer, String>> i = artists.entrySet().iterator(); i.hasNext();) {
	        	final Map.Entry<Integer, String> artist = i.next();
	        	spanEnd += artist.getValue().length();
	        	MyClickableSpan clickSpan = new MyClickableSpan() {
	        		
	                @Override
	                public void onClick(View widget) {
	                	// The map entry's key picks the artist to open. The outer view's context
	                	// is cast to the Verve activity, which switches screens.
	                	ArtistView nextView = new ArtistView(context, artist.getKey());		    	    
	        		    ((Verve)view.getContext()).showNextView(nextView, R.anim.translate_in_right, R.anim.translate_out_left);
	                }
	            };
	            span.setSpan(clickSpan, spanStart, spanEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
	            spanEnd += 1;
	        	spanStart = spanEnd;
	        }
	        
	        TextView textDate = (TextView)gridCell.findViewById(R.id.ExhibitionsViewCellDateTextId);
	    	textDate.setTypeface(Verve.fontOptimaRegular);
	        textDate.setText(data.getDate());
	        
	        TextView textTime = (TextView)gridCell.findViewById(R.id.ExhibitionsViewCellTimeTextId);
	    	textTime.setTypeface(Verve.fontOptimaRegular);
	        textTime.setText(data.getTime());
	        
	    	ImageView image = (ImageView)gridCell.findViewById(R.id.ExhibitionsViewCellImageId);
	        image.setImageBitmap(data.getMediaContent());
	    	
	    	return gridCell;
		}
		
	}

}
