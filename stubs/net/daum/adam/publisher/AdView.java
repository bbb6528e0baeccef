// Stand-in for the Ad@m ad SDK: the banner view.
package net.daum.adam.publisher;

import android.content.Context;
import android.widget.RelativeLayout;

/** A plain banner area: no ad is requested or shown. */
public class AdView extends RelativeLayout {
	private String clientId;
	private int requestInterval;

	public AdView(Context context) {
		super(context);
	}

	public void setClientId(String clientId) {
		this.clientId = clientId;
	}

	public void setRequestInterval(int seconds) {
		this.requestInterval = seconds;
	}

	public void destroy() {
		removeAllViews();
	}
}
