/*
 * Shows a one-button alert dialog whose icon marks success or failure, as the screens do when no
 * connection is present.
 */
package com.selmefen.resyclas;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class AlertDialogManager {

	/**
	 * Shows an alert with title, message and an OK button.
	 *
	 * @param status true for the success icon, false for the failure icon
	 */
	public void showAlertDialog(Context context, String title, String message, Boolean status) {
		AlertDialog alertDialog = new AlertDialog.Builder(context).create();
		alertDialog.setTitle(title);
		alertDialog.setMessage(message);
		// status is unboxed by the conditional, so it must not be null; true picks the info icon
		// and false the alert icon.
		alertDialog.setIcon(status ? android.R.drawable.ic_dialog_info : android.R.drawable.ic_dialog_alert);
		alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK", (DialogInterface.OnClickListener) null);
		alertDialog.show();
	}
}
