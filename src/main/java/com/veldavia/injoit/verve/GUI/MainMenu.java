/*
 * Builds the main menu as a grid of four cells, each an image and label for artists, exhibitions,
 * glossary or contact. Tapping a cell's image creates the matching screen with reload set to true.
 * The Verve activity then shows that screen with a slide-in-from-right animation.
 */
package com.veldavia.injoit.verve.GUI;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldavia.injoit.verve.R;
import com.veldavia.injoit.verve.Verve;

public class MainMenu extends LinearLayout {
	
	private final View view;
	
	public MainMenu(Context context) {
		super(context);
		
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		view = inflater.inflate(R.layout.main_menu, null);
		
		GridView grid = (GridView)view.findViewById(R.id.MainMenuGridView);
		grid.setAdapter(new MainMenuAdapter(context));
		
		this.addView(view);
	}
	
	
	private class MainMenuAdapter extends BaseAdapter {
		private final Context context;
		
		MainMenuAdapter(Context ctx) {
			context = ctx;
		}
		
		@Override
		public int getCount() {
			// The count is fixed at four. Positions 0 to 2 have their own cases in getView, and
			// position 3 falls to the default branch when the image and label are picked.
			return 4;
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
		public View getView(final int pos, View convertView, ViewGroup parent) {
			View gridCell;
			
			// Image, label and click listener are set only when a cell is first inflated. A reused
			// cell is returned unchanged only for the position it was built for.
			if (convertView == null || !Integer.valueOf(pos).equals(convertView.getTag())) {
				LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
				// The artists grid cell layout is reused for menu cells; its image and text views
				// are filled below.
				gridCell = inflater.inflate(R.layout.artists_view_grid_component, null);
				// This tag is the value the reuse check above compares against.
				gridCell.setTag(pos);
				final ImageView img = (ImageView)gridCell.findViewById(R.id.ArtistsViewCellImageId);
				final TextView txt = (TextView)gridCell.findViewById(R.id.ArtistsViewCellTextId);
				txt.setTypeface(Verve.fontOptimaRegular);
				txt.setTextSize(16);
				
				switch(pos) {
					case 0:
						img.setImageResource(R.drawable.main_menu_artists);
						txt.setText(R.string.artists);
						break;
					case 1:
						img.setImageResource(R.drawable.main_menu_exhibitions);
						txt.setText(R.string.exhibitions);
						break;
					case 2:
						img.setImageResource(R.drawable.main_menu_glossary);
						txt.setText(R.string.glossary);
						break;
					default:
						img.setImageResource(R.drawable.main_menu_contact);
						txt.setText(R.string.contact);
						break;
				}
				
				// The listener captures pos, so each cell opens the screen for the position it was
				// built with. A new screen object is created on every tap.
				img.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						View nextView = null;
				        
						// The activity is taken from the inflated menu layout's context, which
						// this cast requires to be the Verve activity.
						Verve activity = (Verve)view.getContext();
				        
				        switch(pos) {
				        	case 0:
				        		nextView = new ArtistsView(context, true);
				        		break;
				        	case 1:
				        		nextView = new ExhibitionsView(context, true);
				        		break;
				        	case 2:
				        		nextView = new GlossaryView(activity, MainMenu.this, true);
				        		break;
				        	case 3:
				        		nextView = new ContactView(context, MainMenu.this, true);
				        		break;
				        	default: 
				        		break;
				        }
						
				        activity.showNextView(nextView, R.anim.translate_in_right, R.anim.translate_out_left);
					}
				});
			} else {
				gridCell = convertView;
			}
			
			return gridCell;
		}
		
	}

	
}
