/*
 * Shows one glossary term, with the title in upper case as a caption and the description as body
 * text, inside the common scrolling frame. It keeps the view that opened it. When back is pressed
 * and that view is a PrintInfoView, its mOpeningGlossary flag is cleared before the base back
 * handling runs.
 */
package com.veldavia.injoit.verve.GUI;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.veldavia.injoit.verve.R;
import com.veldavia.injoit.verve.Verve;

public class GlossaryTermView extends CommonView {
	
	private final View view;
	private final Context context;
	private final View parentView;

	public GlossaryTermView(Context context, View v, 
			String title, String description, boolean useParentView) {
    	super(context, true, false);
    	
    	this.context = context;
        parentView = v;
        
        setTopBarText(R.string.glossary_of_terms);
        
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		view = inflater.inflate(R.layout.glossary_term_view, null);
		
		TextView caption = (TextView)view.findViewById(R.id.GlossaryTermCaptionId);
		caption.setText(title.toUpperCase());
		caption.setTypeface(Verve.fontOptimaRegular);
		
		TextView text = (TextView)view.findViewById(R.id.GlossaryTermTextId);
		text.setText(description);
		text.setTypeface(Verve.fontOptimaRegular);

		setSelfScrollableContent(view);
    }
	
	//------------------------------
	
	@Override
	boolean onBackPressed() {
		// Only an opener that is a PrintInfoView has its flag cleared; any other opener is left as
		// is, and the base class result is returned unchanged.
		if(parentView instanceof PrintInfoView)
			((PrintInfoView)parentView).mOpeningGlossary = false;
		
		return super.onBackPressed();
	}
	
	//------------------------------
	
	public ProgressBar getProgressBar() {
		// The getters search from the inherited commonView root, while the setters search only
		// this screen's own inflated layout.
		return (ProgressBar)this.commonView.findViewById(R.id.GlossaryTermProgress);
	}
	
	public TextView getGlossaryCaption() {
		return (TextView)this.commonView.findViewById(R.id.GlossaryTermCaptionId);
	}
	
	public TextView getGlossaryDescription() {
		return (TextView)this.commonView.findViewById(R.id.GlossaryTermTextId);
	}
	
	/**
	 * The caption is upper-cased here as in the constructor, so a caption set later matches the
	 * first one.
	 */
	public void setGlossaryCaption(String caption) {
		TextView captionObj = (TextView)this.view.findViewById(R.id.GlossaryTermCaptionId);
		captionObj.setText(caption.toUpperCase());
		captionObj.setTypeface(Verve.fontOptimaRegular);
	}
	
	public void setGlossaryDescription(String description) {
		TextView descriptionObj = (TextView)this.view.findViewById(R.id.GlossaryTermTextId);
		descriptionObj.setText(description);
		descriptionObj.setTypeface(Verve.fontOptimaRegular);
	}
	
}
