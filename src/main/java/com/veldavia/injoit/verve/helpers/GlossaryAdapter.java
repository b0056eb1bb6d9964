/*
 * Backs a list of glossary titles: it reads the shared Data.glossaryItems list, renders each entry
 * as one styled, upper-cased text row, and lets callers find a row's index from a title.
 */
package com.veldavia.injoit.verve.helpers;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.veldavia.injoit.verve.Data;
import com.veldavia.injoit.verve.GlossaryData;
import com.veldavia.injoit.verve.R;
import com.veldavia.injoit.verve.Verve;

import java.util.ArrayList;

public class GlossaryAdapter extends BaseAdapter {
    private Context context;
    ArrayList<GlossaryData> glossaryItems = new ArrayList<GlossaryData>();

   public GlossaryAdapter(Context context){
    this.context = context;
    // Points at the shared list rather than a copy, so getCount and getView reflect changes made
    // to it elsewhere; the empty list created at the field is discarded.
    glossaryItems = Data.glossaryItems;
  }

public int getCount(){
        return glossaryItems.size();
}

public Object getItem(int position){
        return glossaryItems.get(position);
}

public long getItemId(int position){
        return 0;
}
/**
 * Matches case-insensitively by upper-casing both sides and returns the first hit; when nothing
 * matches it returns 0, the same index as the first item.
 */
public int getPositionByTitle(String title){
        for (int i = 0; i < glossaryItems.size(); i++){
    if (glossaryItems.get(i).getTitle().toUpperCase().equals(title.toUpperCase())){
    return i;}
        }
return 0;
}
//display each item from the ArrayList
public View getView(int position, View convertView, ViewGroup parent){
//Inflate the View using "glossary_list_item.xml" as the layout
    LayoutInflater inflater = (LayoutInflater)context.getSystemService
    (Context.LAYOUT_INFLATER_SERVICE);
        View listItemView = inflater.inflate(R.layout.glossary_list_item, null);

        TextView itemTextView = (TextView)listItemView.findViewById(R.id.GlossaryItemTextId);
        itemTextView.setTextSize(19);
        itemTextView.setText(glossaryItems.get(position).getTitle().toUpperCase());
        itemTextView.setTextColor(context.getResources().getColor(R.color.black));
        
        itemTextView.setPadding(10, 10, 10, 10);
        
        itemTextView.setTypeface(Verve.fontOptimaRegular);
    
    return listItemView;
}
}
