/*
 * Shows an error alert with no title bar as soon as the activity is created, and closes the
 * activity when the user taps OK; no content view is set, so the dialog is all that appears.
 */
package com.veldavia.injoit.verve.helpers;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Window;

public class CrashReportActivity extends Activity {
    public final static String EXTRA_STACKTRACE = "sample.test.stackTrace";
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        
        
                super.onCreate(savedInstanceState);
                
                requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        
        AlertDialog errorDialog = new AlertDialog.Builder(this).setIcon(android.R.drawable.ic_dialog_info).setTitle("Error").setMessage("Unexpected error!").setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The outer instance is named explicitly because a plain this here would
                        // refer to the anonymous listener.
                        CrashReportActivity.this.finish();
                    }
                }).create();
        errorDialog.show();
    }
}
