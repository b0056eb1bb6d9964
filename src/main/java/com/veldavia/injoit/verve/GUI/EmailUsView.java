/*
 * Email form for a general inquiry: it fills the subject and recipient from string resources and
 * shows them in the scrolling content. It has no attachment, and its body is only the sent-from
 * line.
 */
package com.veldavia.injoit.verve.GUI;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import com.veldavia.injoit.verve.R;
import com.veldavia.injoit.verve.Verve;

public class EmailUsView extends SendEmailView
{
  public EmailUsView(Context context, View parentView, boolean back, boolean bottomBar)
  {
    // The subject string passed to SendEmailView is the same resource the subject field shows.
    super(context, parentView, R.layout.email_us_view, context.getResources().getString(R.string.inquiry_from_android_app), back, bottomBar);
    EditText textSubject = (EditText)mView.findViewById(R.id.SubjectEditText);
    textSubject.setTypeface(Verve.fontOptimaRegular);
    textSubject.setText(R.string.inquiry_from_android_app);

    EditText textTo = (EditText)mView.findViewById(R.id.ToEditText);
    textTo.setTypeface(Verve.fontOptimaRegular);
    // The recipient field is filled from the email resource, the same address the image email body
    // lists.
    textTo.setText(R.string.email);

    setContent(mView);
  }

  @Override
  protected Uri getAttachmentUri()
  {
    // No file goes with this message.
    return null;
  }

  @Override
  protected String getBody()
  {
    return getResources().getString(R.string.send_from_my_android);
  }
}
