// Stand-in for the GarriDor ad SDK: closes the exit dialog.
package com.co.garridor.sdk.api;

import com.co.garridor.sdk.dialog.ExitDialog;

final class DialogRunnable implements Runnable {
	private final ExitDialog exitDialog;

	DialogRunnable(ExitDialog exitDialog) {
		this.exitDialog = exitDialog;
	}

	@Override
	public void run() {
		GarriDor.dialogShowing = false;
		exitDialog.dismiss();
	}
}
