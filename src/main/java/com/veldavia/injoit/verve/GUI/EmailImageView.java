package com.veldavia.injoit.verve.GUI;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldavia.injoit.verve.R;
import com.veldavia.injoit.verve.Verve;
import com.veldavia.injoit.verve.helpers.MyEditText;

import java.io.File;

public class EmailImageView extends SendEmailView
{
  private final String mTitle;
  /**
   * Used in the inventory line, the gallery link query and the body.
   */
  private final String mIdInGallery;
  private final String mArtistName;
  /**
   * Its last path segment names the attachment file, and the full string goes into the body.
   */
  private final String mImageUrl;

  public EmailImageView(Context ctx, PrintInfoView parentView, String artistName, String title, String idInGallery, String imageSrc, Bitmap image, String imageUrl)
  {
    // The same subject string also fills the subject field below.
    super(ctx, parentView, R.layout.email_image_view, ctx.getResources().getString(R.string.check_out_the_image), false, false);

    mArtistName = artistName;
    mTitle = title;
    mIdInGallery = idInGallery;

    mImageUrl = imageUrl;

    MyEditText textSubject = (MyEditText)mView.findViewById(R.id.SubjectEditText);
    textSubject.setTypeface(Verve.fontOptimaRegular);

    String text = getResources().getString(R.string.check_out_the_image);
    textSubject.setText(text);

    ImageView imagePreview = (ImageView)mView.findViewById(R.id.AttachPreviewImageView);
    imagePreview.setImageBitmap(image);

    TextView textImageCopyright = (TextView)mView.findViewById(R.id.ImageCopyRight);

    // The cast requires the layout's text to be a plain String; styled text would throw
    // ClassCastException.
    String copyright = (String)textImageCopyright.getText();
    // Concatenating with + turns the Spanned from Html.fromHtml into a plain String, so any HTML
    // formatting is dropped.
    textImageCopyright.setText(Html.fromHtml(copyright) + " " + artistName);

    TextView textTitle = (TextView)mView.findViewById(R.id.PhotoTitle);
    textTitle.setTypeface(Verve.fontOptimaRegular);
    textTitle.setText(mTitle);

    TextView textInv = (TextView)mView.findViewById(R.id.Inv);
    textInv.setTypeface(Verve.fontOptimaRegular);
    textInv.setText("Inv. " + mIdInGallery);

    TextView textLink = (TextView)mView.findViewById(R.id.Link);
    textLink.setTypeface(Verve.fontOptimaRegular);

    textLink.setMovementMethod(LinkMovementMethod.getInstance());
    textLink.setLinkTextColor(Color.BLACK);
    textLink.setHighlightColor(Color.WHITE);
    // The id appears in both the href and the visible text; LinkMovementMethod makes the link
    // respond to taps.
    textLink.setText(Html.fromHtml("<a href=\"http://www.photo-gallery.example/_router.php?i=" + mIdInGallery + "\">" + "http://www.photo-gallery.example/_router.php?i=" + mIdInGallery + "</a>"));

    TextView textDownloadLink = (TextView)mView.findViewById(R.id.DownloadLink);
    textDownloadLink.setTypeface(Verve.fontOptimaRegular);
    textDownloadLink.setMovementMethod(LinkMovementMethod.getInstance());

    // The resource is parsed as HTML so its anchor can be tapped.
    textDownloadLink.setText(Html.fromHtml(getResources().getString(R.string.download_link)));

    TextView textUppercaseArtistName = (TextView)mView.findViewById(R.id.UppercaseArtistName);
    textUppercaseArtistName.setText(artistName.toUpperCase());

    setContent(mView);
  }

  protected Uri getAttachmentUri()
  {
    // Takes the text after the last '/': for example, "a/b/123.jpg" gives "123.jpg". With no '/',
    // lastIndexOf returns -1 and the whole string is used.
    String filename = mImageUrl.substring(1 + mImageUrl.lastIndexOf('/'));
    // The path is built without checking whether the file exists.
    File folder = new File(Environment.getExternalStorageDirectory(), "verve");
    File newimage = new File(folder, filename);

    return Uri.parse("file://" + newimage.getAbsolutePath());
  }

  protected String getBody()
  {
    Resources resources = getResources();

    // For example, artist "A", title "T" and id "7" start the body with "A\nT\n7\n"; each later
    // block is preceded by a blank line.
    String body = mArtistName + "\n" + mTitle + "\n" + mIdInGallery + "\n";
    body = body + "\n" + resources.getString(R.string.link) + "\n" + mImageUrl + "\n";
    body = body + "\n" + resources.getString(R.string.send_from) + resources.getString(R.string.contact_info) + "\n";
    body = body + "\n" + resources.getString(R.string.site) + "\n" + resources.getString(R.string.email) + "\n";
    body = body + "\n" + resources.getString(R.string.send_from_my_android);
    return body;
  }
}
