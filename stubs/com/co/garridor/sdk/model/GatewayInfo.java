// Stand-in for the GarriDor ad SDK: the gateway answer.
package com.co.garridor.sdk.model;

public class GatewayInfo {
	private String adUrl;
	private String reportUrl;
	private String gatewayUrl;
	private int workingCount;

	public String getAdUrl() {
		return adUrl;
	}

	public String getReportUrl() {
		return reportUrl;
	}

	public String getGatewayUrl() {
		return gatewayUrl;
	}

	public int getWorkingCount() {
		return workingCount;
	}
}
