/*
 * Shows one artist's details from Data.artistsItems: name, date, place, description and preview
 * image. A bottom bar button opens the artist's portfolio gallery. clearPortfolioData is the hook
 * ArtistPortfolio calls to drop that artist's cached portfolio when the gallery is left.
 */
package com.veldavia.injoit.verve.GUI;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldavia.injoit.verve.ArtistData;
import com.veldavia.injoit.verve.Data;
import com.veldavia.injoit.verve.R;
import com.veldavia.injoit.verve.Verve;
import com.veldavia.injoit.verve.helpers.MyButton;

public class ArtistView extends CommonView {
	
	private int artistDataIndex;
	private final Context context;
	private View view;
	private ArtistData data;
	
	public ArtistView(Context contxt, int artistDataItemIndex) {
		super(contxt, true, true); // have top and bottom bars
		
		context = contxt;
		
		artistDataIndex = artistDataItemIndex;
		// The entry is read once here, and init takes all its fields from this reference.
		data = Data.artistsItems.get(artistDataIndex);

		init();
	}

	/**
	 * Initialize view
	 */
	private void init() {
		
		// set top bar text
		setTopBarText(data.name.toString());
		
		// set bottom bar text
		setBottomBarText(R.string.view_portfolio, true);
		
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.artist_view_info, null);

		// artist name
		TextView textArtistName = (TextView)view.findViewById(R.id.TextArtistNameId);
		textArtistName.setTypeface(Verve.fontOptimaBold);
		textArtistName.setText(data.name.toString());

		// artist date
		TextView textArtistDate = (TextView)view.findViewById(R.id.TextArtistDateId);
		textArtistDate.setTypeface(Verve.fontOptimaRegular);
		textArtistDate.setText(data.date.toString());

		// artist place
		TextView textArtistPlace = (TextView)view.findViewById(R.id.TextArtistPlaceId);
		textArtistPlace.setTypeface(Verve.fontOptimaRegular);
		textArtistPlace.setText(data.location.toString());
		
		// artist description
		TextView textArtistDescription = (TextView)view.findViewById(R.id.TextDescriptionId);
		textArtistDescription.setTypeface(Verve.fontOptimaRegular);
		// Only the &quot; entity is turned into a literal quote. Any other entities in the
		// description are shown as they are.
		textArtistDescription.setText(data.description.toString().replace("&quot;", "\""));
		
		// preview image
		ImageView imgPreview = (ImageView)view.findViewById(R.id.ImagePreviewId);
		imgPreview.setImageBitmap(data.previewImage);
		
		// set bottom bar button click listener
		MyButton btn = (MyButton)commonView.findViewById(R.id.BottomBarButtonId);
        btn.setOnClickListener(new View.OnClickListener() {
		
			@Override
			public void onClick(View v) {
				// Each tap builds a new ArtistPortfolio, whose constructor starts its own
				// download; passing this lets it call clearPortfolioData later.
				ArtistPortfolio nextView = new ArtistPortfolio(context, ArtistView.this, artistDataIndex);
				Verve activity = (Verve)view.getContext();
				activity.showNextView(nextView, R.anim.translate_in_right, R.anim.translate_out_left);
			}
		});
		
        // Set visible content
		setContent(view);
	}
	
	public void clearPortfolioData(int artistDataItemIndex) {
		// Empties the cached portfolio of the given artist index and then asks the VM for a
		// collection; System.gc is only a request.
		Data.artistsItems.get(artistDataItemIndex).portfolio.clear();
		System.gc();
		Data.artistsItems.get(artistDataItemIndex).portfolio.clear();
		System.gc();
	}
}
