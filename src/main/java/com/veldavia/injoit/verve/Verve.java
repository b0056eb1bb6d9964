/*
 * Runs the app in one portrait-locked activity whose content is a ViewFlipper used as a stack of
 * screens. onCreate shows a splash view, loads two typefaces into static fields and publishes the
 * activity through a static field. onStart records the screen size, runs Loader.init once, and
 * after two seconds turns the splash out and a MainMenu in. showNextView pushes a screen and
 * showPreviousView pops the top one, while key presses, configuration changes and activity results
 * go to the current screen or step back through the stack.
 */
package com.veldavia.injoit.verve;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.ViewFlipper;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.veldavia.injoit.verve.GUI.ArtistPortfolio;
import com.veldavia.injoit.verve.GUI.MainMenu;
import com.veldavia.injoit.verve.helpers.CrashReportHandler;
import com.veldavia.injoit.verve.helpers.Rotate3dAnimation;

import java.util.Timer;
import java.util.TimerTask;

public class Verve extends Activity {

    /**
     * Delay in milliseconds that onStart passes to Timer.schedule before the splash starts turning
     * away.
     */
    public static final int TIME_TO_SHOW_SPLASH = 2000;//2 sec
    /**
     * Request code that onActivityResult treats as a return from the email app; any other code
     * goes to the ZXing result parser.
     */
    public static final int SEND_EMAIL_FINISH = 1;
    public static final int SHOW_ERROR_DIALOG = 2;

    /**
     * Refreshed from the default display on every onStart; static so other classes can read it
     * without a reference to the activity.
     */
    public static int screenWidthPortraitPx;//screen width in pixels
    public static int screenHeightPortraitPx;//screen height in pixels

    /**
     * Set in onCreate; showErrorDialog reads it, so that method may only be called after this
     * activity is created.
     */
    public static Verve mainActivity;

    /**
     * Stack of screens: child 0 is the bottom (the menu once the splash is gone) and the last
     * child is the top, which is the one shown.
     */
    private ViewFlipper viewRoot;
    private View splashView;

    /**
     * Loaded once from assets in onCreate and shared statically with the screens.
     */
    public static Typeface fontOptimaRegular;
    public static Typeface fontOptimaBold;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //disable autorotating of the screens
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        //splashscreen
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent so it can be added to the flipper; onStart later checks its
        // parent to tell whether the splash is still attached.
        splashView = layoutInflater.inflate(R.layout.splashscreen, null);
        viewRoot = new ViewFlipper(this);
        viewRoot.addView(splashView);
        setContentView(viewRoot);

        mainActivity = this;

        //load fonts
        fontOptimaRegular = Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/Optima_Regular.ttf");
        fontOptimaBold = Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/Optima_Bold.ttf");

