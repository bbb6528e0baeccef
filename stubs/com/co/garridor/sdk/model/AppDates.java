// Stand-in for the GarriDor ad SDK: an app's dates.
package com.co.garridor.sdk.model;

public class AppDates {
	private long installDate;
	private long updateDate;
	private long executeDate;

	public long getInstallDate() {
		return installDate;
	}

	public long getUpdateDate() {
		return updateDate;
	}

	public long getExecuteDate() {
		return executeDate;
	}
}
