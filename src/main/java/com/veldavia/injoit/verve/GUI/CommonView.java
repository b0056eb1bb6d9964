/*
 * Base frame for the app's screens: it inflates common_view with a top bar, an optional back
 * button, an optional bottom bar and a content area. Subclasses call the constructor, then set the
 * bar captions and place content with setContent (wrapped in a ScrollView) or
 * setSelfScrollableContent (for views that scroll themselves). The back key and the back button
 * both go to onBackPressed; subclasses override it, and by default it asks the Verve activity to
 * show the previous view. The top-bar caption shrinks its font size until it fits the screen
 * width.
 */
package com.veldavia.injoit.verve.GUI;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.veldavia.injoit.verve.R;
import com.veldavia.injoit.verve.Verve;
import com.veldavia.injoit.verve.helpers.MyButton;

public abstract class CommonView extends LinearLayout {
	
	private final boolean bBackAvailable;
	private final boolean bBottomAvailable;
	/**
	 * Starting size for the loop that fits the top-bar text.
	 */
	private static final int FONT_MAX_SIZE = 21;
	
	public static final int TOP_BOTTOM_BAR_HEIGHT = 67+20;
	
	/**
	 * Set by subclasses; ArtistsView passes it to the loader.
	 */
	protected boolean reload = false;
	protected Context context;
	
	/**
	 * The frame holding the bars and the content; subclasses look up bar buttons in it.
	 */
	protected View commonView;
	
	public CommonView(Context context, boolean bBack, boolean bBottomBar) {
		super(context);
		this.context = context;
		bBackAvailable = bBack;
		bBottomAvailable = bBottomBar;
		commonView = ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).
						inflate(R.layout.common_view, null);
		commonView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		// * Bottom bar
		commonView.findViewById(R.id.BottomBarLinearLayout).setVisibility(bBottomAvailable? VISIBLE : GONE);
		commonView.findViewById(R.id.BackImageButton).setVisibility(bBackAvailable? VISIBLE : GONE);
		// * Back button
		ImageButton backButton = (ImageButton)commonView.findViewById(R.id.BackImageButton);
		backButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		
		// The empty listener is a placeholder; subclasses such as ContactView set their own
		// listener on the same button, which replaces it.
		if (bBottomAvailable) {
			// * Bottom button
			commonView.findViewById(R.id.BottomBarButtonId).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});
		}
		
		addView(commonView);
	}
	
	// * Setting texts of the content 
	
	void setTopBarText(int resid) {
		// The resource-id overloads resolve the string and delegate; forms without a flag
		// upper-case the caption.
		String caption = getResources().getString(resid);
		setTopBarText(caption);
	}
	
	void setTopBarText(int resid, boolean upperCase) {
		String caption = getResources().getString(resid);
		setTopBarText(caption, upperCase);
	}
	
	void setTopBarText(String caption) {
		setTopBarText(caption, true);
	}
	
	void setTopBarText(String caption, boolean upperCase) {
		TextView topBarText = (TextView)commonView.findViewById(R.id.TopBarTextViewId);
		topBarText.setEllipsize(TextUtils.TruncateAt.END);
		topBarText.setSingleLine(true);
		topBarText.setTypeface(Verve.fontOptimaRegular);
		if (upperCase) {
			caption = caption.toUpperCase();
		}
		topBarText.setText(caption);
		// * Set appropriate size of the text size
		int fontSize = FONT_MAX_SIZE;
		// Screen width minus a 50-pixel margin on each side; for example, a 480-pixel display
		// gives 380.
		final int maxTextWidth = ((WindowManager)getContext().getSystemService(Context.WINDOW_SERVICE)).
				getDefaultDisplay().getWidth() - 50*2;
		
		Paint paint = new Paint();
		paint.setTypeface(Verve.fontOptimaRegular);
		paint.setTextSize(fontSize);
		// Lowers the size 1 step at a time until the caption fits or the size reaches 0. For
		// example, a caption measuring 420 at size 21 against 380 keeps shrinking until its
		// measurement is at most 380.
		while (fontSize > 0 & paint.measureText(caption) > maxTextWidth) {
			fontSize -= 1;
			paint.setTextSize(fontSize);
		}
		topBarText.setTextSize(fontSize);
	}

	void setBottomBarText(int resid, boolean toUpperCase) {
		String caption = getResources().getString(resid);
		setBottomBarText(caption, toUpperCase);
	}

	/**
	 * Unlike the top bar, bottom-bar captions keep their case unless asked otherwise.
	 */
	void setBottomBarText(int resid) {
		String caption = getResources().getString(resid);
		setBottomBarText(caption, false);
	}

	void setBottomBarText(String bottomBarCaption, boolean toUpperCase) {
		MyButton bottomBarButton = (MyButton)commonView.findViewById(R.id.BottomBarButtonId);
		if (toUpperCase) {
			bottomBarButton.setText(bottomBarCaption.toUpperCase());
		} else {
			bottomBarButton.setText(bottomBarCaption);
		}
	}

	void setBottomBarText(String bottomBarCaption) {
		setBottomBarText(bottomBarCaption, false);
	}

	void setBottomBarIcon(int iconResId) {
		MyButton bottomBarButton = (MyButton)commonView.findViewById(R.id.BottomBarButtonId);
		bottomBarButton.setIcon(iconResId);
	}

	/**
	 * A ScrollView takes only one child, so calling this a second time on the same screen throws
	 * IllegalStateException.
	 */
	void setContent(View view) {
		ScrollView content = (ScrollView)commonView.findViewById(R.id.ScrollContentId);
		content.setVisibility(VISIBLE);
		content.addView(view);
	}

	void setSelfScrollableContent(View view) {
		// Hides the ScrollView so that a self-scrolling view such as a grid is not nested inside
		// it.
		commonView.findViewById(R.id.ScrollContentId).setVisibility(GONE);
		
		LinearLayout content = (LinearLayout)commonView.findViewById(R.id.LinearLayoutContent);
		content.addView(view);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the back key, so the activity's default back handling does not
		// run.
		return keyCode == KeyEvent.KEYCODE_BACK? onBackPressed() : super.onKeyDown(keyCode, event); 
	}

	boolean onBackPressed() {
		((Verve)commonView.getContext()).showPreviousView(R.anim.translate_in_left, R.anim.translate_out_right);
		return true;
	}
	
	
}
