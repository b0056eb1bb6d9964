/*
 * Base class for email-compose screens: it inflates the subclass's layout into mView and replaces
 * the top bar's back button with Cancel and Send. On Send it gathers the To, Cc and Subject fields
 * into an ACTION_SEND intent. Subclasses supply the body and the attachment and must call
 * setContent(mView) themselves. Cancel and the back key both hide the keyboard and return to the
 * previous screen.
 */
package com.veldavia.injoit.verve.GUI;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.veldavia.injoit.verve.R;
import com.veldavia.injoit.verve.Verve;

public abstract class SendEmailView extends CommonView implements View.OnClickListener
{
	protected View mView;
	protected View mParentView;
	
	protected Context mContext;
	
	/**
	 * Both hooks run only when Send is tapped, long after the subclass constructor has set the
	 * fields they read.
	 */
	protected abstract String getBody();
	protected abstract Uri getAttachmentUri();
	
	public SendEmailView(Context context, View parentView, int contentViewId, String topBarText, boolean back, boolean bottomBar)
	{
		super(context, back, bottomBar);
		
		mContext = context;
		mParentView = parentView;
		
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mView = inflater.inflate(contentViewId, null);
		
		setTopBarText(topBarText, false);
		
		ImageButton buttonBack = (ImageButton) commonView.findViewById(R.id.BackImageButton);
		// The back arrow is hidden so that Cancel is the only on-screen way out.
		buttonBack.setVisibility(View.GONE);
		
		Button buttonCancel = (Button) commonView.findViewById(R.id.CancelImageButton);
		buttonCancel.setVisibility(View.VISIBLE);
		buttonCancel.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v) 
			{
				onBackPressed();
			}
		});
		
		Button buttonSend = (Button) commonView.findViewById(R.id.SendImageButton);
		buttonSend.setVisibility(View.VISIBLE);
		buttonSend.setOnClickListener(this);
	}
	
	@Override
	boolean onBackPressed()
	{
		final InputMethodManager imm = (InputMethodManager)mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Uses the parent view's window token, so the keyboard is hidden for the window that view
		// belongs to.
		imm.hideSoftInputFromWindow(mParentView.getWindowToken(), 0);
		
		((Verve) mView.getContext()).showPreviousView(R.anim.empty, R.anim.translate_out_top);
		
		return true;
	}

	@Override
	public void onClick(View v)
	{
			EditText textTo = (EditText) mView.findViewById(R.id.ToEditText);
			EditText textCcBcc = (EditText) mView.findViewById(R.id.CcBccEditText);
			EditText textSubject = (EditText) mView.findViewById(R.id.SubjectEditText);
			Intent sendIntent = new Intent(Intent.ACTION_SEND);
			// The message/rfc2822 type steers the chooser toward email apps.
			sendIntent.setType("message/rfc2822");
        	// Grants the receiving app read access to content URIs carried by the intent.
        	sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        	String[] to = {textTo.getText().toString(), ""};
        	String[] ccBcc = {textCcBcc.getText().toString(), ""};
        	sendIntent.putExtra(Intent.EXTRA_EMAIL, to);
        	sendIntent.putExtra(Intent.EXTRA_CC, ccBcc);
        	sendIntent.putExtra(Intent.EXTRA_SUBJECT, textSubject.getText().toString());
        	
        	Uri uri = getAttachmentUri();
        	sendIntent.putExtra(Intent.EXTRA_STREAM, uri);
        	
        	String body = getBody();
        	sendIntent.putExtra(Intent.EXTRA_TEXT, body);

        	// The request code identifies this send to the main activity's result handling.
        	Verve.mainActivity.startActivityForResult(Intent.createChooser(sendIntent, "Email"), Verve.SEND_EMAIL_FINISH);
		}
}
