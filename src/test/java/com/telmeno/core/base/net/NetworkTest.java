/*
 * Robolectric tests of the network layer. Requests through NetWorker's queue are answered by
 * TestSdk.server. realUrl removes that queue so requests given a full URL go over real HTTP to the
 * MockWebServer, which is started in setUp and shut down in tearDown. Success values and errors
 * both land in the shared got reference. Tests wait on it with TestSdk.await and reset it to null
 * between calls. The tests cover ReportNetController's methods and error unwrapping, encrypted,
 * protobuf and plain GET requests, the OkHttp call watch, a small client and shared helpers.
 */
package com.telmeno.core.base.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.telmeno.core.ReportNetController;
import com.telmeno.core.TestSdk;
import com.telmeno.core.base.net.okhttp.NetWatchUtil;
import com.telmeno.core.base.utils.net.NetUtil;
import com.telmeno.core.base.net.okhttp.OkhttpNetRequest;
import com.telmeno.core.base.net.proto.ProtobufNetRequest;
import com.telmeno.core.base.net.proto.bean.NetProtobuf;
import com.telmeno.core.encode.AESUtils;
import com.telmeno.core.encode.EncodeUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

import lombok.Data;
import lombok.EqualsAndHashCode;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;
import unnamed.NetworkClient;
import unnamed.RequestContext;
import unnamed.Result;
import unnamed.TokenStore;

@RunWith(RobolectricTestRunner.class)
public class NetworkTest {

    /**
     * Model for typed calls. BaseModel supplies code and success, and name comes from the answer's
     * data. Lombok's equals includes the base fields.
     */
    @Data
    @EqualsAndHashCode(callSuper = true)
    public static class NameModel extends BaseModel {
        private String name;
    }

