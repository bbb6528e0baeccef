// Stand-in for the GarriDor ad SDK: the network answers.
package com.co.garridor.sdk.parser;

import com.co.garridor.sdk.e.request.AdListResponse;
import com.co.garridor.sdk.model.GatewayInfo;

/** The stand-in network sends no answer, so there is never anything to parse. */
public class GatewayParser {
	public static GatewayInfo parse(String response) {
		return null;
	}

	public static GatewayInfo parseGatewayInfo(String response) {
		return parse(response);
	}

	public static AdListResponse parseAdList(String response) {
		return null;
	}
}
