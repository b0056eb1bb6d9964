/*
 * Shows a QR-code reader menu: a two-cell button grid and description texts under a fixed top bar
 * title. The first cell opens the favorites screen. The second starts a ZXing barcode scan through
 * IntentIntegrator on the main activity, so the scan result goes to that activity and not back to
 * this view.
 */
package com.veldavia.injoit.verve.GUI;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.integration.android.IntentIntegrator;
import com.veldavia.injoit.verve.R;
import com.veldavia.injoit.verve.Verve;

public class QrCodeReaderView extends CommonView
{
	/**
	 * The grid cells' click handlers use this view's context to reach the hosting Verve activity.
	 */
	private View view;

	public QrCodeReaderView(Context context)
	{
		// Passing true and false asks CommonView for the back control and no bottom bar, matching
		// the back and bottomBar arguments SendEmailView forwards.
		super(context, true, false);
		
		setTopBarText(getResources().getString(R.string.qr_code_reader));
		
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		view = inflater.inflate(R.layout.qr_code_reader_view, null);
		
		final GridView grid = (GridView) view.findViewById(R.id.ButtonsGridView);
		grid.setAdapter(new ButtonsAdapter(context));
		
		TextView textDescription = (TextView) view.findViewById(R.id.TextDescription);
		textDescription.setTypeface(Verve.fontOptimaRegular);
		
		TextView textTipsOnUsingTitle = (TextView) view.findViewById(R.id.TextTipsOnUsingTitle);
		textTipsOnUsingTitle.setTypeface(Verve.fontOptimaRegular);
		
		TextView textTipsOnUsing = (TextView) view.findViewById(R.id.TextTipsOnUsing);
		textTipsOnUsing.setTypeface(Verve.fontOptimaRegular);
		
		setContent(view);
	}
	
	private class ButtonsAdapter extends BaseAdapter
	{
		private final Context context;

		ButtonsAdapter(Context ctx)
		{
			super();
			this.context = ctx;
		}
		
		@Override
		public int getCount() 
		{
			// The grid always has exactly two cells; getItem and getItemId return fixed
			// placeholders because cells are told apart by position alone.
			return 2;
		}

		@Override
		public Object getItem(int position) 
		{
			return null;
		}

		@Override
		public long getItemId(int position) 
		{
			return 0;
		}

		@Override
		public View getView(int pos, View convertView, ViewGroup parent) 
		{
			View gridCell; 
			
			// Image, text and click listener are set only when a cell is first built. A recycled
			// convertView comes back unchanged only for the position it was built for.
			if (convertView == null || !Integer.valueOf(pos).equals(convertView.getTag()))
			{
				LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				gridCell = inflater.inflate(R.layout.artists_view_grid_component, null);
				gridCell.setTag(pos);
				
				ImageView img = (ImageView) gridCell.findViewById(R.id.ArtistsViewCellImageId);
				TextView txt = (TextView) gridCell.findViewById(R.id.ArtistsViewCellTextId);
				txt.setTypeface(Verve.fontOptimaRegular);
				txt.setTextSize(16);
				
				// Position 0 gets the favorites icon and label, and position 1 gets the scan icon
				// and label; getCount keeps pos within 0 and 1.
				switch (pos)
				{
				case 0:
					img.setImageResource(R.drawable.favorites);
					txt.setText(R.string.favorites);
					break;
				case 1:
					img.setImageResource(R.drawable.scan_new_code);
					txt.setText(R.string.scan_new_code);
					break;
				}

				// The listener captures pos, which is why a cell is reused only for the position
				// it was built for.
				img.setOnClickListener(new View.OnClickListener()
				{
					public void onClick(final View v) 
					{
						switch (pos)
						{
						case 0:
							CommonView view = new FavoritesView(context);
							((Verve) QrCodeReaderView.this.view.getContext()).showNextView(view, R.anim.translate_in_right, R.anim.translate_out_left);
							break;
						case 1:
							// IntentIntegrator launches the scanner from Verve.mainActivity, so
							// the scan result is delivered to that activity's onActivityResult.
							new IntentIntegrator(Verve.mainActivity).initiateScan();
							break;
						}
					}
				});
			}
			else
				gridCell = convertView;
			
			return gridCell;
		}
	}
}
