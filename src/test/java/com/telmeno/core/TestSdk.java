/*
 * Starts the SDK for Robolectric tests the way a host app would, after resetting static state.
 * start uses reflection to clear the ModuleService registry and null the statistics, OAID and
 * anti-addiction singletons. It then installs a started Volley RequestQueue whose Network is a
 * fresh FakeServer, calls AdCoreContext.init and drains the main looper. Tests steer answers and
 * read recorded requests through the static server field. await pumps the main looper while Volley
 * works on its dispatcher threads. The reset runs before init so each test gets fresh singletons
 * instead of those built by the previous test.
 */
package com.telmeno.core;

import android.app.Application;

import com.android.volley.Network;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.NoCache;
import com.telmeno.core.adcore.core.AdConfig;
import com.telmeno.core.adcore.core.AdCoreContext;
import com.telmeno.core.api.AntiAddictionAPI;
import com.telmeno.core.adcore.core.SdkParams;
import com.telmeno.core.base.net.NetWorker;
import com.telmeno.core.base.services.ModuleService;
import com.telmeno.core.base.utils.FileUtil;
import com.telmeno.core.statistics.StatisticsManager;
import com.telmeno.core.statistics.cache.StatCacheManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import java.util.function.Function;

import antiaddiction.sdk.core.common.AntiAddictionUserManager;

/**
 * Test support: starts the SDK the way a host app does, with the project's Volley queue answered by a local
 * stand-in of the server's network, and resets the SDK's singletons between tests.
 */
public final class TestSdk {

    /** The server's network: records each request and answers it with {@link #answer}. */
    public static final class FakeServer implements Network {
        /**
         * Copy-on-write because dispatcher threads add to it while the test thread reads it.
         */
        public final List<Request<?>> requests = new CopyOnWriteArrayList<>();
        /**
         * The default answer is null, so until a test sets one every request fails with
         * VolleyError. The field is volatile so dispatcher threads see an answer set later by the
         * test thread.
         */
        public volatile Function<Request<?>, NetworkResponse> answer = request -> null;

        @Override
        public NetworkResponse performRequest(Request<?> request) throws VolleyError {
            requests.add(request);
            NetworkResponse response = answer.apply(request);
            // A missing answer is turned into a VolleyError so the request's error listener runs,
            // instead of a null response reaching Volley.
            if (response == null) {
                throw new VolleyError("no answer");
            }
            return response;
        }

        /** Answers every request with the gzipped JSON text, as the business server does. */
        public void answerGzipJson(String json) {
            // Compressed once, so every later request gets the same body bytes until another
            // answer is set.
            byte[] body = FileUtil.getGZIPBytes(json.getBytes(StandardCharsets.UTF_8));
            answer = request -> new NetworkResponse(body);
        }

        public void answerText(String text) {
            answer = request -> new NetworkResponse(text.getBytes(StandardCharsets.UTF_8));
        }
    }

    /**
     * Replaced on every start, so a test must read it only after calling start.
     */
    public static FakeServer server;

    private TestSdk() {
    }

    /**
     * Shared base parameters: product p1, user u1, debug on, and an AdConfig with app key k1.
     * Callers may change the returned object before passing it to start.
     */
    public static SdkParams params() {
        SdkParams params = new SdkParams();
        params.setProductId("p1");
        params.setUserId("u1");
        params.setDebug(true);
        AdConfig config = new AdConfig();
        config.setAppKey("k1");
        params.setConfig(config);
        return params;
    }

    public static SdkParams start() {
        return start(params());
    }

    public static SdkParams start(SdkParams params) {
        // Static state from earlier tests is cleared first: the ModuleService registry is emptied,
        // then singletons are nulled by reflection.
        Application app = RuntimeEnvironment.getApplication();
        ((Map<?, ?>) getStatic(ModuleService.class, "serviceInstances")).clear();
        setStatic(StatisticsManager.class, "manager", null);
        setStatic(StatCacheManager.class, "instance", null);
        setStatic(OaidManager.class, "instance", null);
        setStatic(OaidManager.class, "lastRequestTime", -1L);
        setStatic(AntiAddictionAPI.class, "instance", null);
        // The real-name flag is reset on the live instance rather than by replacing the instance.
        AntiAddictionUserManager.getInstance().setRealNameVerified(false);
        server = new FakeServer();
        // NoCache makes every request reach FakeServer. The queue is started before it is stored
        // in NetWorker, so SDK requests are dispatched as soon as they are queued.
        RequestQueue queue = new RequestQueue(new NoCache(), server);
        queue.start();
        setStatic(NetWorker.class, "requestQueue", queue);
        AdCoreContext.init(app, params);
        // Runs the work that init posted to the main looper before control returns to the test.
        ShadowLooper.idleMainLooper();
        return params;
    }

    /** Runs the main looper until the condition holds (Volley answers on its own threads). */
    public static void await(BooleanSupplier condition) {
        // Five-second wall-clock limit. Each pass drains the main looper, where Volley delivers
        // responses, then sleeps 10 ms so the dispatcher threads can make progress.
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached");
            }
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Reads a private static field. A missing field or denied access fails the test with
     * AssertionError rather than a checked exception.
     */
    public static Object getStatic(Class<?> type, String name) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Writes a private static field. start uses it to null singletons and swap NetWorker's queue,
     * and tests use it to clear cached values.
     */
    public static void setStatic(Class<?> type, String name, Object value) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
