/*
 * Builds and sends Volley JSON requests. A NetRequestBuilder collects the URL, an object or array
 * body, callbacks, HTTP method, success code and retry policy, and build() freezes them into a
 * NetRequest. request() and requestOpen() then build a header JSON and wrap the body through
 * NetSeverUtils. They hand both to createRequest and enqueue the result on the queue that
 * NetWorker supplies for the context. Volley's responses and errors pass through handleResponse or
 * handleError, which log the exchange and then forward it to the caller's listeners if any were
 * set.
 */
package com.telmeno.core.base.net;

import android.content.Context;

import androidx.annotation.NonNull;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.telmeno.core.base.utils.log.LogUtils;
import com.telmeno.core.encode.EncodeUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.StringDecoder;

public class NetRequest {
    protected static final String TAG = StringDecoder.decode("");
	/**
	 * Mutable fluent builder; each setter overwrites the previous value and returns the same
	 * instance so calls can be chained before build().
	 */
	public static class NetRequestBuilder {
		private String requestUrl;
		private JSONObject requestData;
		private JSONArray requestArray;
		private Response.Listener<JSONObject> listener;
		private Response.ErrorListener errorListener;
		private RequestQueue requestQueue;
		private DefaultRetryPolicy retryPolicy;
		private Context context;
		/**
		 * POST unless Method() is called; successCode stays 0 unless set and is passed unchanged
		 * to the request object.
		 */
		private int method = Request.Method.POST;
		private int successCode = 0;

		/**
		 * Package-private so callers outside the package go through requestBuilder(), which always
		 * supplies the shared queue.
		 */
		static NetRequestBuilder create(Context context, RequestQueue queue) {
			NetRequestBuilder builder = new NetRequestBuilder(context);
			builder.requestQueue = queue;
			return builder;
		}

		private NetRequestBuilder(Context context) {
			this.context = context;
		}

		public NetRequestBuilder Url(String url) {
			requestUrl = url;
			return this;
		}

		public NetRequestBuilder Json(JSONObject json) {
			requestData = json;
			return this;
		}

		public NetRequestBuilder JsonArray(JSONArray array) {
			requestArray = array;
			return this;
		}

		public NetRequestBuilder Success(Response.Listener<JSONObject> success) {
			listener = success;
			return this;
		}

		public NetRequestBuilder Fail(Response.ErrorListener fail) {
			errorListener = fail;
			return this;
		}

		public NetRequestBuilder Method(int method) {
		    this.method = method;
		    return this;
        }
        public NetRequestBuilder SuccessCode(int code)
        {
            this.successCode = code;
            return this;
        }

        public NetRequestBuilder retryPolicy(DefaultRetryPolicy policy)
        {
            this.retryPolicy = policy;
            return this;
        }
		/**
		 * The URL is the only required field; a missing object body becomes an empty JSONObject,
		 * so mRequestData is never null after build().
		 */
		public NetRequest build() {
			if (requestData == null) {
				requestData = new JSONObject();
			}

			if (requestUrl == null) {
				throw new IllegalArgumentException(StringDecoder.decode(""));
			}

			// 通过建造者模式创建组件
			NetRequest request = new NetRequest(this);

			return request;

		}
	}

	/**
	 * Attaches the queue NetWorker returns for this context, which every request() or
	 * requestOpen() call later adds to.
	 */
	public static NetRequestBuilder requestBuilder(Context context) {
		return NetRequestBuilder.create(context, NetWorker.getRequestQueue(context));
	}

	protected JSONObject mRequestData;
	protected JSONArray mRequestArray;
	@NonNull
	protected String mRequestUrl;


	protected Response.Listener<JSONObject> mListener;
	protected Response.ErrorListener mErrorListener;
	protected Context mContext;
	protected DefaultRetryPolicy mDefaultRetryPolicy;
	protected RequestQueue mRequestQueue;
	protected int mMethod;
	protected int mSuccessCode;

	/**
	 * Fields are copied by reference, so JSON objects or listeners mutated after build() still
	 * affect what this request sends and calls.
	 */
	protected NetRequest(NetRequestBuilder builder) {
		this.mRequestData = builder.requestData;
		this.mRequestArray= builder.requestArray;
		this.mRequestUrl = builder.requestUrl;

		this.mListener = builder.listener;
		this.mErrorListener = builder.errorListener;
		this.mContext = builder.context;
		this.mDefaultRetryPolicy = builder.retryPolicy;
		this.mRequestQueue = builder.requestQueue;
		this.mMethod = builder.method;
		this.mSuccessCode =builder.successCode;
	}


