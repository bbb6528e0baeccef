/*
 * Turns a dialog's action codes into ad-listener and dialog-listener callbacks, and shares the
 * handler and dialogShowing flag that GarriDor keeps as package-private statics.
 */
package com.co.garridor.sdk.api;

import com.co.garridor.sdk.dialog.ExitDialog;

public final class ExitDialogListener implements GarriDor.GarriDorDialogListener
{
	private GarriDor.GarriDorListener adListener;
	private GarriDor.GarriDorDialogListener dialogListener;
	private ExitDialog exitDialog;
	
	public ExitDialogListener(GarriDor.GarriDorListener adListener, GarriDor.GarriDorDialogListener dialogListener, ExitDialog exitDialog)
	{
		this.adListener = adListener;
		this.dialogListener = dialogListener;
		this.exitDialog = exitDialog;
	}
	
	@Override
	public final void onDialogAction(int what)
	{
		switch (what)
		{
			// Code 100 leaves dialogShowing untouched and posts a DialogRunnable for the exit
			// dialog before calling onAdClosed(true, 99); code 101 and every other code clear the
			// flag first.
			case 100:
				GarriDor.handler.post(new DialogRunnable(exitDialog));
				adListener.onAdClosed(true, 99);
				break;
			case 101:
				GarriDor.dialogShowing = false;
				adListener.onAdClosed(false, 1);
				break;
			default:
				GarriDor.dialogShowing = false;
				dialogListener.onDialogAction(what);
				break;
		}
	}
}
