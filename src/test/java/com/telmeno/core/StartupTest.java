/*
 * Robolectric tests that boot the SDK through TestSdk.start and check what startup leaves behind.
 * They cover the services ModuleService hands out, the application kept by BaseApplicationProxy
 * and the storage path chosen on Android 11, and the OAID read from MiitHelper and later served
 * from cache. They also cover the OaidFetcher timeout, the sync state set from a server answer,
 * and the routing of tasks to a host executor class. Each test begins with TestSdk.start, which
 * clears the SDK singletons, so no test depends on another's order. The OAID set through
 * MiitHelper is reset after every test.
 */
package com.telmeno.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Application;
import android.content.Context;
import android.os.Environment;

import com.telmeno.core.adcore.core.SdkParams;
import com.telmeno.core.base.BaseApplicationProxy;
import com.telmeno.core.base.common.BaseConstants;
import com.telmeno.core.base.services.IInternalMessageService;
import com.telmeno.core.base.services.IModuleSceneAdService;
import com.telmeno.core.base.services.ModuleService;
import com.telmeno.core.base.utils.MMKVUtils;
import com.telmeno.core.base.utils.MiitHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class StartupTest {

    /**
     * Handed to the SDK as a class object through setExecutorClass, so the test never holds the
     * instance in use. That is why the task list is static. Every task is accepted and kept in
     * arrival order.
     */
    public static class RecordingExecutor implements RunnableExecutor<Runnable> {
        static final List<Runnable> tasks = new ArrayList<>();

        @Override
        public boolean execute(Runnable task) {
            tasks.add(task);
            return true;
        }
    }

    @After
    public void tearDown() {
        // Clears the OAID set by startReadsOaidFromMsaAndLaterFromCache so later tests in the same
        // JVM don't read it.
        MiitHelper.setDeviceOaid(null);
    }

    @Test
    public void startHandsOutTheSdkServicesAndFallsBackToEmptyOnes() {
        SdkParams params = TestSdk.start();
        IModuleSceneAdService adService = ModuleService.getService(IModuleSceneAdService.class);
        // p1 is the product id from TestSdk.params, so the ad service answers from the SdkParams
        // given at start.
        assertEquals("p1", adService.getPrdId());
        assertEquals(RuntimeEnvironment.getApplication(), adService.getApplication());
        // Changing params after start and reading 2 back shows the service reads the live
        // SdkParams object at call time.
        params.setNetMode(2);
        assertEquals(2, adService.getNetMode());

        // Starts at true so the assertion passes only if the callback really ran and reported
        // false.
        AtomicBoolean hasMessage = new AtomicBoolean(true);
        ModuleService.getService(IInternalMessageService.class).hasNewMessage(hasMessage::set);
        assertFalse(hasMessage.get());
    }

    @Test
    public void baseInitKeepsApplicationAndMovesStorageOnAndroid11() {
        Application app = RuntimeEnvironment.getApplication();
        // With the stored application cleared, getContext throws IllegalStateException, which
        // proves that init is what sets it.
        TestSdk.setStatic(BaseApplicationProxy.class, "application", null);
        assertThrows(IllegalStateException.class, BaseApplicationProxy::getContext);

        // Target SDK 30, an external dir and a refused MANAGE_EXTERNAL_STORAGE op set up the case
        // where init must point SDCARD at the app's own external documents directory.
        app.getApplicationInfo().targetSdkVersion = 30;
        ShadowEnvironment.addExternalDir("sdcard");
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                app.getApplicationInfo().uid, app.getPackageName(), AppOpsManager.MODE_ERRORED);
        BaseApplicationProxy.init(app);
        assertEquals(app, BaseApplicationProxy.getContext());
        assertEquals(app.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS).getAbsolutePath(), BaseConstants.Path.SDCARD);
    }

    @Test
    public void startReadsOaidFromMsaAndLaterFromCache() {
        // The first start takes the OAID from MiitHelper and stores it in params.
        MiitHelper.setDeviceOaid("oaid-1");
        SdkParams params = TestSdk.start();
        assertEquals("oaid-1", params.getOaid());

        // With MiitHelper empty and params cleared, a fresh OaidManager can only get oaid-1 back
        // from its cache, and it must call the callback exactly once.
        MiitHelper.setDeviceOaid(null);
        params.setOaid(null);
        AtomicInteger calls = new AtomicInteger();
        new OaidManager(RuntimeEnvironment.getApplication()).getOaid(RuntimeEnvironment.getApplication(), calls::incrementAndGet);
        assertEquals(1, calls.get());
        assertEquals("oaid-1", params.getOaid());
    }

    @Test
    public void shuzilmOaidTimesOutAfterThreeSeconds() {
        TestSdk.start();
        AtomicInteger error = new AtomicInteger();
        new OaidFetcher(new OaidFetcher.OaidCallback() {
            @Override
            public void OnError(int code) {
                error.set(code);
            }

            @Override
            public void OnOAIDAvalid(String oaid) {
            }
        }).fetch(RuntimeEnvironment.getApplication(), "key");
        // Three seconds of main-looper time with no answer make the fetcher report error code 500
        // to OnError.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(500, error.get());
    }

    @Test
    public void syncRequestKeepsItsStateFromTheServerAnswer() {
        TestSdk.start();
        SyncStateManager sync = SyncStateManager.getInstance();
        // The FakeServer has no answer yet, so this request ends in VolleyError. The test waits
        // until the manager leaves the requesting state before trying again.
        sync.requestSync();
        TestSdk.await(() -> !sync.isRequesting());

        // Every request now gets code 0. The test waits for the boolean the manager stores in MMKV
        // after this answer, then checks that isRequesting reads true.
        TestSdk.server.answerGzipJson("{\"code\":0,\"data\":{}}");
        sync.requestSync();
        TestSdk.await(() -> MMKVUtils.mmkvWithID("").decodeBool("", false));
        assertTrue(sync.isRequesting());
    }

    @Test
    public void runsOnTheHostExecutor() {
        SdkParams params = TestSdk.params();
        // Set before start so that AdCoreContext.init sees the executor class.
        params.setExecutorClass(RecordingExecutor.class);
        TestSdk.start(params);
        Runnable task = () -> { };
        // RecordingExecutor always returns true, so true here means the task was passed on, and it
        // must be the first task recorded.
        assertTrue(ExecutorProxy.execute(task));
        assertEquals(task, RecordingExecutor.tasks.get(0));
        // The executor would accept anything, so false shows ExecutorProxy refuses a null task
        // before delegating it.
        assertFalse(ExecutorProxy.execute(null));
    }
}
