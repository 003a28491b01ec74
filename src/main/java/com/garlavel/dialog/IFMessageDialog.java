/*
 * Shows a one-button alert built with AlertDialog.Builder.
 */
package com.garlavel.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class IFMessageDialog {

	/**
	 * A message the player must confirm: the dialog can't be cancelled, its OK button calls onConfirm.
	 */
	public static void showMessage(Context context, String message, final IFMessageDialogListener listener) {
		new AlertDialog.Builder(context)
				.setMessage(message)
				.setCancelable(false)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// A null listener is allowed; OK then just closes the dialog.
						if (listener != null) {
							listener.onConfirm();
						}
					}
				})
				.show();
	}
}
