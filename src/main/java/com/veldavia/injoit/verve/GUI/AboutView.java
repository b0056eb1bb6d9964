/*
 * Shows the about screen. initView inflates the layout and sets a default title, and the
 * constructor starts a background task that loads the about data. Back on the UI thread, the task
 * puts the title and description on screen and hides the progress bar.
 */
package com.veldavia.injoit.verve.GUI;

import android.content.Context;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.veldavia.injoit.verve.AboutData;
import com.veldavia.injoit.verve.Data;
import com.veldavia.injoit.verve.Loader;
import com.veldavia.injoit.verve.R;
import com.veldavia.injoit.verve.Verve;

public class AboutView extends ContactView {

	public AboutView(Context contxt, View parentView) {
		super(contxt, parentView, false);
		
		// doInBackground returns nothing, so onPostExecute takes the result from the shared
		// Data.aboutData field.
		AsyncTask<Void, Void, Void> loadTask = new AsyncTask<Void, Void, Void>() {

			@Override
			protected Void doInBackground(Void... params) {
				
				Loader.LoadAboutData(reload);
				
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				
				AboutData aboutData = Data.aboutData;
				// A failed load leaves none. The error dialog tells the user, and the progress bar goes.
				if (aboutData == null) {
					((ProgressBar)mView.findViewById(R.id.AboutProgress)).setVisibility(View.GONE);
					return;
				}
				// Replaces the default title that initView set.
				setTopBarText(aboutData.getTitle());
				
				TextView textAbout = (TextView)mView.findViewById(R.id.AboutTextView);
				// The text view is shown only once the data is there.
				textAbout.setVisibility(View.VISIBLE);
				
				// set font
				textAbout.setTypeface(Verve.fontOptimaRegular);
				
				// set text
				textAbout.setText(aboutData.getDescription());
				
				// Hide progressbar
				((ProgressBar)mView.findViewById(R.id.AboutProgress)).setVisibility(View.GONE);
			}
		};
		loadTask.execute();
	}

	@Override
	protected void initView() {
		
		LayoutInflater inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mView = inflater.inflate(R.layout.about_view, null);
		// Placeholder title, kept until the loaded title replaces it in onPostExecute.
		setTopBarText(getResources().getString(R.string.about_view_title));
	}
}
