/*
 * Tracks event names reported for one entry source and, for whitelisted entry sources, blocks a
 * random share of checks on those names. onEventDetail adds the name to seenKeys when eventCode is
 * 20001 and extraJson matches a fixed value, and removes it on any other report. onCheck returns 5
 * for a seen name with a chance of sampleRate in 100, otherwise 0. seenKeys empties when the day
 * of the month changes. Both methods do nothing until configure is given a non-empty whitelist.
 */
package com.telmeno.core;

import android.text.TextUtils;

import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

import unnamed.StringDecoder;

public class EventRateLimiter implements EventTracker {

    private int sampleRate;
    private List<String> whitelist;
    private final int eventCode = 20001;
    private int currentDay = -1;

    private Set<String> seenKeys = new HashSet<>();

    private boolean enabled = false;

    /**
     * The first call only records the day; later calls clear seenKeys when Calendar.DATE differs,
     * so going from day 14 to day 15 forgets every name seen on the 14th.
     */
    private void resetDailyIfNeeded() {
        int day = Calendar.getInstance().get(Calendar.DATE);
        if (currentDay == -1) {
            currentDay = day;
        } else if (currentDay != day) {
            seenKeys.clear();
            currentDay = day;
        }
    }

    @Override
    public void onEventDetail(String eventId, String eventName, String enterFrom, int eventCode, String extraJson) {
        if (!enabled) return;
        if (!StringDecoder.decode("").equals(enterFrom)) {
            return;
        }
        resetDailyIfNeeded();
        // this.eventCode is needed because the parameter of the same name hides the field.
        if (eventCode == this.eventCode && StringDecoder.decode("").equals(extraJson)) {
            // add returns false for a name already present, so the log line prints only when the
            // name is new for the day.
            if (seenKeys.add(normalizeKey(eventName))){

                TrackerDispatcher.getInstance().logInfo(StringDecoder.decode(""), StringDecoder.decode("") + eventName  + "   " + eventId);
            }
        } else {
            if (seenKeys.remove(normalizeKey(eventName))){
                TrackerDispatcher.getInstance().logInfo(StringDecoder.decode(""), StringDecoder.decode("") + eventName  + "   " + eventId + eventCode + "  " + extraJson);

            }
        }
    }

    private String normalizeKey(String eventName) {
       return eventName;
    }


    @Override
    public void onEvent(String eventName, String params, String enterFrom) {
    }

    // Returns 0 to let the event pass, 5 to block it
    @Override
    public int onCheck(String eventName, String tag, String enterFrom, boolean isProtocol, boolean forceSend) {
        if (!enabled) return 0;
        if (!StringDecoder.decode("").equals(tag)) {
            return 0;
        }
        // Forced sends, protocol events, and an empty or unlisted enterFrom always pass.
        if (forceSend || isProtocol || TextUtils.isEmpty(enterFrom) || whitelist == null || !whitelist.contains(enterFrom)){
            return 0;
        }
        resetDailyIfNeeded();
        if (seenKeys.contains(normalizeKey(eventName))) {
            // nextInt(100) yields 0 to 99, so sampleRate 30 blocks about 30 of 100 checks on a
            // seen name; 0 never blocks and 100 or more always does.
            if(new Random().nextInt(100) < sampleRate){
                TrackerDispatcher.getInstance().logInfo(StringDecoder.decode(""), StringDecoder.decode("") + eventName);

                return 5;
            } else {

                TrackerDispatcher.getInstance().logInfo(StringDecoder.decode(""), StringDecoder.decode("") + eventName);
            }
        }

        return 0;
    }
    public void configure(int sampleRate, List<String> whitelist){
        this.sampleRate = sampleRate;
        this.whitelist = whitelist;
        // An empty or null whitelist turns the limiter off, whatever sampleRate is.
        this.enabled = this.whitelist != null && this.whitelist.size() > 0;
        String modules = whitelist == null ? StringDecoder.decode("") : whitelist.toString();
        TrackerDispatcher.getInstance().logInfo(StringDecoder.decode(""), StringDecoder.decode("") + sampleRate + StringDecoder.decode("") + modules + StringDecoder.decode("") + StringDecoder.decode(enabled? "":"") + StringDecoder.decode(""));
    }
}
