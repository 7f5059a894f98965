/*
 * Shows an error dialog as soon as it is constructed, asking the user to reboot. Its OK button
 * ends the whole process with System.exit(0).
 */
package com.elnefen.uiContainer.ui.splash;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

class ClassCastExceptionHandler {
	ClassCastExceptionHandler(Context context) {
		AlertDialog alertDialog = new AlertDialog.Builder(context).create();

		alertDialog.setTitle("System Error");
		alertDialog.setMessage("Please reboot your device");

		alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK", (dialog, which) -> System.exit(0));

		alertDialog.show();
	}
}
