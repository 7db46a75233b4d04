/*
 * Sends a protobuf-encoded request body through Volley and turns the reply into a typed protobuf
 * message. A caller gets a builder from requestBuilder, which fixes the response type through a
 * template message; build then produces a ProtobufNetRequest. Its createRequest wraps the settings
 * into a ProtobufRequest whose listeners run onRequestResponse or onRequestError, and those two
 * log and then forward to mListener or mErrorListener. ProtobufRequest serializes the body and
 * passes the reply bytes through unchanged. At delivery it either parses all of them as the
 * template type, or unwraps an envelope of code, msg and data and parses only the data.
 */
package com.telmeno.core.base.net.proto;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.MessageLite;
import com.googlecode.protobuf.format.JsonFormat;
import com.telmeno.core.base.net.AbstractNetRequest;
import com.telmeno.core.base.net.NetWorker;
import com.telmeno.core.base.net.StarbabaServerError;
import com.telmeno.core.base.net.proto.bean.NetProtobuf;
import com.telmeno.core.base.utils.log.LogUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import unnamed.StringDecoder;

public class ProtobufNetRequest<T extends Message> extends AbstractNetRequest<ProtobufNetRequest<T>, T> {
    /**
     * Serialized as the HTTP body; may be null, and then no body is sent.
     */
    private final Message requestMessage;
    /**
     * Only its type matters: each reply is parsed into a fresh message built from this template's
     * newBuilderForType.
     */
    private final T responseTemplate;
    /**
     * When true, the reply bytes are the message itself, with no code/msg/data envelope around
     * them.
     */
    private boolean customResponse;

    /**
     * The constructor is private, so requestBuilder is the only way to get one, and it always sets
     * the response template.
     */
    public static class ProtobufBuilder<T extends Message> extends AbstractNetRequestBuilder<ProtobufNetRequest<T>, T>{

        private ProtobufBuilder(Context context, RequestQueue requestQueue) {
            super(context, requestQueue);
        }
        private Message requestMessage;
        private T responseTemplate;
        private boolean customResponse = false;
        private ProtobufBuilder<T> setResponseTemplate(T t){
            responseTemplate = t;
            return this;
        }
        public <M extends  Message> ProtobufBuilder<T> RequestProtobuf(M m){
            requestMessage = m;
            return this;
        }

        public ProtobufBuilder<T> customResponse(){
            customResponse = true;
            return this;
        }
        @Override
        public ProtobufNetRequest<T> build() {
            // Defaulting the data keeps it non-null for the base class even though the body here
            // comes from requestMessage.
            if (mRequestData == null) {
                mRequestData = new JSONObject();
            }
            // A request without a URL fails here with IllegalArgumentException, before anything is
            // queued.
            if (mRequestUrl == null)
                throw new IllegalArgumentException(StringDecoder.decode(""));
            return new ProtobufNetRequest<T>(this);
        }
    }


    /**
     * Typed as byte[] so parseNetworkResponse only keeps the bytes; decoding into T happens later
     * in deliverResponse, where a failure can still go to the error listener.
     */
    public static class ProtobufRequest<T extends Message> extends Request<byte[]> {

        private final String token;
        private final MessageLite requestBody;
        public static final int STATUS_SUCCESS = 0;
        private final Response.Listener<T> listener;
        private final T responseTemplate;
        private final boolean rawResponse;
        private final Object lock = new Object();
        public ProtobufRequest(int method, String url, String token, MessageLite requestBody , T responseTemplate, boolean rawResponse, Response.Listener<T> listener,
                               @Nullable Response.ErrorListener errorListener) {
            super(method, url, errorListener);
            this.token = token;
            this.requestBody = requestBody;
            this.listener = listener;
            this.responseTemplate = responseTemplate;
            this.rawResponse = rawResponse;
        }


        @Override
        public String getBodyContentType() {
            return StringDecoder.decode("");
        }

        /**
         * Returns the protobuf wire bytes of the request message, or null so Volley sends no body.
         */
        @Override
        public byte[] getBody() {
            if (requestBody != null) {
                return requestBody.toByteArray();
            } else {
                return null;
            }
        }

