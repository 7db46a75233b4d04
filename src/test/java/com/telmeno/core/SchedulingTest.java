/*
 * Robolectric tests for DelayedTaskRunner timing, AlarmSchedulerManager caching, the notification
 * helpers, TaskExecutor main-thread delivery and APK channel reading. setUp starts the SDK through
 * TestSdk before each test, and TestSdk.setStatic clears cached statics where a fresh instance is
 * needed. Time advances only when ShadowLooper idles the main looper, which runs the due posted
 * work synchronously, so counts can be asserted exactly.
 */
package com.telmeno.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.telmeno.core.base.utils.sp.SharePrefenceUtils;
import com.telmeno.core.channel.library.ChannelLoader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import unnamed.TaskExecutor;

@RunWith(RobolectricTestRunner.class)
public class SchedulingTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        TestSdk.start();
    }

    @Test
    public void periodicTaskRunsAfterDelayThenEveryIntervalAndRemembersFirstRun() {
        // the runner shares its hidden preference file and key with the OAID flags written at start-up
        app.getSharedPreferences("", Context.MODE_PRIVATE).edit().clear().commit();
        AtomicInteger runs = new AtomicInteger();
        DelayedTaskRunner stopped = new DelayedTaskRunner();
        stopped.start(runs::incrementAndGet, 60_000, 180_000);
        // Stopped before its 60 s delay, this runner must not fire even once the clock passes that
        // point.
        stopped.stop();
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        assertEquals(0, runs.get());
        // Started at 60 s on the test clock, so the first run is due at 120 s, exactly where the
        // next idle stops.
        new DelayedTaskRunner().start(runs::incrementAndGet, 60_000, 180_000);
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        assertEquals(1, runs.get());
        // The first run stores a true flag, read back here through SharePrefenceUtils.
        assertTrue(new SharePrefenceUtils(app, "").getBoolean("", false));
        // The clock is now at 300 s, exactly one 180 s interval after the first run, so the count
        // becomes 2.
        ShadowLooper.idleMainLooper(180, TimeUnit.SECONDS);
        assertEquals(2, runs.get());
    }

    @Test
    public void alarmsAreCachedPerIdAndNotArmedWithoutTheAlarmService() {
        // Drops the cached manager so getInstance builds one for this test's application.
        TestSdk.setStatic(AlarmSchedulerManager.class, "instance", null);
        AlarmSchedulerManager schedulers = AlarmSchedulerManager.getInstance(app);
        AlarmScheduler scheduler = schedulers.getScheduler("a");
        // The cache hands back the same scheduler object for a repeated id.
        assertSame(scheduler, schedulers.getScheduler("a"));
        assertNull(schedulers.getScheduler(""));
        // the alarm service name is hidden, so no alarm is armed and the error is swallowed
        scheduler.schedule(1, 1000, 0, true, id -> { });
        AlarmManager alarmManager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // An empty list of shadow alarms shows that schedule armed nothing, and the test got this
        // far without an exception.
        assertTrue(shadowOf(alarmManager).getScheduledAlarms().isEmpty());
    }

    @Test
    public void checksAndOpensNotificationSettings() {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        shadowOf(manager).setNotificationsEnabled(false);
        assertFalse(NotificationUtils.isNotificationEnabled(app));
        shadowOf(manager).setNotificationsEnabled(true);
        assertTrue(NotificationUtils.isNotificationEnabled(app));

        NotificationUtils.openNotificationSettings(app);
        Intent intent = shadowOf(app).getNextStartedActivity();
        // Only the uid extra on the started intent is checked, not its action.
        assertEquals(app.getApplicationInfo().uid, intent.getIntExtra("", -1));
    }

    @Test
    public void deliversOnTheMainThreadOnlyWhenItRuns() {
        AtomicInteger runs = new AtomicInteger();
        // execute posts to the main looper instead of running inline, so the count stays 0 until
        // the looper is idled.
        TaskExecutor.getInstance().execute(runs::incrementAndGet);
        assertEquals(0, runs.get());
        ShadowLooper.idleMainLooper();
        assertEquals(1, runs.get());
    }

    @Test
    public void readsChannelFromApkCommentOrEntries() throws Exception {
        File apk = new File(app.getCacheDir(), "app.apk");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new ZipEntry("META-INF/a"));
            zip.putNextEntry(new ZipEntry("c5"));
            // The zip comment is written into the archive's end record on close, and ChannelLoader
            // takes the channel from it.
            zip.setComment("123");
        }
        app.getApplicationInfo().sourceDir = apk.getPath();
        assertEquals("123", ChannelLoader.readChannel(app));

        // Rewritten without a comment, so the channel can only come from entry names.
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new ZipEntry("META-INF/a"));
            zip.putNextEntry(new ZipEntry("c5"));
        }
        // ChannelReader keeps the channel and entry name in statics; clearing both forces a fresh
        // read of the rewritten file.
        TestSdk.setStatic(ChannelReader.class, "channel", null);
        TestSdk.setStatic(ChannelReader.class, "channelEntryName", null);
        // prefix and separator are hidden: the last entry is taken and split into its characters
        assertEquals("5", ChannelReader.getChannel(app));
    }
}