    private Application app;
    private MockWebServer web;
    /**
     * Holds whichever value or error a callback delivered last; null means nothing has arrived
     * yet.
     */
    private final AtomicReference<Object> got = new AtomicReference<>();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        TestSdk.start();
        web = new MockWebServer();
        web.start();
    }

    @After
    public void tearDown() throws Exception {
        web.shutdown();
    }

    /** Requests that take a full URL go through the real Volley network to the local server. */
    private String realUrl() {
        // Must run after TestSdk.start, because it removes the FakeServer queue that start
        // installed.
        TestSdk.setStatic(NetWorker.class, "requestQueue", null);
        return web.url("/api").toString();
    }

    @Test
    public void controllerPostsSignedJsonAndUnwrapsData() throws Exception {
        TestSdk.server.answerGzipJson("{\"\":{\"a\":1}}");
        // Both listeners write to got, so the test waits for either one and then expects the
        // unwrapped data object.
        new ReportNetController(app).postRequest(1, 2, "v", got::set, got::set);
        TestSdk.await(() -> got.get() != null);
        assertEquals(1, ((JSONObject) got.get()).optInt("a"));
        // The last recorded request is this post; earlier entries may come from startup.
        Request<?> request = TestSdk.server.requests.get(TestSdk.server.requests.size() - 1);
        assertEquals(Request.Method.POST, request.getMethod());
        // The posted value v appears quoted in the JSON body.
        assertTrue(new String(request.getBody()).contains("\"v\""));
    }

    @Test
    public void controllerFetchesAndPutsWithTheirMethods() {
        TestSdk.server.answerGzipJson("{}");
        ReportNetController controller = new ReportNetController(app);
        controller.fetchRequest(got::set, null);
        TestSdk.await(() -> got.get() != null);
        got.set(null);
        controller.putRequest(1, 0, "v", got::set, null);
        TestSdk.await(() -> got.get() != null);
        // Each call waited for its own answer, so the fetch and the put are the last two requests,
        // in that order.
        int size = TestSdk.server.requests.size();
        assertEquals(Request.Method.GET, TestSdk.server.requests.get(size - 2).getMethod());
        assertEquals(Request.Method.PUT, TestSdk.server.requests.get(size - 1).getMethod());
    }

    @Test
    public void serverErrorCodeReachesFailListener() {
        TestSdk.server.answerGzipJson("{\"\":5}");
        new ReportNetController(app).postRequest(1, 0, "v", null, got::set);
        TestSdk.await(() -> got.get() != null);
        // An answer carrying error 5 reaches the fail listener as a StarbabaServerError with that
        // code; the success listener is null here.
        assertEquals(5, ((StarbabaServerError) got.get()).getErrorCode());
    }

    @Test
    public void gzipRequestWithoutATagAddsItsHeaderToVolleysDefaults() throws Exception {
        // Only builds the request and reads its headers; nothing is sent.
        StarbabaJsonObjectGzipRequest request = new StarbabaJsonObjectGzipRequest(Request.Method.POST, "http://127.0.0.1/", new JSONObject(), "", null, null);
        assertTrue(request.getHeaders().containsKey(""));
    }

    @Test
    public void typedCallMapsDataIntoModelOrErrorCode() {
        ReportNetController controller = new ReportNetController(app);
        TestSdk.server.answerGzipJson("{\"\":{\"name\":\"x\"}}");
        // The last argument receives a Result wrapping the model, for an answer with data and for
        // one with an error code alike.
        controller.get(null, "p", NameModel.class, null, got::set);
        TestSdk.await(() -> got.get() != null);
        NameModel model = ((Result<NameModel>) got.get()).get();
        assertEquals("x", model.getName());
        assertTrue(model.isSuccess());

        got.set(null);
        TestSdk.server.answerGzipJson("{\"\":7}");
        controller.post(null, "p", NameModel.class, null, got::set);
        TestSdk.await(() -> got.get() != null);
        model = ((Result<NameModel>) got.get()).get();
        // An error answer still yields a model, with code 7 and isSuccess false, through the same
        // callback.
        assertEquals(7, model.getCode());
        assertFalse(model.isSuccess());
    }

    @Test
    public void encryptedCallDecodesResponseAndReportsBadEncoding() throws Exception {
        String url = realUrl();
        // The body is encoded with EncodeUtils, so success shows the request decoded it first. The
        // nested JSON string is then parsed into the object with x = 1.
        web.enqueue(new MockResponse().setBody(EncodeUtils.encode("{\"\":\"{\\\"x\\\":1}\"}")));
        SecurityNetRequest.requestBuilder(app).Url(url).Json(new JSONObject().put("k", "v")).Success(got::set).build().request();
        TestSdk.await(() -> got.get() != null);
        assertEquals(1, ((JSONObject) got.get()).optInt("x"));
        RecordedRequest recorded = web.takeRequest();
        // The sent body is encoded too; decoding it shows the JSON k:v went out.
        assertTrue(EncodeUtils.decode(recorded.getBody().readUtf8()).contains("\"k\":\"v\""));

        got.set(null);
        // A body that fails decoding reaches Fail as Volley's ParseError.
        web.enqueue(new MockResponse().setBody("%%% not encoded"));
        SecurityNetRequest.requestBuilder(app).Url(url).Fail(got::set).build().request();
        TestSdk.await(() -> got.get() != null);
        assertTrue(got.get() instanceof ParseError);
    }

    @Test
    public void protobufCallUnwrapsEnvelopeOrFails() throws Exception {
        String url = realUrl();
        NetProtobuf.Response inner = NetProtobuf.Response.newBuilder().setMsg("inner").build();
        // Two responses are queued in order. Code 0 with inner in its data bytes serves the first
        // request, and code 3 serves the second.
        web.enqueue(new MockResponse().setBody(new Buffer().write(
                NetProtobuf.Response.newBuilder().setCode(0).setData(inner.toByteString()).build().toByteArray())));
        web.enqueue(new MockResponse().setBody(new Buffer().write(
                NetProtobuf.Response.newBuilder().setCode(3).setMsg("no").build().toByteArray())));
        ProtobufNetRequest.requestBuilder(app, NetProtobuf.Response.getDefaultInstance())
                .RequestProtobuf(NetProtobuf.Response.newBuilder().setMsg("q").build())
                .Url(url).Success(got::set).build().request();
        TestSdk.await(() -> got.get() != null);
        // The data bytes are parsed with the default instance given to requestBuilder, which gives
        // a message equal to inner.
        assertEquals(inner, got.get());
        assertEquals("q", NetProtobuf.Response.parseFrom(web.takeRequest().getBody().readByteArray()).getMsg());

        got.set(null);
        ProtobufNetRequest.requestBuilder(app, NetProtobuf.Response.getDefaultInstance())
                .RequestProtobuf(inner).Url(url).Fail(got::set).build().request();
        TestSdk.await(() -> got.get() != null);
        // A non-zero envelope code becomes a StarbabaServerError carrying that code.
        assertEquals(3, ((StarbabaServerError) got.get()).getErrorCode());
    }

    @Test
    public void trackingGetGivesRawText() throws Exception {
        String url = realUrl();
        web.enqueue(new MockResponse().setBody("ok"));
        GETNetRequest.requestBuilder(app).Url(url + "?a=1").Success(got::set).build().request();
        TestSdk.await(() -> got.get() != null);
        assertEquals("ok", got.get());
        // The body is handed on as raw text, and the request used GET.
        assertEquals("GET", web.takeRequest().getMethod());
    }

    @Test
    public void okhttpCallNeedsItsHiddenHeaderNameButTheClientTimesEachCall() throws Exception {
        String url = web.url("/t").toString();
        // the phead header name is hidden: OkHttp refuses an empty name before anything is sent
        assertThrows(IllegalArgumentException.class, () -> OkhttpNetRequest.request(app, url, null, null, null));

        // A client from newOkHttpClient records a watch entry for each URL it calls, even for a
        // call not built through OkhttpNetRequest. The response is closed to release the
        // connection.
        web.enqueue(new MockResponse().setBody("x"));
        OkhttpNetRequest.newOkHttpClient().newCall(new okhttp3.Request.Builder().url(url).build()).execute().close();
        assertNotNull(NetWatchUtil.getWatchBean(url));
    }

    @Test
    public void smallClientDeliversTextOnMainThread() {
        web.enqueue(new MockResponse().setBody("hello"));
        // The callback runs on the main thread, which await drains, so the text arrives through
        // the looper.
        NetworkClient.newGetBuilder().url(web.url("/c").toString()).build().execute(new RequestContext() {
            @Override
            public void onSuccess(Object response, int id) {
                got.set(response);
            }
        });
        TestSdk.await(() -> got.get() != null);
        assertEquals("hello", got.get());
    }

    @Test
    public void helpersShareQueuesBuildUrlsAndKeepTokens() throws Exception {
        // Repeated calls return one shared queue of each kind.
        assertSame(NetWorker.getRequestQueue(app), NetWorker.getRequestQueue(app));
        assertSame(NetWorker.getRequeQueueRespondInAsyn(app), NetWorker.getRequeQueueRespondInAsyn(app));

        long before = System.currentTimeMillis();
        // Example: parts h/, f/ and p join as h/f/p, followed by the current time in milliseconds,
        // which must be no earlier than before.
        String url = NetSeverUtils.getUrl("h/", "f/", "p");
        assertTrue(url.startsWith("h/f/p"));
        assertTrue(Long.parseLong(url.substring("h/f/p".length())) >= before);

        // An AESUtils round trip returns the plain text.
        assertEquals("secret", AESUtils.decrypt(AESUtils.encrypt("secret")));
        // Startup has already initialised the ImageLoader singleton.
        assertTrue(ImageLoader.getInstance().isInited());

        // the connectivity service name is hidden, so the state reads as offline
        assertFalse(NetUtil.isNetworkConnected(app));

        TokenStore tokenStore = new TokenStore();
        tokenStore.setToken("t1");
        // A second TokenStore sees t1, so the token outlives the instance that set it.
        assertEquals("t1", new TokenStore().getToken());
    }
}