	/**
	 * The callbacks capture head, so the response and error logs show the exact header string that
	 * was sent with this request.
	 */
	protected Request<?> createRequest(String head, JSONObject requestJson) {
		StarbabaJsonObjectRequest request = new StarbabaJsonObjectRequest(mMethod, mRequestUrl,
				requestJson, head, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject object) {
				handleResponse(head, object);
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				handleError(head, error);
			}
		}, mSuccessCode);

		// Without a custom policy the timeout is 10000 ms with Volley's default retry count and
		// backoff multiplier; with a multiplier of 1, one retry waits 10000 + 10000 = 20000 ms.
		if(mDefaultRetryPolicy != null)
		{
			request.setRetryPolicy(mDefaultRetryPolicy);
		} else {
			request.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		}
		LogUtils.logv(TAG, StringDecoder.decode(""));
		LogUtils.logv(TAG, StringDecoder.decode(""));
		LogUtils.logv(TAG, StringDecoder.decode("") + mMethod);
		LogUtils.logv(TAG, StringDecoder.decode("") + mRequestUrl);
		// Logs the array body whenever one was set, otherwise the object body.
		if(mRequestArray != null) {
			LogUtils.logv(TAG, StringDecoder.decode("") + mRequestArray.toString());
		} else {
			LogUtils.logv(TAG, StringDecoder.decode("") + (mRequestData != null ? mRequestData.toString(): ""));
		}

		LogUtils.logv(TAG, StringDecoder.decode("") + head);
		LogUtils.logv(TAG, StringDecoder.decode(""));
		return request;
	}

	/**
	 * If building the header throws JSONException, the trace is printed and nothing is enqueued,
	 * so neither listener is ever called.
	 */
	public final void request() {
		try {
			Request<?> request = createRequest(transformHearer(false), transformJson());
			mRequestQueue.add(request);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same as request() except that the header is encoded with the compressed variant.
	 */
	public final void requestOpen() {
		try {
			Request<?> request = createRequest(transformHearer(true), transformJson());
			mRequestQueue.add(request);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The timestamp is put into the header before encoding, so the encoded string covers it. The
	 * encoded string is computed before it is added, so it never includes itself.
	 */
	protected String transformHearer(boolean open) throws JSONException {
		// 将head打包成json
		JSONObject head = NetSeverUtils.getPheadJson(mContext);
		long timestamp = System.currentTimeMillis();
		head.put(StringDecoder.decode(""), timestamp);
		String securityString = "";
		if(open) {
			securityString = EncodeUtils.encodeCompressed(head);
		} else {
			securityString = EncodeUtils.encode(head);
		}
		head.put(StringDecoder.decode(""), securityString);
		// Runs after the encoded string is in place, so it sees the complete header.
		SecureVerifier.SecureVerifyAdHead(head);

		String head_string = head.toString();
		return head_string;
	}

	/**
	 * An array body is used only when it is non-null and non-empty; an empty array falls back to
	 * the object body, which build() guarantees is non-null.
	 */
	protected JSONObject transformJson() {
		JSONObject pjson;
		if(mRequestArray != null && mRequestArray.length() > 0) {
			pjson = NetSeverUtils.getParamJsonArray(mRequestArray);
		} else {
			pjson = NetSeverUtils.getParamJsonObject(mRequestData);
		}
		return pjson;
	}

	/**
	 * Logs before forwarding. A missing error listener means the failure is only logged.
	 */
	private void handleError(String head, VolleyError error) {
		LogUtils.logv(TAG, StringDecoder.decode(""));
		LogUtils.logv(TAG, StringDecoder.decode(""));
		LogUtils.logv(TAG, StringDecoder.decode("") + mMethod);
		LogUtils.logv(TAG, StringDecoder.decode("") + mRequestUrl);
		LogUtils.logv(TAG, StringDecoder.decode("") + (mRequestData != null ? mRequestData.toString() : ""));
		LogUtils.logv(TAG, StringDecoder.decode("") + head);
		LogUtils.logv(TAG, StringDecoder.decode("") + (error != null ? error.getMessage() : ""));
		LogUtils.logv(TAG, StringDecoder.decode(""));
		if (mErrorListener != null) {
			mErrorListener.onErrorResponse(error);
		}
	}

	/**
	 * Logs the response and then hands it to the success listener, if one was set.
	 */
	private void handleResponse(String head, JSONObject response) {
		LogUtils.logv(TAG, StringDecoder.decode(""));
		LogUtils.logv(TAG, StringDecoder.decode(""));
		LogUtils.logv(TAG, StringDecoder.decode("") + mMethod);
		LogUtils.logv(TAG, StringDecoder.decode("") + mRequestUrl);
		LogUtils.logv(TAG, StringDecoder.decode("") + (mRequestData != null ? mRequestData.toString() : ""));
		LogUtils.logv(TAG, StringDecoder.decode("") + head);
		LogUtils.logv(TAG, StringDecoder.decode("") + (response != null ? response.toString() : ""));
		LogUtils.logv(TAG, StringDecoder.decode(""));
		if (mListener != null) {
			mListener.onResponse(response);
		}
	}
}
