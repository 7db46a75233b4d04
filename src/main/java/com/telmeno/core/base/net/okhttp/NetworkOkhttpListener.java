/*
 * OkHttp event listener that forwards each phase of a call to NetWatchUtil, keyed by the request
 * URL string. A single shared factory builds a fresh listener for each call. callStart calls
 * createWatch for the key before its first save, and every later event saves a phase under the
 * same key.
 */
package com.telmeno.core.base.net.okhttp;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.List;

import okhttp3.Call;
import okhttp3.EventListener;
import okhttp3.Handshake;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 记录每次 OkHttp 请求各阶段的耗时，以请求地址区分
 */
public class NetworkOkhttpListener extends EventListener {

    /**
     * Stateless and shared by every client that installs it; it ignores the call and returns a new
     * listener, so listeners never share state between calls.
     */
    private static final EventListener.Factory FACTORY = call -> new NetworkOkhttpListener();

    public static EventListener.Factory get() {
        return FACTORY;
    }

    /**
     * Recomputed on every event from the call's original request; the query string is part of the
     * key, so two calls that differ only in query parameters get separate keys.
     */
    private static String callId(Call call) {
        return call.request().url().toString();
    }

    @Override
    public void callStart(Call call) {
        // OkHttp reports callStart before any other event, so every later save for this key comes
        // after createWatch.
        NetWatchUtil.createWatch(callId(call));
        NetWatchUtil.saveCallStart(callId(call));
    }

    @Override
    public void dnsStart(Call call, String domainName) {
        NetWatchUtil.saveDnsStart(callId(call));
    }

    @Override
    public void dnsEnd(Call call, String domainName, List<InetAddress> inetAddressList) {
        NetWatchUtil.saveDnsEnd(callId(call));
    }

    /**
     * OkHttp skips DNS and connect events when it reuses a pooled connection, so those stamps can
     * stay unset for a successful call.
     */
    @Override
    public void connectStart(Call call, InetSocketAddress inetSocketAddress, Proxy proxy) {
        NetWatchUtil.saveConnectStart(callId(call));
    }

    /**
     * Secure-connect events fire only for HTTPS connections, so plain HTTP calls leave these
     * stamps unset.
     */
    @Override
    public void secureConnectStart(Call call) {
        NetWatchUtil.saveSecureConnectStart(callId(call));
    }

    @Override
    public void secureConnectEnd(Call call, Handshake handshake) {
        NetWatchUtil.saveSecureConnectEnd(callId(call));
    }

    @Override
    public void connectEnd(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol) {
        NetWatchUtil.saveConnectEnd(callId(call));
    }

    @Override
    public void requestHeadersStart(Call call) {
        NetWatchUtil.saveRequestHeadersStart(callId(call));
    }

    @Override
    public void requestHeadersEnd(Call call, Request request) {
        NetWatchUtil.saveRequestHeadersEnd(callId(call));
    }

    @Override
    public void requestBodyStart(Call call) {
        NetWatchUtil.saveRequestBodyStart(callId(call));
    }

    @Override
    public void requestBodyEnd(Call call, long byteCount) {
        NetWatchUtil.saveRequestBodyEnd(callId(call));
    }

    @Override
    public void responseHeadersStart(Call call) {
        NetWatchUtil.saveResponseHeadersStart(callId(call));
    }

    @Override
    public void responseHeadersEnd(Call call, Response response) {
        NetWatchUtil.saveResponseHeadersEnd(callId(call));
    }

    @Override
    public void responseBodyStart(Call call) {
        NetWatchUtil.saveResponseBodyStart(callId(call));
    }

    @Override
    public void responseBodyEnd(Call call, long byteCount) {
        NetWatchUtil.saveResponseBodyEnd(callId(call));
    }

    @Override
    public void callEnd(Call call) {
        NetWatchUtil.saveCallEnd(callId(call));
    }

    /**
     * OkHttp finishes a call with either callEnd or callFailed, never both, so only one of the two
     * stamps is saved.
     */
    @Override
    public void callFailed(Call call, IOException ioe) {
        NetWatchUtil.saveCallFail(callId(call));
    }
}
