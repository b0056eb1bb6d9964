/*
 * Contact screen: it inflates contact_view, whose About button opens AboutView, and shows three
 * bottom-bar buttons. Email opens EmailUsView, view map starts an ACTION_VIEW intent with a geo
 * URI, and call starts ACTION_CALL with the phone string resource. initView must run before the
 * listeners and setSelfScrollableContent use mView, so the constructor calls it right after super.
 */
package com.veldavia.injoit.verve.GUI;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import com.veldavia.injoit.verve.R;
import com.veldavia.injoit.verve.Verve;
import com.veldavia.injoit.verve.helpers.MyButton;

public class ContactView extends CommonView
{
  protected MapView mMapView;

  protected boolean mReload = false;
  protected Context mContext;
  protected View mParentView;
  protected View mView;

  public ContactView(Context context, View parentView, boolean reload)
  {
    // The bottom bar is enabled here, so the three buttons below are visible.
    super(context, true, true);
	mContext = context;
	mParentView = parentView;
	mReload = reload;
	initView();

    // Replaces CommonView's listener; onBackPressed still goes to the most-derived override.
    ImageButton backButton = (ImageButton)commonView.findViewById(R.id.BackImageButton);
    backButton.setOnClickListener(new View.OnClickListener() {

      public void onClick(View v)
      {
        onBackPressed();
      }
    });
    MyButton emailUsButton = (MyButton)commonView.findViewById(R.id.BottomBarButtonId);
    emailUsButton.setText("EMAIL US");
    emailUsButton.setTextSize(15);
    emailUsButton.setVisibility(View.VISIBLE);

    // Replaces the empty listener CommonView set on this button.
    emailUsButton.setOnClickListener(new View.OnClickListener() {

    public void onClick(View v)
    {
      // This screen is the parent, with no back button and no bottom bar.
      EmailUsView view = new EmailUsView(mContext, ContactView.this, false, false);

      ((Verve)mView.getContext()).showNextView(view, R.anim.translate_in_top, R.anim.scale_out);
    }
  });
    MyButton viewMapButton = (MyButton)commonView.findViewById(R.id.BottomBarButtonId1);
    viewMapButton.setText("VIEW MAP");
    viewMapButton.setTextSize(15);
    viewMapButton.setVisibility(View.VISIBLE);

    viewMapButton.setOnClickListener(new View.OnClickListener() {

    public void onClick(View v)
    {
      Intent mapsIntent = new Intent(Intent.ACTION_VIEW);
      // Parsing and concatenating turn the strings into Java's double text, giving
      // "geo:35.68832,-105.9343" because trailing zeros are dropped.
      String[] coordinates = { "35.688320", "-105.934300" };
      double lat = Double.parseDouble(coordinates[0]);
      double lng = Double.parseDouble(coordinates[1]);
      Uri uri = Uri.parse("geo:" + lat + "," + lng);
      mapsIntent.setData(uri);

      // Started from Verve.mainActivity, while the call button starts its intent from mContext.
      Verve.mainActivity.startActivity(mapsIntent);
    }
  });
    MyButton callUsButton = (MyButton)commonView.findViewById(R.id.BottomBarButtonId2);
    callUsButton.setText("CALL US");
    callUsButton.setTextSize(15);
    callUsButton.setVisibility(View.VISIBLE);
    
    callUsButton.setOnClickListener(new View.OnClickListener() {

        public void onClick(View v)
        {
          String phoneNumber = getResources().getString(R.string.phone_to_call);
          
          // The resource string is used as the URI exactly as written. ACTION_CALL needs the
          // CALL_PHONE permission, otherwise startActivity throws SecurityException.
          Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse(phoneNumber));
          
          mContext.startActivity(intent); 
        }
      });

    setSelfScrollableContent(mView);
  }

  protected void initView()
  {
    mView = ((LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.contact_view, null);

    setTopBarText(getResources().getString(R.string.contact_view_title));
    Button aboutButton = (Button)mView.findViewById(R.id.AboutButton);
    aboutButton.setOnClickListener(new View.OnClickListener() {

    public void onClick(View v)
    {
      // Passes this screen as the parent of AboutView.
      AboutView aboutView = new AboutView(mContext, ContactView.this);
      ((Verve)mView.getContext()).showNextView(aboutView, R.anim.translate_in_right, R.anim.translate_out_left);
    }
  });
  }
}
