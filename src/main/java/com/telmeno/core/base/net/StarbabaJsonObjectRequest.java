/*
 * Extends Volley's JsonObjectRequest so that a JSON string travels as a request header, and the
 * response is unzipped and parsed before listeners see it. The server's envelope is also
 * unwrapped. The constructor removes one key from that header JSON, and getHeaders sends the
 * result. parseNetworkResponse turns the raw bytes into a JSONObject. deliverResponse then
 * compares the envelope's status field with the configured success code and forwards either the
 * inner data object or a server error carrying the status code and message.
 */
package com.telmeno.core.base.net;

import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonObjectRequest;
import com.telmeno.core.base.utils.FileUtil;
import com.telmeno.core.base.utils.log.LogUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.StringDecoder;

public class StarbabaJsonObjectRequest extends JsonObjectRequest {

	/**
	 * Header value used by getHeaders; when null or empty, the superclass headers are used
	 * instead.
	 */
	private String jsonBody;
	/**
	 * 业务处理OK
	 */
	public static final int STATUS_SUCCESS = 0;

	/**
	 * 业务处理失败
	 */
	public static final int STATUS_BUSINESS_HANDLE_ERROR = -2;

	/**
	 * 服务器处理错误
	 */
	public static final int STATUS_SERVER_HANDLE_ERROR = -1;

	/**
	 * 业务数据过期
	 */
	public static final int STATUS_OVERDUE = -3;

	public static final int STATUS_REGISTER = -4;

	/**
	 * Status that deliverResponse treats as success; it stays STATUS_SUCCESS (0) unless the
	 * seven-argument constructor passes another value.
	 */
	private int successCode =STATUS_SUCCESS;

	/**
	 * Creates a new request with the given method.
	 *
	 * @param method        the request method to use
	 * @param url           URL to fetch the JSON at
	 * @param jsonRequest   A {@link JSONObject} to post with the request
	 * @param body          JSON sent as a request header
	 * @param listener      Listener to receive the JSON response
	 * @param errorListener Error listener
	 */
	public StarbabaJsonObjectRequest(int method, String url, JSONObject jsonRequest, String body, Response.Listener<JSONObject> listener,
																	 Response.ErrorListener errorListener) {
		// Delegates with STATUS_SUCCESS, so only a status of 0 counts as success for requests
		// built this way.
		this(method, url, jsonRequest, body,listener, errorListener, STATUS_SUCCESS);
	}

	public StarbabaJsonObjectRequest(int method, String url, JSONObject jsonRequest,
																	 String body, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener,int successcode) {
		super(method, url, jsonRequest, listener,errorListener);
		jsonBody =body;
		// If body parses as a JSON object holding a particular decoded key, that key is removed
		// and the re-serialized JSON becomes the header value. A body that is not valid JSON is
		// caught and printed, and the raw string is kept.
		try {
			JSONObject temp = new JSONObject(body);
			if (temp.has(StringDecoder.decode("")))
			{
				temp.remove(StringDecoder.decode(""));
				jsonBody = temp.toString();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		successCode = successcode;
	}

	@Override
	protected void deliverResponse(JSONObject response) {
		String log = StringDecoder.decode("") + response;
		LogUtils.logi(StringDecoder.decode(""), log);
		// optInt returns 0 when the status field is missing or not numeric, so with the default
		// success code a reply without a status is treated as success.
		try {
			int stateCode = response.optInt(StringDecoder.decode(""));
			if(stateCode == successCode) {
				String msg = response.optString(StringDecoder.decode(""));
				// A missing message reads as "" and matches here, so the listener gets an empty
				// JSONObject. A message equal to the decoded constant also gets an empty object.
				// Otherwise the listener gets the nested object, which is null if that field is
				// absent or not an object.
				if (StringDecoder.decode("").equals(msg) || "".equals(msg)) {
					super.deliverResponse(new JSONObject());
				} else {
					super.deliverResponse(response.optJSONObject(StringDecoder.decode("")));
				}
			} else {
				// Every other status is reported through deliverError as a server-error object.
				// For example, a status of -3 (STATUS_OVERDUE) reaches the error listener with
				// error code -3 and the envelope's message.
				String msg = response.optString(StringDecoder.decode(""));
				StarbabaServerError starbabaServerError = new StarbabaServerError();
				starbabaServerError.setErrorCode(stateCode);
				starbabaServerError.setMessage(msg);
				deliverError(starbabaServerError);
			}
		} catch (Exception e) {
			if (LogUtils.isLogEnable()) e.printStackTrace();
			ParseError parseError = new ParseError(e);
			parseError.setStackTrace(e.getStackTrace());
			deliverError(parseError);
		}
	}

	@Override
	public String getBodyContentType() {
		return StringDecoder.decode("");
	}

	@Override
	public byte[] getBody() {
		return super.getBody();
	}

	@Override
	public Map<String, String> getHeaders() throws AuthFailureError {
		// When header JSON is present, the returned map holds only that single header and replaces
		// any headers the superclass would supply.
		if(!TextUtils.isEmpty(jsonBody)){
			Map<String, String> headerParam = new HashMap<>();
			headerParam.put(StringDecoder.decode(""),jsonBody);
			return headerParam;
		}else {
			return super.getHeaders();
		}
	}

	/**
	 * Unzips the response data and parses it as JSON.
	 */
	@Override
	protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {

		try {
			//解压版本
			String jsonString = FileUtil.getUnZipString(response.data);
			return Response.success(new JSONObject(jsonString),
					HttpHeaderParser.parseCacheHeaders(response));
		} catch (Exception je) {
			return Response.error( new ParseError(je));
		}
	}
}
