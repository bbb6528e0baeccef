/*
 * Pairs a broadcast receiver with the IntentFilter it is matched against, plus a mutable
 * registered flag; toString prints both for logging.
 */
package net.daum.adam.common;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;

class ReceiverRecord {
	final IntentFilter filter;
	final BroadcastReceiver receiver;
	boolean registered;

	ReceiverRecord(IntentFilter filter, BroadcastReceiver receiver) {
		this.filter = filter;
		this.receiver = receiver;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder(128);
		builder.append("Receiver{");
		builder.append(receiver);
		builder.append(" filter=");
		builder.append(filter);
		builder.append("}");
		return builder.toString();
	}
}
