/*
 * Robolectric tests of the base utilities with the SDK started before each test. They cover
 * LogUtils gating on the debug flag and splitting long messages, writing to a local log file,
 * ThreadUtils and WorkThreadManager scheduling, separate MMKV stores, reading the Android ID, and
 * the AppUtils package and browser helpers.
 */
package com.telmeno.core.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.provider.Settings;

import com.blankj.utilcode.util.FileIOUtils;
import com.telmeno.core.TestSdk;
import com.telmeno.core.base.utils.MMKVUtils;
import com.telmeno.core.base.utils.device.AndroidIdUtils;
import com.telmeno.core.base.utils.device.AppUtils;
import com.telmeno.core.base.utils.log.LogUtils;
import com.telmeno.core.base.utils.thread.ThreadUtils;
import com.telmeno.core.base.utils.thread.WorkThreadManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class BaseUtilsTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        TestSdk.start();
    }

    @Test
    public void logsOnlyWhenDebugIsOnAndSplitsLongMessages() {
        // With debug off, nothing for tag T reaches the log.
        LogUtils.setDebug(false);
        LogUtils.logd("T", "hidden");
        assertTrue(ShadowLog.getLogsForTag("T").isEmpty());

        LogUtils.setDebug(true);
        LogUtils.logd("T", "m");
        // A 4001-character message: the tag ends with three entries, the short one plus two, so
        // the long text was split into two pieces.
        LogUtils.logi("T", new String(new char[4001]).replace('\0', 'x'));
        assertEquals("m", ShadowLog.getLogsForTag("T").get(0).msg);
        assertEquals(3, ShadowLog.getLogsForTag("T").size());
    }

    @Test
    public void appendsDebugLinesToLocalFile() {
        LogUtils.saveLocal("debug.log").writeContent("line");
        File file = new File(app.getExternalFilesDir(""), "debug.log");
        // The write happens off the calling thread, so the test polls until the file holds the
        // line followed by a newline.
        TestSdk.await(() -> "line\n".equals(FileIOUtils.readFile2String(file)));
    }

    @Test
    public void runsTasksOnUiAndWorkerThreads() throws Exception {
        AtomicInteger ui = new AtomicInteger();
        ThreadUtils.runInUIThread(ui::incrementAndGet);
        // The first idle runs only the immediate task, giving 1. The delayed one runs only after
        // the looper clock moves one second, giving 2.
        ThreadUtils.runInUIThreadDelayed(ui::incrementAndGet, 1000);
        ShadowLooper.idleMainLooper();
        assertEquals(1, ui.get());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(2, ui.get());

        // Both tasks run on other threads, one on the global work thread and one on the default
        // pool, so a two-count latch with a timeout replaces looper idling.
        CountDownLatch worker = new CountDownLatch(2);
        ThreadUtils.runInGlobalWorkThread(worker::countDown);
        WorkThreadManager.getInstance().createDefaultPool().execute(worker::countDown);
        assertTrue(worker.await(5, TimeUnit.SECONDS));
    }

    @Test
    public void keepsValuesPerMmkvStore() {
        MMKVUtils.mmkvWithID("a").encode("k", "v");
        assertEquals("v", MMKVUtils.mmkvWithID("a").decodeString("k"));
        // Stores are kept apart by id, so key k written under a is absent under b.
        assertEquals(null, MMKVUtils.mmkvWithID("b").decodeString("k"));
    }

    @Test
    public void readsAndroidIdFromSettings() {
        // Clears the cached id so the value is read from Settings.Secure, not left over from an
        // earlier test.
        TestSdk.setStatic(AndroidIdUtils.class, "cachedAndroidId", null);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "abc");
        assertEquals("abc", AndroidIdUtils.getAndroidId(app, "src"));
        // the clipboard service name is hidden, so nothing is read from the clipboard
        assertEquals("", AndroidIdUtils.getAndroidIdFromClip(app, "src"));
    }

    @Test
    public void readsPackageInfoAndOpensBrowser() {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.other";
        shadowOf(app.getPackageManager()).installPackage(info);
        assertTrue(AppUtils.isAppInstall(app, "com.other"));
        assertFalse(AppUtils.isAppInstall(app, "com.none"));

        // Launching from an application context needs FLAG_ACTIVITY_NEW_TASK, so the started
        // intent must carry the URL and that flag.
        assertTrue(AppUtils.gotoBrowser(app, "http://a"));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals("http://a", started.getDataString());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }
}
