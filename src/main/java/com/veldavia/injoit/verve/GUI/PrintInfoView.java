/*
 * Builds the detail screen for one artwork: the preview bitmap, artist, title and gallery id, plus
 * one tappable line per price item. The bottom bar opens either a purchase-inquiry email screen or
 * an email-image screen, each pushed through Verve.showNextView with this view as its parent. An
 * underlined term in a price line opens a glossary screen at once, and that screen is filled when
 * the glossary data finishes loading in the background. Tapping the preview or pressing back runs
 * a zoom animation whose end returns to the previous screen.
 */
package com.veldavia.injoit.verve.GUI;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.AsyncTask;
import android.text.Html;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldavia.injoit.verve.GlossaryData;
import com.veldavia.injoit.verve.Loader;
import com.veldavia.injoit.verve.R;
import com.veldavia.injoit.verve.Verve;
import com.veldavia.injoit.verve.helpers.GlossaryAdapter;
import com.veldavia.injoit.verve.helpers.MyButton;
import com.veldavia.injoit.verve.helpers.PriceItem;

import java.util.ArrayList;

public class PrintInfoView extends CommonView
{
	private final View mView;
	private final Context mContext;
	private final View mParentView;
	/**
	 * Set to true once a glossary screen has been opened from any price line; while it is true,
	 * further taps on underlined terms do nothing.
	 */
	public boolean mOpeningGlossary = false;

