/*
 * Extends StarbabaJsonObjectRequest so its request body is gzip-compressed and one extra decoded
 * header is sent; construction and response handling are left to the parent.
 */
package com.telmeno.core.base.net;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.telmeno.core.base.utils.FileUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import unnamed.StringDecoder;

public class StarbabaJsonObjectGzipRequest extends StarbabaJsonObjectRequest {

    public StarbabaJsonObjectGzipRequest(int method, String url, JSONObject requestData, String requestTAG,
                                         final Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(method, url, requestData, requestTAG, listener, errorListener);
    }

    public StarbabaJsonObjectGzipRequest(int method, String url, JSONObject requestData, String requestTAG,
                                         final Response.Listener<JSONObject> listener, Response.ErrorListener errorListener, int expectedCode) {
        super(method, url, requestData, requestTAG, listener, errorListener, expectedCode);
    }

    @Override
    public byte[] getBody() {
        byte[] unGzipData = super.getBody();
        // Compresses whatever body bytes the parent builds, so compression is the last step before
        // sending.
        return FileUtil.getGZIPBytes(unGzipData);
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // Copied into a new HashMap because Volley's base getHeaders returns an immutable empty
        // map that would reject put; the parent's headers are kept, and the added one overrides
        // any entry with the same name.
        Map<String, String> header = new HashMap<>(super.getHeaders());
        header.put(StringDecoder.decode(""), StringDecoder.decode(""));
        return header;
    }
}
