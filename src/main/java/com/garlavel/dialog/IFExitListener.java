/*
 * The two outcomes of an exit prompt: leave the game or cancel.
 */
package com.garlavel.dialog;

public interface IFExitListener {
	void onExit();
	void onCancel();
}
