/*
 * Limits how often one kind of action may go ahead within a sliding time window. onEvent records a
 * pending key for a request with a matching label, and onEventDetail turns that key into a
 * timestamp when the matching result arrives. onCheck counts the timestamps still inside the
 * window plus the pending keys, and returns 6 once that count reaches the limit, else 0. configure
 * sets window and limit and turns the limiter on only when both are positive.
 */
package com.telmeno.core;

import android.os.SystemClock;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.Set;

import unnamed.StringDecoder;

/**
 * Limits event by the number of requests in a certain period of time.
 */
public class SlidingWindowLimiter implements EventTracker {
	public SlidingWindowLimiter() {}
	private int windowSeconds = 0;
	private int limit = 0;
	/**
	 * Holds keys of category and action joined by a separator; because it is a set, repeating the
	 * same request before its result arrives counts it once.
	 */
	private Set pendingKeys = new HashSet();
	/**
	 * Holds elapsedRealtime values appended in call order, so the oldest is at the head; elapsed
	 * time keeps the window unaffected by wall-clock changes.
	 */
	private LinkedList<Long> timestamps = new LinkedList<Long>();
	private boolean enabled = false;
	
	private String buildKey(String category, String action) {
		return category + StringDecoder.decode("") + action;
	}
	private void evictExpired()  {
		while (true) {
			Long timestamp = timestamps.peekFirst();
			if (timestamp == null) {
				break;
			}
			// Because the list is in time order, eviction stops at the first timestamp still
			// inside the window; with windowSeconds 60, an entry 60,000 ms old or older is
			// dropped.
			if (SystemClock.elapsedRealtime() - timestamp >= windowSeconds * 1000) {
				timestamps.poll();
			} else {
				break;
			}
		}
	}
	@Override
	public void onEvent(String category, String action, String label) {
		if (!enabled)
			return;
		if (!StringDecoder.decode("").equals(label))
			return;
		pendingKeys.add(buildKey(category, action));
	}
	@Override
	public int onCheck(String category, String action, String label,
            boolean guaranteed, boolean isTrustedSplashAction) {
		if (!enabled)
			return 0;
		if (!StringDecoder.decode("").equals(action)) {
			return 0;
		}
		// Guaranteed requests pass without evicting or counting anything.
		if (guaranteed) {
			return 0;
		}
		evictExpired();
		int currentCount = timestamps.size() + pendingKeys.size();
		StringBuffer msg = new StringBuffer(StringDecoder.decode(""));
		msg.append(category);
		msg.append(StringDecoder.decode(""));
		msg.append(timestamps.size());
		msg.append(StringDecoder.decode(""));
		msg.append(StringDecoder.decode(""));
		msg.append(pendingKeys.size());
		msg.append(StringDecoder.decode(""));

		// Pending keys count toward the limit too: with limit 3, two timestamps in the window plus
		// one pending key make 3, and the request is refused.
		if (currentCount >= limit) {
			msg.append(StringDecoder.decode(""));
			TrackerDispatcher.getInstance().logInfo(StringDecoder.decode(""), msg.toString());
			//超过预定限制
			return 6;
		}
		TrackerDispatcher.getInstance().logInfo(StringDecoder.decode(""), msg.toString());
		return 0;
	}
	public void configure(int windowSeconds, int limit) {
		this.windowSeconds = windowSeconds;
		this.limit = limit;
		
		// A zero or negative value for either setting disables the limiter; every method then
		// returns early, and onCheck returns 0.
		this.enabled = (windowSeconds > 0) && (limit > 0);
		StringBuilder msg = new StringBuilder();
		
		String action = StringDecoder.decode("");
		msg.append(action);
		msg.append(windowSeconds);
		msg.append(StringDecoder.decode(""));
		msg.append(limit);
		msg.append(StringDecoder.decode(""));
		msg.append(StringDecoder.decode(enabled ? "" : ""));
		msg.append(StringDecoder.decode(""));
		TrackerDispatcher.getInstance().logInfo(StringDecoder.decode(""), msg.toString());
	}

	@Override
	public void onEventDetail(String adpos, String trigger, String action, int result, String detail) {
		if (!enabled)
			return;
		if (!StringDecoder.decode("").equals(action))
			return;
		// Only a result for a key recorded by onEvent adds a timestamp; a result with no pending
		// key is ignored.
		if (pendingKeys.remove(buildKey(adpos, trigger))) {
			timestamps.offer(SystemClock.elapsedRealtime());
		}
	}
}
