/*
 * Shows a favorites screen: an EDIT label is placed at the right edge of the inherited top bar,
 * and a list is filled from an adapter built with two entries. The rows reuse the glossary list
 * item layout, styled in code for this screen.
 */
package com.veldavia.injoit.verve.GUI;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldavia.injoit.verve.FavoriteData;
import com.veldavia.injoit.verve.R;
import com.veldavia.injoit.verve.Verve;

import java.util.ArrayList;

public class FavoritesView extends CommonView {
	
	private final View view;
    private final ListView listView;

	public FavoritesView(Context context) {
    	super(context, true, false);
        
        setTopBarText(getResources().getString(R.string.favorites_title));
        
        TextView textEdit = new TextView(context);		
		textEdit.setText("EDIT");
		textEdit.setTypeface(Verve.fontOptimaRegular);
		textEdit.setTextSize(18);
		textEdit.setTextColor(Color.BLACK);
		textEdit.setPadding(0, 0, 10, 0);
		
		// ALIGN_PARENT_RIGHT and CENTER_VERTICAL pin the wrap-content label to the bar's right
		// edge, vertically centred. These rules take effect only because the top bar is a
		// RelativeLayout.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
	    		RelativeLayout.LayoutParams.WRAP_CONTENT);
		
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params.addRule(RelativeLayout.CENTER_VERTICAL);

		textEdit.setLayoutParams(params);
		
		textEdit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
		
		// commonView is the inherited root frame. The label is added to its top bar before this
		// screen's own content is set.
		RelativeLayout topBar = (RelativeLayout) commonView.findViewById(R.id.LinearLayoutTopBar);
		topBar.addView(textEdit);
        
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		view = inflater.inflate(R.layout.favorites_view, null);
		
		listView = (ListView)view.findViewById(R.id.FavoritesView);
		listView.setAdapter(new FavoritesAdapter(context));
		listView.setDivider(null);
		listView.setDividerHeight(0);
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> a, View view, int pos, long id) {
			}
		});

        setContent(view);
    }
	
	private class FavoritesAdapter extends BaseAdapter {
		
		ArrayList<FavoriteData> favoritesItems;
		private final Context context;
		
		/**
		 * The list is filled here with two entries, so getCount reports 2 and getItem returns the
		 * entry at the given position.
		 */
		public FavoritesAdapter(Context ctx) {
			favoritesItems = new ArrayList<FavoriteData>();
			
			favoritesItems.add(new FavoriteData("Favorite 1"));
			favoritesItems.add(new FavoriteData("Favorite 2"));
			
			context = ctx;
		}
		
		@Override
		public int getCount() {
			return favoritesItems.size();
		}

		@Override
		public Object getItem(int pos) {
			return favoritesItems.get(pos);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View listItemView;
			
			// A row is inflated and styled only when there is no view to recycle. A recycled row
			// keeps its size, colour, padding and font, and only its text is replaced with the
			// title for this position.
			if (convertView == null) {
		        LayoutInflater layoutInflater = 
		        	(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		        listItemView = layoutInflater.inflate(R.layout.glossary_list_item, null);
		        TextView text = (TextView)listItemView.findViewById(R.id.GlossaryItemTextId);
		        text.setTextSize(19);
	            text.setText(favoritesItems.get(position).getTitle());
	            text.setTextColor(context.getResources().getColor(R.color.black));
	            text.setPadding(10, 10, 10, 10);
	            text.setTypeface(Verve.fontOptimaRegular);
			} else {
				listItemView = convertView;
				((TextView)listItemView.findViewById(R.id.GlossaryItemTextId)).setText(favoritesItems.get(position).getTitle());
			}
			
			return listItemView;
		}		

	}
	
}
