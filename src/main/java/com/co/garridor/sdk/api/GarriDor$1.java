package com.co.garridor.sdk.api;

import android.content.DialogInterface;

final class GarriDor$1 implements DialogInterface.OnDismissListener 
{
	private DialogInterface.OnDismissListener dismissListener;
	
	GarriDor$1(DialogInterface.OnDismissListener dismissListener)
	{
		this.dismissListener = dismissListener;
	}
	
	@Override
	public final void onDismiss(DialogInterface dialog) 
	{
		GarriDor.dialogShowing = false;
		dismissListener.onDismiss(dialog);
	}
}
