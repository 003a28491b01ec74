/*
 * Callback for the OK button of IFMessageDialog.showMessage.
 */
package com.garlavel.dialog;

public interface IFMessageDialogListener {
	void onConfirm();
}