	public PrintInfoView(final Context ctx, final View parentView, final String artistName, final String title, final Bitmap preview, final String previewUrl, String idInGallery, ArrayList<PriceItem> price)
	{
		super(ctx, true, true);
		mContext = ctx;
		mParentView = parentView;

		setTopBarText(artistName);
		
		setBottomBarText(getResources().getString(R.string.purchase_inquiry));
		
		MyButton purchaseInquiryButton = (MyButton) commonView.findViewById(R.id.BottomBarButtonId);
		purchaseInquiryButton.setTextSize(16);
		purchaseInquiryButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
		    public void onClick(View v) 
			{
				PurchaseMessageView view = new PurchaseMessageView(mContext, PrintInfoView.this, artistName, title, idInGallery, preview, previewUrl);
		    	((Verve) mView.getContext()).showNextView(view, R.anim.translate_in_top, R.anim.empty);
		    }
		});
		
		MyButton emailImageButton = (MyButton) commonView.findViewById(R.id.BottomBarButtonId2);
		emailImageButton.setText("EMAIL IMAGE");
		emailImageButton.setTextSize(16);
		emailImageButton.setVisibility(View.VISIBLE);
		// A weight of 1.3 sets this button's share of the spare width in the bottom bar row
		// relative to the other weighted children.
		emailImageButton.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.3f));
		emailImageButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				CommonView view = new EmailImageView(mContext, PrintInfoView.this, artistName, title, idInGallery, null, preview, previewUrl);
				((Verve) mView.getContext()).showNextView(view, R.anim.translate_in_top, R.anim.scale_out);
			}
		});
		
		final LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The click handlers reach the hosting Verve activity through mView's context; it is
		// assigned here, before any handler can run.
		mView = inflater.inflate(R.layout.print_info_view, null);

		final ImageView imagePreview = (ImageView) mView.findViewById(R.id.PreviewImageView);
		imagePreview.setImageBitmap(preview);
		imagePreview.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v) 
			{
				// Animates the whole content view, not just the image; the animation hides the
				// text panels itself and navigates back when it ends.
				mView.startAnimation(new ScaleAnimation());
			}
		});

		final TextView textArtistName = (TextView) mView.findViewById(R.id.AuthorTextView);
		textArtistName.setTypeface(Verve.fontOptimaRegular);
		textArtistName.setText(artistName);
		
		final TextView textTitle = (TextView) mView.findViewById(R.id.TitleTextView);
		textTitle.setTypeface(Verve.fontOptimaRegular);
		textTitle.setText(title + " ");
		
		final TextView textIdInGallery = (TextView) mView.findViewById(R.id.IdInGalleryTextView);
		textIdInGallery.setTypeface(Verve.fontOptimaRegular);
		textIdInGallery.setText(idInGallery);
		
		final LinearLayout priceList = (LinearLayout) mView.findViewById(R.id.PriceList);
		// One TextView per price item, in list order; an empty list leaves the price area with
		// only its subject heading.
		for (PriceItem pi : price)
		{
			final TextView textPriceItem = new TextView(mContext);
			textPriceItem.setTypeface(Verve.fontOptimaRegular);
			// LinkMovementMethod routes touches on the text to the ClickableSpan attached below;
			// without it the span's onClick would never fire.
			textPriceItem.setMovementMethod(LinkMovementMethod.getInstance());
			textPriceItem.setText(Html.fromHtml(pi.toString()), TextView.BufferType.SPANNABLE);
			textPriceItem.setTextColor(Color.BLACK);
			textPriceItem.setLinkTextColor(Color.BLACK);
			// White is the colour drawn behind the span while it is pressed.
			textPriceItem.setHighlightColor(Color.WHITE);
			textPriceItem.setPadding(0, 10, 0, 18);
			final StringBuffer sb = new StringBuffer(pi.toString());
			// start and end are indices in the raw HTML but are used as offsets in the rendered
			// text, which has no tags. For "A <u>term</u> x", start is 2 and indexOf("</u>") is 9,
			// so end is 6, and in the rendered "A term x" the word "term" spans 2 to 6. The
			// offsets line up only when no other markup comes before the <u>.
			final int start = sb.indexOf("<u>");
			final int end = sb.indexOf("</u>")-3;
			final Spannable span = (Spannable) textPriceItem.getText();
			final ClickableSpan clickSpan = new ClickableSpan() 
			{
				public void onClick(View widget) 
				{
					if (!mOpeningGlossary)
					{
					// offsets in the raw HTML, shifted past the <u> tag
					final String glossaryTitle = sb.substring(start+3, end+3);

					// The screen is created empty and shown before loading finishes; the task
					// callbacks replace its progress bar with the caption and description.
					final GlossaryTermView view = new GlossaryTermView(mContext, PrintInfoView.this, "", "", false);
					AsyncTask<Void, Void, Void> loadTask = new AsyncTask<Void, Void, Void>()
					{
					    @Override
					    protected void onPreExecute()
					    {
						    view.getProgressBar().setVisibility(View.VISIBLE);
						    view.getGlossaryCaption().setVisibility(View.GONE);
						    view.getGlossaryDescription().setVisibility(View.GONE);
					    }
	
					    @Override
					    protected Void doInBackground(Void... params)
					    {
					    	// Runs off the UI thread and returns nothing; the loaded data is read
					    	// afterwards through GlossaryAdapter.
					    	Loader.LoadGlossaryData(false);
						    return null;
					    }
	
					    @Override
					    protected void onPostExecute(Void unused)
					    {
							final GlossaryAdapter ga = new GlossaryAdapter(mContext);

							// Looks up the tapped term by its exact title in an adapter built
							// after loading has finished.
							GlossaryData gd = (GlossaryData) ga.getItem(ga.getPositionByTitle(glossaryTitle));

							view.setGlossaryCaption(gd.getTitle());
							view.setGlossaryDescription(gd.getDescription());
							view.getGlossaryCaption().setVisibility(View.VISIBLE);
							view.getGlossaryDescription().setVisibility(View.VISIBLE);
							view.getProgressBar().setVisibility(View.GONE);
						}
					};
					loadTask.execute();

					((Verve) mView.getContext()).showNextView(view, R.anim.translate_in_right, R.anim.translate_out_left);
					mOpeningGlossary = true;
					}
				}
			};
			// Marks the underlined word, at the rendered offsets computed above, as the tappable
			// region of this price line.
			span.setSpan(clickSpan, start , end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			
			priceList.addView(textPriceItem);
		}

		final TextView textPricesSubject = (TextView) mView.findViewById(R.id.PricesSubject);
		// Adds two blank lines below the heading text already set in the layout.
		textPricesSubject.append("\n\n");
		textPricesSubject.setTypeface(Verve.fontOptimaRegular);
		
		setContent(mView);
	}
	
	/**
	 * Back runs the same zoom-out exit as tapping the preview, and the method returns true.
	 */
	boolean onBackPressed()
	{
		mView.startAnimation(new ScaleAnimation());
		return true;
	}
	
	/**
	 * One-second linear zoom used as this screen's exit transition; setFillAfter keeps the final
	 * frame on screen until the previous view is shown.
	 */
	private class ScaleAnimation extends Animation
	{
		@Override
		public void initialize(int width, int height, int parentWidth, int parentHeight) 
		{
			super.initialize(width, height, parentWidth, parentHeight);
			setDuration(1000);
			setFillAfter(true);
			setInterpolator(new LinearInterpolator());
			
			setAnimationListener(new AnimationListener() 
			{
				public void onAnimationStart(Animation animation) 
				{
					// Hides the info block, the price list and the price heading so that they are
					// not drawn while the zoom runs.
					LinearLayout ll = (LinearLayout) mView.findViewById(R.id.ImageInfoLinearLayout);
					ll.setVisibility(View.GONE);
					ll = (LinearLayout) mView.findViewById(R.id.PriceList);
					ll.setVisibility(View.GONE);
					TextView tv = (TextView) mView.findViewById(R.id.PricesSubject);
					tv.setVisibility(View.GONE);
				}
		        public void onAnimationRepeat(Animation animation) {}
		        
		        // Navigation back happens only when the zoom completes, one second after it
		        // starts.
		        public void onAnimationEnd(Animation animation) 
		        {
		        	((Verve) mView.getContext()).showPreviousView(R.anim.scale_out, R.anim.scale_in);
		        }
		    });
		}
		
		@Override
		protected void applyTransformation(float interpolatedTime, Transformation t)
		{
			Matrix matrix = t.getMatrix();
			// The scale grows linearly from 1 at the start to 2.2 at the end; halfway through it
			// is 1 + 1.2 × 0.5 = 1.6.
			matrix.setScale(1+1.2f*interpolatedTime, 1+1.2f*interpolatedTime);
			// Translating by (-10, -60) before the scale and by (10, 60) after it makes the point
			// (10, 60) the fixed centre of the zoom.
			matrix.preTranslate(-10, -60);
			matrix.postTranslate(10, 60);
		}
	}
}
