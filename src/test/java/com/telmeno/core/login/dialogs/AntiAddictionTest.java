/*
 * Robolectric tests of the anti-addiction flow. setUp starts the SDK with anti-addiction enabled,
 * builds a resumed Activity and fetches AntiAddictionAPI. Tests drive the real-name, login and
 * register dialogs through helpers that type text, tick the privacy box and click. They then read
 * toasts, dialog state and api.getStatus. Other tests cover ID-card validation, the time-limit
 * notice, play time counted in the foreground, dialog retries while the activity finishes, and the
 * WeChat login answer sent to the web page.
 */
package com.telmeno.core.login.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.telmeno.core.TestSdk;
import com.telmeno.core.adcore.core.SdkParams;
import com.telmeno.core.antiaddictionsdk.R;
import com.telmeno.core.api.AntiAddictionAPI;
import com.telmeno.core.api.IAntiAddiction;
import com.telmeno.core.base.wx.DefaultWxLoginListener;
import com.telmeno.core.base.wx.WxUserInfo;
import com.telmeno.core.verified.dialogs.TimeLimitInfoDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import anti.addiction.sdk.util.AuthCallback;
import antiaddiction.sdk.core.timing.manager.PlayTimeManager;
import realname.RealNameVerifyService;

@RunWith(RobolectricTestRunner.class)
public class AntiAddictionTest {

    private ActivityController<Activity> activity;
    private IAntiAddiction api;

    @Before
    public void setUp() {
        SdkParams params = TestSdk.params();
        params.setAntiAddictionEnabled(true);
        params.setWxLoginCallback(new Object());
        TestSdk.start(params);
        // setup() drives the activity to resumed, and the API then reports it as the current
        // activity.
        activity = Robolectric.buildActivity(Activity.class).setup();
        api = AntiAddictionAPI.getInstance();
    }

    private static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    private static void type(Dialog dialog, int id, String text) {
        ((EditText) dialog.findViewById(id)).setText(text);
    }

    /**
     * The check box is the first child of the row with id checkbox; the agreement text is the
     * second.
     */
    private static void acceptPrivacy(Dialog dialog) {
        ((CheckBox) ((ViewGroup) dialog.findViewById(R.id.checkbox)).getChildAt(0)).setChecked(true);
    }

