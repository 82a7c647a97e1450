/*
 * Activity that shows a dark dialog titled with the clock app's label and closes itself once that
 * dialog is dismissed; the widgets open it when the clock package is disabled.
 */
package com.almero.app.skyclockwidget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Window;

public class DisabledApp_NotiDialogActivity extends Activity {
	private AlertDialog mDialog = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		Log.d("");
		String oldClockAppName = null; // clock app name
		
		try {
			// Looks up the clock package's display label; if the package is not found the label
			// stays null.
			oldClockAppName = (String) getPackageManager().getApplicationLabel(
					getPackageManager().getApplicationInfo(ClockRes.PACKAGE_NAME_DESKCLOCK,
														   PackageManager.GET_UNINSTALLED_PACKAGES));
		} catch (PackageManager.NameNotFoundException e) {
		    e.printStackTrace();
		}

		// Dismisses any dialog this instance still holds before the reference is replaced.
		dismissPopup();
		mDialog = new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_DARK)
					.setTitle(oldClockAppName)
					.setMessage(oldClockAppName + getString(R.string.disabled_app_popup))
					.create();
		mDialog.show();
		// Finishing on dismiss ties the activity's lifetime to the dialog.
		mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				Log.d("setOnDismissListener");
				finish();
			}
		});
	}
	
	@Override
	protected void onDestroy() {
		Log.d("");
		// Dismissing here keeps the dialog from outliving its activity's window.
		dismissPopup();
		super.onDestroy();
	}	
	
	private void dismissPopup() {
		Log.d("");
		if(mDialog != null) { mDialog.dismiss(); mDialog = null; }
	}	
}
