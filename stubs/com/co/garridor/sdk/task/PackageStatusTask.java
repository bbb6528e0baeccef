// Stand-in for the GarriDor ad SDK: the package report.
package com.co.garridor.sdk.task;

import android.content.Context;
import android.os.AsyncTask;

final class PackageStatusTask extends AsyncTask<Void, Void, Void> {
	PackageStatusTask(Context context) {
	}

	/** Nothing is reported: the network is not reached. */
	@Override
	protected Void doInBackground(Void... params) {
		return null;
	}
}
