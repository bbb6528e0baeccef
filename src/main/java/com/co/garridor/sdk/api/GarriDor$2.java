package com.co.garridor.sdk.api;

import android.content.DialogInterface;

final class GarriDor$2 implements DialogInterface.OnDismissListener 
{
	private DialogInterface.OnDismissListener dismissListener;
	
	GarriDor$2(DialogInterface.OnDismissListener dismissListener)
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