        CrashReportHandler.attach(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Read before the one-shot check, so the static sizes stay current on every start even
        // when the splash sequence is skipped.
        Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Verve.screenWidthPortraitPx = display.getWidth();
        Verve.screenHeightPortraitPx = display.getHeight();

        // The start sequence runs once, while the splash is shown
        if (splashView.getParent() == null)
            return;

        //initial load data
        Loader.init();

        // Built while the splash is still shown, so it is ready when the swap happens; final so
        // the inner classes can use it.
        final MainMenu mainMenu = new MainMenu(Verve.this);//it happens in invisible state
        final Timer timer = new Timer();
        // The TimerTask runs on the timer's own thread, so all view work is posted to the UI
        // thread through viewRoot.post.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                timer.cancel(); // one shot: the timer's thread ends
                viewRoot.post(new Runnable() {
                    public void run() {
                        //start hide animation
                        Animation rotateOut = createRotateOutAnimation();
                        rotateOut.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {
                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                // The splash is replaced by the menu at index 0, so the menu
                                // becomes the bottom of the back stack that showPrevious returns
                                // to. Appended to the empty flipper, it is its shown child.
                                viewRoot.removeViewAt(0);//remove splash screen
                                viewRoot.addView(mainMenu);//add menu screen

                                // The menu turns from 90 to 0 degrees, so it seems to continue the
                                // splash's turn.
                                Animation rotateIn = createRotateInAnimation();
                                mainMenu.startAnimation(rotateIn);
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {
                            }
                        });

                        splashView.startAnimation(rotateOut);
                    }
                });
            }
        }, TIME_TO_SHOW_SPLASH);
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases what Loader.init loaded in onStart.
        Loader.clearData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The screen that launched the email app is popped when the user comes back.
        if (requestCode == Verve.SEND_EMAIL_FINISH) {
            //go to back after returned from the email app
            showPreviousView(R.anim.scale_in, R.anim.translate_out_top);
        } else {
            // parseActivityResult returns null for request codes that are not ZXing's; a scan
            // result is only logged.
            IntentResult scanResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
            if (scanResult != null) {
                Log.i("DEBUG", "ZXing result");
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Exact class check, so only ArtistPortfolio itself, not a subclass, relayouts on a
        // configuration change.
        View currentView = viewRoot.getCurrentView();
        if (currentView.getClass() == ArtistPortfolio.class) {
            ((ArtistPortfolio) currentView).refreshLayout();
        }
    }

    public static void showErrorDialog(final String msg) {
        // Posting to the UI thread lets this be called from any thread, such as the loader's.
        Verve.mainActivity.runOnUiThread(new Runnable() {
            public void run() {
                AlertDialog errorDialog = new AlertDialog.Builder(Verve.mainActivity).setIcon(android.R.drawable.ic_dialog_info)
                        .setTitle("Error")
                        .setMessage(msg)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                //nop
                            }
                        }).create();
                errorDialog.show();
            }
        });
    }

    /**
     * Pivot is the screen center: for 1080x1920 pixels it is (540, 960). Depth 0 means no push
     * back along z, and fillAfter keeps the final 0-degree state after the animation ends.
     */
    private Rotate3dAnimation createRotateInAnimation() {
        // Find the center of the screen
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;

        // Create a new 3D rotation with the supplied parameter
        Rotate3dAnimation rotate = new Rotate3dAnimation(90, 0, width / 2, height / 2, 0.0f, false);
        rotate.setDuration(1500);
        rotate.setFillAfter(true);
        rotate.setInterpolator(new DecelerateInterpolator());

        return rotate;
    }

    /**
     * fillAfter is false, so the splash is not held at -90 degrees; it is removed at the end
     * anyway.
     */
    private Rotate3dAnimation createRotateOutAnimation() {
        // Find the center of the screen
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;

        // Create a new 3D rotation with the supplied parameter
        Rotate3dAnimation rotate = new Rotate3dAnimation(0, -90, width / 2, height / 2, 0.0f, false);
        rotate.setDuration(1500);
        rotate.setFillAfter(false);
        rotate.setInterpolator(new AccelerateInterpolator());

        return rotate;
    }

    public void showNextView(View nextView, int animIn, int animOut) {
        // A screen of the same class as the current one is not pushed, so a second tap does not
        // stack a duplicate; nextView is then never added.
        if (viewRoot.getCurrentView().getClass() != nextView.getClass()) {
            viewRoot.setInAnimation(this, animIn);
            viewRoot.setOutAnimation(this, animOut);
            viewRoot.addView(nextView);
            viewRoot.showNext();
        }
    }

    public void showPreviousView(int animIn, int animOut) {
        viewRoot.setInAnimation(this, animIn);
        viewRoot.setOutAnimation(this, animOut);
        // Relies on the shown screen being the last child, as showNextView keeps it; after
        // stepping back, the old top is removed, so the stack shrinks by one.
        viewRoot.showPrevious();

        viewRoot.removeViewAt(viewRoot.getChildCount() - 1);
    }

    public void removePreviousView() {
        // Drops the top child with no animation and no call to showPrevious.
        viewRoot.removeViewAt(viewRoot.getChildCount() - 1);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the main menu gets the default Activity key handling; other screens handle keys
        // themselves, and their return value is passed on.
        if (viewRoot.getCurrentView().getClass() == MainMenu.class)
            return super.onKeyDown(keyCode, event);
        else
            return viewRoot.getCurrentView().onKeyDown(keyCode, event);
    }
}