        /**
         * A non-empty token replaces the base headers with a one-entry map carrying the token; a
         * null or empty token falls back to the base headers.
         */
        @Override
        public Map<String, String> getHeaders() throws AuthFailureError {
            if ( !TextUtils.isEmpty(token)) {
                HashMap headers = new HashMap();
                headers.put(StringDecoder.decode(""), token);
                return headers;
            }
            return super.getHeaders();
        }

        @Override
        protected Response<byte[]> parseNetworkResponse(NetworkResponse response) {
            try {
                // Cache metadata comes from the HTTP headers; any exception here becomes a
                // ParseError.
                return Response.success(response.data,
                        HttpHeaderParser.parseCacheHeaders(response));
            } catch (Exception e) {
                return Response.error(new ParseError(e));
            }
        }

        @Override
        protected void deliverResponse(byte[] response) {
            try {

                // In raw mode the whole payload goes to the template parser and no code check
                // happens.
                if (rawResponse){
                    deliverParsed(ByteString.copyFrom(response));
                    return;
                }
                NetProtobuf.Response parsedResponse = NetProtobuf.Response.parseFrom(response);
                if(LogUtils.isLogEnable()) {
                    int dataLength = parsedResponse.getData().size();
                    // Integer division sets the logging cut-off: 7999 bytes gives 7 and the full
                    // JSON is logged, while 8000 bytes gives 8 and only the size in thousands is
                    // logged.
                    if (dataLength/1000 <= 7){
                        LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode("") + JsonFormat.printToString(parsedResponse));
                    }else {
                        LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode("") + dataLength/1000 + StringDecoder.decode(""));
                    }

                }
                // Only code 0 counts as success; any other code, for example 3, reaches the error
                // listener as a server error that carries that code and the server's msg.
                if (parsedResponse.getCode() == STATUS_SUCCESS) {// success flag
                    deliverParsed(parsedResponse.getData());
                } else {
                    StarbabaServerError error = new StarbabaServerError();
                    error.setErrorCode(parsedResponse.getCode());
                    error.setMessage(parsedResponse.getMsg());
                    deliverError(error);
                }
            } catch (InvalidProtocolBufferException e) {
                if (LogUtils.isLogEnable()) {
                    e.printStackTrace();
                }
                ParseError parseError = new ParseError(e);
                parseError.setStackTrace(e.getStackTrace());
                deliverError(parseError);
            }
        }

        /**
         * With a null listener nothing is parsed and no error is raised. The listener is read
         * under the lock before use.
         */
        private void deliverParsed(ByteString data) throws InvalidProtocolBufferException {
            if (listener != null) {
                Response.Listener<T> currentListener;
                synchronized (lock) {
                    currentListener = listener;
                }
                // Needs a non-null template: a null one throws NullPointerException, which the
                // InvalidProtocolBufferException handler does not catch.
                Message result = responseTemplate.newBuilderForType().mergeFrom(data).build();
                currentListener.onResponse((T) result);
            }
        }
    }


    /**
     * Success code 0 matches ProtobufRequest.STATUS_SUCCESS.
     */
    protected ProtobufNetRequest(ProtobufBuilder<T> builder) {
        super(builder);
        requestMessage = builder.requestMessage;
        responseTemplate = builder.responseTemplate;
        this.customResponse = builder.customResponse;
        this.mSuccessCode = 0;
    }

    /**
     * Uses the shared queue from NetWorker. The template, often a message type's default instance,
     * decides which type each reply is parsed into.
     */
    public static <T extends Message> ProtobufBuilder<T> requestBuilder(Context context, T responseProtobufTemplate) {
        return new ProtobufBuilder<T>(context, NetWorker.getRequestQueue(context))
                .setResponseTemplate(responseProtobufTemplate);
    }


    @Override
    protected Request<?> createRequest(final String token,  JSONObject data) {
        // Both listeners capture the token, so the log lines for the reply can show which token
        // was sent.
        Response.Listener<Message> listener = response -> {onRequestResponse(token, response);};

        Response.ErrorListener errorListener = error -> {onRequestError(token, error);};
        final ProtobufRequest request = new ProtobufRequest(mMethod, mRequestUrl,
                token, requestMessage, responseTemplate, customResponse,listener, errorListener);
        // A caller-set policy wins. Otherwise the timeout is 10000 ms with one retry and a backoff
        // multiplier of 1.0, so the retry also waits 10000 ms.
        if (mDefaultRetryPolicy != null) {
            request.setRetryPolicy(mDefaultRetryPolicy);
        }else{
            request.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
        }
        if (LogUtils.isLogEnable()) {
            LogUtils.logv(StringDecoder.decode(""), StringDecoder.decode(""));
            LogUtils.logv(StringDecoder.decode(""), StringDecoder.decode(""));
            LogUtils.logv(StringDecoder.decode(""), StringDecoder.decode("") + mMethod);
            LogUtils.logv(StringDecoder.decode(""), StringDecoder.decode("") + mRequestUrl);
            // When mRequestArray is set it is logged in place of the protobuf body, which is
            // printed as JSON.
            if (mRequestArray != null){
                LogUtils.logv(StringDecoder.decode(""), StringDecoder.decode("") + mRequestArray.toString());
            }else {
                LogUtils.logv(StringDecoder.decode(""), StringDecoder.decode("") + (requestMessage != null ? JsonFormat.printToString(requestMessage) : ""));
            }
            LogUtils.logv(StringDecoder.decode(""), StringDecoder.decode("") + token);
            LogUtils.logv(StringDecoder.decode(""), StringDecoder.decode(""));
        }
        return request;
    }


    /**
     * Logs the call again alongside its result, then hands the message to mListener. The unchecked
     * cast holds because the message was built from the T template.
     */
    private void onRequestResponse(String token, Message response) {

        if(LogUtils.isLogEnable()) {
            LogUtils.logv(StringDecoder.decode(""), StringDecoder.decode(""));
            LogUtils.logv(StringDecoder.decode(""), StringDecoder.decode(""));
            LogUtils.logv(StringDecoder.decode(""), StringDecoder.decode("") + mMethod);
            LogUtils.logv(StringDecoder.decode(""), StringDecoder.decode("") + mRequestUrl);
            LogUtils.logv(StringDecoder.decode(""), StringDecoder.decode("") + (requestMessage != null ? JsonFormat.printToString(requestMessage) : ""));
            LogUtils.logv(StringDecoder.decode(""), StringDecoder.decode("") + token);
            // The response JSON is left out for null responses and for one message class picked
            // out by simple name.
            if ( response != null && !response.getClass().getSimpleName().equals(StringDecoder.decode(""))) {

                LogUtils.logv(StringDecoder.decode(""), StringDecoder.decode("") + JsonFormat.printToString(response));
            }
            LogUtils.logv(StringDecoder.decode(""), StringDecoder.decode(""));
        }

        if (mListener !=null) {
            mListener.onResponse((T)response);
        }
    }


    /**
     * Gets both transport failures and envelope errors with non-zero codes. It logs them
     * null-safely and passes the same error object on unchanged.
     */
    private void onRequestError(String token, VolleyError error) {

        if(LogUtils.isLogEnable()) {
            LogUtils.logv(StringDecoder.decode(""), StringDecoder.decode(""));
            LogUtils.logv(StringDecoder.decode(""), StringDecoder.decode(""));
            LogUtils.logv(StringDecoder.decode(""), StringDecoder.decode("") + mMethod);
            LogUtils.logv(StringDecoder.decode(""), StringDecoder.decode("") + mRequestUrl);
            LogUtils.logv(StringDecoder.decode(""), StringDecoder.decode("") + (requestMessage!=null? JsonFormat.printToString(requestMessage):""));
            LogUtils.logv(StringDecoder.decode(""), StringDecoder.decode("") + token);
            LogUtils.logv(StringDecoder.decode(""), StringDecoder.decode("") + (error!=null? error.getMessage(): ""));
            LogUtils.logv(StringDecoder.decode(""), StringDecoder.decode(""));
        }
        if (mErrorListener != null) {
            mErrorListener.onErrorResponse(error);
        }
    }

}