    private static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
    }

    @Test
    public void realNameGatePassesOnlyUsersTheServiceVerified() {
        AtomicInteger passed = new AtomicInteger();
        assertSame(activity.get(), api.getCurrentActivity());
        // An unverified user fails the check without the callback running, and gets the real-name
        // dialog with tourist mode hidden.
        assertFalse(api.checkAntiAddiction(passed::incrementAndGet));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(View.GONE, dialog.findViewById(R.id.btn_tourist_mode).getVisibility());
        // A second check while that dialog is open opens no new one.
        assertFalse(api.checkAntiAddiction(passed::incrementAndGet));
        assertSame(dialog, ShadowDialog.getLatestDialog());

        type(dialog, R.id.edt_account, "zhang");
        type(dialog, R.id.edt_card, "11010519491231002X");
        click(dialog, R.id.btn_register);
        // Without the privacy box ticked, register only shows the privacy toast.
        assertEquals(string(R.string.module_anti_addiction_dialog_login_not_accept_privacy_error), ShadowToast.getTextOfLatestToast());

        acceptPrivacy(dialog);
        click(dialog, R.id.btn_register);
        // With the box ticked, the check goes to RealNameVerifyService, which does not know zhang
        // yet. The result is the error toast, an open dialog, status 0 and no callback.
        assertEquals(string(R.string.module_anti_addiction_dialog_register_error_info), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertEquals(0, passed.get());
        assertEquals(0, api.getStatus());

        // Once zhang is verified, register passes: the callback runs once, the dialog closes and
        // status becomes 2. A later check then passes at once and runs the callback directly.
        RealNameVerifyService.setVerified("zhang");
        click(dialog, R.id.btn_register);
        assertEquals(1, passed.get());
        assertFalse(dialog.isShowing());
        assertEquals(2, api.getStatus());
        assertTrue(api.checkAntiAddiction(passed::incrementAndGet));
        assertEquals(2, passed.get());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void privacyAgreementShowsAllItsLinesBesideTheCheckBox() {
        for (int layout : new int[]{R.layout.antiaddiction_dialog_login, R.layout.antiaddiction_dialog_login_by_type_2, R.layout.antiaddiction_dialog_register}) {
            View root = LayoutInflater.from(activity.get()).inflate(layout, null);
            // A fixed 200 px width with unbounded height forces the agreement text to wrap.
            root.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
            ViewGroup row = root.findViewById(R.id.checkbox);
            TextView agreement = (TextView) row.getChildAt(1);
            assertTrue(agreement.getLineCount() > 1);
            // The text must end inside its row, and its height must equal its laid-out text plus
            // padding, so no line is cut off.
            assertTrue(agreement.getBottom() <= row.getHeight());
            assertEquals(agreement.getLayout().getHeight() + agreement.getTotalPaddingTop() + agreement.getTotalPaddingBottom(), agreement.getHeight());
        }
    }

    @Test
    public void restrictedUserLogsInOrRegistersFirst() {
        // A restricted user gets the password login dialog instead of the real-name one.
        api.setRestricted(true);
        assertFalse(api.checkAntiAddiction(null));
        Dialog login = ShadowDialog.getLatestDialog();
        type(login, R.id.edt_account, "wang");
        type(login, R.id.edt_password, "secret");
        click(login, R.id.btn_login);
        assertEquals(string(R.string.module_anti_addiction_dialog_login_not_accept_privacy_error), ShadowToast.getTextOfLatestToast());
        acceptPrivacy(login);
        // With privacy accepted, an unknown account and password give the password error toast.
        click(login, R.id.btn_login);
        assertEquals(string(R.string.module_anti_addiction_dialog_login_password_error), ShadowToast.getTextOfLatestToast());

        // Register closes the login dialog and opens the register dialog.
        click(login, R.id.btn_register);
        assertFalse(login.isShowing());
        Dialog register = ShadowDialog.getLatestDialog();
        type(register, R.id.edt_real_name, "Li");
        type(register, R.id.edt_ID, "11010519491231002X");
        type(register, R.id.edt_account, "li");
        type(register, R.id.edt_password, "pw");
        // A confirmation that differs from the password fails with the error toast and leaves
        // status 0, even though li is verified.
        type(register, R.id.edt_password_confirm, "other");
        acceptPrivacy(register);
        RealNameVerifyService.setVerified("li");
        click(register, R.id.btn_register);
        assertEquals(string(R.string.module_anti_addiction_dialog_register_error_info), ShadowToast.getTextOfLatestToast());
        assertEquals(0, api.getStatus());

        // Matching passwords let registration succeed, which closes the dialog and sets status 2.
        type(register, R.id.edt_password_confirm, "pw");
        click(register, R.id.btn_register);
        assertEquals(string(R.string.module_anti_addiction_dialog_register_success), ShadowToast.getTextOfLatestToast());
        assertFalse(register.isShowing());
        assertEquals(2, api.getStatus());
    }

    @Test
    public void idCardNumbersNeedBirthDateAndCheckDigit() throws Exception {
        // validate returns null for a valid 18-character number and a message otherwise, and takes
        // the check character X in either case. The rejected numbers change the check digit, the
        // birth date, the year, or the length.
        assertNull(AuthCallback.validate("11010519491231002X"));
        assertNull(AuthCallback.validate("11010519491231002x"));
        assertNotNull(AuthCallback.validate("110105194912310021"));
        assertNotNull(AuthCallback.validate("110105194902300027"));
        assertNotNull(AuthCallback.validate("110105299912310027"));
        assertNotNull(AuthCallback.validate("1101051949123100"));
    }

    @Test
    public void timeLimitNoticeShowsItsRuleAndConfirmsThroughTheCallback() {
        // The confirm button reports through this API callback.
        AtomicInteger confirmed = new AtomicInteger();
        ((AntiAddictionAPI) api).setCallback(confirmed::incrementAndGet);
        TimeLimitInfoDialog.create(TimeLimitInfoDialog.LimitType.typeNewLimit).show();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The new-minor limit uses the confirm-and-exit label, while the holiday limit below uses
        // plain confirm.
        assertEquals(string(R.string.module_anti_addiction_new_minor_limit_content), ((TextView) dialog.findViewById(R.id.tv_message)).getText().toString());
        assertEquals(string(R.string.module_anti_addiction_common_btn_confirm_and_exit), ((TextView) dialog.findViewById(R.id.btn_confirm)).getText().toString());
        click(dialog, R.id.btn_confirm);
        assertEquals(1, confirmed.get());
        assertFalse(dialog.isShowing());

        TimeLimitInfoDialog.create(TimeLimitInfoDialog.LimitType.typeHoliday).show();
        dialog = ShadowDialog.getLatestDialog();
        assertEquals(string(R.string.module_anti_addiction_three_hours_limit_content), ((TextView) dialog.findViewById(R.id.tv_message)).getText().toString());
        assertEquals(string(R.string.module_anti_addiction_common_btn_confirm), ((TextView) dialog.findViewById(R.id.btn_confirm)).getText().toString());
    }

    @Test
    public void playTimeCountsOnlyWhileTheAppIsInTheForeground() {
        LifecycleRegistry process = (LifecycleRegistry) ProcessLifecycleOwner.get().getLifecycle();
        // ON_START on the process lifecycle marks the app foreground. Two seconds of looper time
        // then add at least 2000 ms, while after ON_STOP five more seconds add nothing.
        process.handleLifecycleEvent(Lifecycle.Event.ON_START);
        long start = PlayTimeManager.getInstance().getPlayTime();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertTrue(PlayTimeManager.getInstance().getPlayTime() >= start + 2000);
        process.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        long stopped = PlayTimeManager.getInstance().getPlayTime();
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals(stopped, PlayTimeManager.getInstance().getPlayTime());
    }

    @Test
    public void dialogRetriesAtMostThreeTimesWhileTheActivityFinishes() {
        // Finishing the activity makes show retry. After ten seconds of looper time the dialog has
        // retried exactly MAX_RETRY_TIMES and is not showing.
        activity.get().finish();
        BaseAntiDialog dialog = PasswordLoginDialog.create(null);
        dialog.show();
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        assertEquals(BaseAntiDialog.MAX_RETRY_TIMES, dialog.currentRetryTimes);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void wechatLoginAnswersTheWebPage() throws Exception {
        AtomicReference<String> answer = new AtomicReference<>();
        DefaultWxLoginListener listener = new DefaultWxLoginListener(answer::set);
        // A failure is answered at once with code -1, the message and success false, without a
        // request.
        listener.onLoginFail("denied");
        assertEquals("{\"code\":-1,\"msg\":\"denied\",\"success\":false}", answer.get());

        answer.set(null);
        // Success posts the user info, including the icon URL, to the server. The answer's data
        // object is then passed on with code 0 once the response arrives.
        TestSdk.server.answerGzipJson("{\"\":{\"bound\":true}}");
        WxUserInfo info = new WxUserInfo();
        info.setOpenId("open");
        info.setIconUrl("pic");
        listener.onLoginSuccess(info);
        TestSdk.await(() -> answer.get() != null);
        assertEquals("{\"code\":0,\"data\":{\"bound\":true},\"success\":true}", answer.get());
        assertTrue(new String(TestSdk.server.requests.get(TestSdk.server.requests.size() - 1).getBody()).contains("pic"));
    }
}
