// Stand-in for the Ad@m ad SDK: thread settings.
package net.daum.adam.publisher.impl;

import java.util.concurrent.atomic.AtomicInteger;

public class AdConfig {
	public static final AtomicInteger threadPriority = new AtomicInteger(Thread.NORM_PRIORITY);
}
