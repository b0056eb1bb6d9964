/*
 * Lists glossary terms and opens a GlossaryTermView for the tapped one. A background task loads
 * the glossary data through Loader, passing the reload flag. When the task ends, it reveals the
 * list and hides the progress bar. Tapped items are read from the list as GlossaryData.
 */
package com.veldavia.injoit.verve.GUI;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.veldavia.injoit.verve.GlossaryData;
import com.veldavia.injoit.verve.Loader;
import com.veldavia.injoit.verve.R;
import com.veldavia.injoit.verve.Verve;
import com.veldavia.injoit.verve.helpers.GlossaryAdapter;

public class GlossaryView extends CommonView {
	
	private final Context context;
	private final View view;
	private final ListView listView;
	private final DownloadTask loadingTask;

	public GlossaryView(Context ctx, View v, boolean reload) {
    	super(ctx, true, false);
    	
    	context = ctx;
        
        this.reload = reload;
        
        setTopBarText(R.string.glossary_of_terms);
        
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		view = inflater.inflate(R.layout.glossary_view, null);
		listView = (ListView)view.findViewById(R.id.GlossaryViewId);
		
		// The task starts before the adapter is set. Its onPostExecute is run later on the UI
		// thread, so by the time it shows the list, listView is assigned and the adapter is
		// attached.
		loadingTask = new DownloadTask();
		loadingTask.execute();
		
		listView.setAdapter(new GlossaryAdapter(context));
		listView.setDivider(null);
		listView.setDividerHeight(0);
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> a, View view, int position, long id) {
				
				Verve activity = (Verve)view.getContext();
		        
				// The item at the tapped position comes from the list's adapter and is cast to
				// GlossaryData. This GlossaryView is passed to the term view as its parent.
				GlossaryData gd = (GlossaryData)listView.getItemAtPosition(position);
				GlossaryTermView nextView = new GlossaryTermView(activity, 
						GlossaryView.this, gd.getTitle(), gd.getDescription(), false);
			    activity.showNextView(nextView, R.anim.translate_in_right, R.anim.translate_out_left);
			}
		});

		setSelfScrollableContent(view);
    }
	
	private class DownloadTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			Log.i("DEBUG", "glossary reload: "+reload);
			Loader.LoadGlossaryData(reload);
			return null;
		}
		
		@Override
        protected void onPostExecute(Void result) {
			listView.setVisibility(View.VISIBLE);
			ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.GlossaryProgress);
			progressBar.setVisibility(View.GONE);
		}
	}
	
}
