// Stand-in for the Ad@m ad SDK: rich-media commands.
package net.daum.adam.publisher.impl.webview;

import net.daum.adam.publisher.impl.AdCommon;

import org.json.JSONObject;

class CommandDispatcher {
	/** Rich-media commands are not carried out. */
	static void dispatch(String command, JSONObject args, AdViewController controller) {
		AdCommon.debug(AdWebView.logTag, "command not supported: " + command);
	}
}
