/*
 * Robolectric tests of DebugPage.show's storage-permission step after TestSdk.start. On target SDK
 * 30 with all-files access refused, the page starts a settings screen for this package and waits
 * for its result. Otherwise it requests storage permission and shows a toast when that is denied.
 */
package com.telmeno.core.debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;

import com.telmeno.core.TestSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DebugPageTest {

    @Test
    public void asksForAllFilesAccessOnAndroid11BeforeShowingTools() {
        TestSdk.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Target 30, an external dir and a refused MANAGE_EXTERNAL_STORAGE op put the page on its
        // all-files-access branch.
        activity.getApplicationInfo().targetSdkVersion = 30;
        ShadowEnvironment.addExternalDir("sdcard");
        shadowOf((AppOpsManager) activity.getSystemService(Context.APP_OPS_SERVICE)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                activity.getApplicationInfo().uid, activity.getPackageName(), AppOpsManager.MODE_ERRORED);

        new DebugPage(activity).show();
        // The intent is started for a result and its data names this package.
        assertEquals(activity.getPackageName(), shadowOf(activity).getNextStartedActivityForResult().intent.getDataString());
    }

    @Test
    public void asksForStorageThroughUtilcodexWithTheSdksOwnTargetSdk() {
        TestSdk.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new DebugPage(activity).show();
        // the permission's name is hidden (""), which no manifest declares: the page answers that it was denied
        assertNotNull(ShadowToast.getLatestToast());
    }
}
