/*
 * Mutable record of wall-clock timestamps, in milliseconds, for each phase of one HTTP call. Each
 * save method stamps its own field with the current time, and a phase's duration is the difference
 * between its paired end and start fields.
 */
package com.telmeno.core.base.net.okhttp;

/**
 * 一次网络请求各阶段的时间点
 */
public class NetWatchBean {
    /**
     * Taken from the caller's argument rather than from the clock, unlike every other field.
     */
    private long requestRd;
    /**
     * Fields never saved stay 0, so check for 0 before taking a difference; for example a call
     * that fails leaves callEnd at 0.
     */
    private long callStart, callEnd, callFail;
    private long dnsStart, dnsEnd;
    private long connectStart, connectEnd, secureConnectStart, secureConnectEnd;
    private long requestHeadersStart, requestHeadersEnd, requestBodyStart, requestBodyEnd;
    private long responseHeadersStart, responseHeadersEnd, responseBodyStart, responseBodyEnd;

    /**
     * Uses System.currentTimeMillis, so if the device clock changes during a call a duration such
     * as dnsEnd minus dnsStart can be skewed or even negative.
     */
    private static long now() {
        return System.currentTimeMillis();
    }

    public void saveRequestRd(long rd) { requestRd = rd; }
    public void saveCallStart() { callStart = now(); }
    public void saveCallEnd() { callEnd = now(); }
    public void saveCallFail() { callFail = now(); }
    public void saveDnsStart() { dnsStart = now(); }
    public void saveDnsEnd() { dnsEnd = now(); }
    public void saveConnectStart() { connectStart = now(); }
    public void saveConnectEnd() { connectEnd = now(); }
    public void saveSecureConnectStart() { secureConnectStart = now(); }
    public void saveSecureConnectEnd() { secureConnectEnd = now(); }
    public void saveRequestHeadersStart() { requestHeadersStart = now(); }
    public void saveRequestHeadersEnd() { requestHeadersEnd = now(); }
    public void saveRequestBodyStart() { requestBodyStart = now(); }
    public void saveRequestBodyEnd() { requestBodyEnd = now(); }
    public void saveResponseHeadersStart() { responseHeadersStart = now(); }
    public void saveResponseHeadersEnd() { responseHeadersEnd = now(); }
    public void saveResponseBodyStart() { responseBodyStart = now(); }
    public void saveResponseBodyEnd() { responseBodyEnd = now(); }
}
