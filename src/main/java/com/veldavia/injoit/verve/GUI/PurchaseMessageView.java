/*
 * Fills the purchase-inquiry email form for one artwork: it shows the artist in upper case, the
 * title, the inventory number and the preview, and it prefills the subject as "artist - title".
 * When Send is tapped, SendEmailView calls getBody and getAttachmentUri, which read the fields
 * stored here, to build the email.
 */
package com.veldavia.injoit.verve.GUI;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Environment;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldavia.injoit.verve.R;
import com.veldavia.injoit.verve.Verve;
import com.veldavia.injoit.verve.helpers.MyEditText;

import java.io.File;

public class PurchaseMessageView extends SendEmailView
{
	private final String mArtistName;
	private final String mTitle;
	private final String mInvNumber;
	private final String mImageUrl;
	
	public PurchaseMessageView(final Context ctx, PrintInfoView parentView, String artistName, String imageName, String invNumber, Bitmap imgPreview, String imageUrl)
	{
		// Passes false for both the back control and the bottom bar; the top bar also reads
		// "artist - title".
		super(ctx, parentView, R.layout.purchase_message_view_info, artistName + " - " + imageName, false, false);
		
		mArtistName = artistName;
		mTitle = imageName;
		mInvNumber = invNumber;
		mImageUrl = imageUrl;
		
		EditText textAddress = (EditText) mView.findViewById(R.id.ToEditText);
		textAddress.setTypeface(Verve.fontOptimaRegular);
		
		textAddress = (EditText) mView.findViewById(R.id.CcBccEditText);
		textAddress.setTypeface(Verve.fontOptimaRegular);
		
		MyEditText textSubject = (MyEditText) mView.findViewById(R.id.SubjectEditText);
		textSubject.setTypeface(Verve.fontOptimaRegular);
		textSubject.setText(artistName + " - " + imageName);

		TextView txt = (TextView) mView.findViewById(R.id.PurchaseDataArtistId);
		txt.setTypeface(Verve.fontOptimaRegular);
		txt.setText(artistName.toUpperCase());
		
		txt = (TextView) mView.findViewById(R.id.PurchaseDataImageId);
		txt.setTypeface(Verve.fontOptimaRegular);
		txt.setText(imageName + " ");
		
		txt = (TextView) mView.findViewById(R.id.PurchaseDataInvId);
		txt.setTypeface(Verve.fontOptimaRegular);
		txt.setText("Inv. " + invNumber);
		
		ImageView img = (ImageView) mView.findViewById(R.id.PurchasePreviewId);
        Rect rect = new Rect();
        img.getDrawingRect(rect);
		img.setImageBitmap(imgPreview);
		
		// The base class only inflates mView, so this subclass must attach it as the screen's
		// content.
		setContent(mView);
	}
	
	@Override
	protected Uri getAttachmentUri() 
	{
		// Takes the part after the last slash, so ".../img/42.jpg" gives "42.jpg"; with no slash,
		// lastIndexOf returns -1 and the whole string is used. The file is expected in a "verve"
		// folder on external storage.
		final String filename = mImageUrl.substring(mImageUrl.lastIndexOf('/')+1);
		final File storage = new File(Environment.getExternalStorageDirectory(), "verve");
		final File file = new File(storage, filename);
		
		return Uri.parse("file://" + file.getAbsolutePath());
	}

	@Override
	protected String getBody() 
	{
		Resources r = getResources();
		// The body starts with the artist, title and inventory number on separate lines, followed
		// by blocks of string resources separated by blank lines.
		String body = mArtistName + "\n" + mTitle + "\n" + mInvNumber + "\n";
		body += "\n" + r.getString(R.string.send_from) + r.getString(R.string.contact_info) + "\n";
		body += "\n" + r.getString(R.string.site) + "\n" +r.getString(R.string.email) + "\n";
		body += "\n" + r.getString(R.string.send_from_my_android);
		
		return body;
	}
}
