/*
 * Builds the dialog shown when a play-time limit is reached, with its message and button text
 * chosen by a strategy picked for the limit type. The constructor asks StrategyFactory for that
 * strategy and wires the confirm button to notify the AntiAddictionAPI callback. getMessage and
 * getButtonText, overridden from BaseDialog, then read the chosen strategy. A strategy button
 * resource of 0 means the common confirm text is used.
 */
package com.telmeno.core.verified.dialogs;

import android.content.Context;
import android.view.View;

import androidx.annotation.IntDef;
import androidx.annotation.StringRes;

import com.telmeno.core.adcore.core.AdCoreContext;
import com.telmeno.core.antiaddictionsdk.R;
import com.telmeno.core.api.AntiAddictionAPI;
import com.telmeno.core.api.AntiAddictionCallback;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import unnamed.StringDecoder;

/**
 * 时间限制提示弹窗
 */
public class TimeLimitInfoDialog extends BaseDialog {

    private LimitStrategy limitStrategy;

    private static final String TAG = StringDecoder.decode("");

    public TimeLimitInfoDialog(@LimitType int limitType) {

        super();
        limitStrategy = StrategyFactory.create(limitType);

        setConfirmClickListener(v -> onConfirmClick(v));
    }

    public static BaseDialog create(@LimitType int limitType) {
        return new TimeLimitInfoDialog(limitType);
    }

    /**
     * Retained only in source, so only lint checks limitType values; any other int still compiles
     * and runs.
     */
    @IntDef(value = {
            LimitType.typeNormalDay,
            LimitType.typeHoliday,
            LimitType.typeNewLimit

    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface LimitType {
        int typeNormalDay = 0;
        int typeHoliday = 1;
        int typeNewLimit = 2;
    }

    /**
     * Does nothing when no callback is registered with AntiAddictionAPI.
     */
    private static void onConfirmClick(View v) {
        AntiAddictionCallback callback = AntiAddictionAPI.getInstance().getCallback();
        if(callback != null){
            callback.onLimitConfirmed();
        }
    }

    private static final class StrategyFactory{
        /**
         * Holiday maps to ThreeHoursLimit and normal day maps to OneAndHalfHourLimit. typeNewLimit
         * and any other value fall through to NewMinorLimit.
         */
        private static LimitStrategy create(@LimitType int limitType) {
            if(limitType == LimitType.typeHoliday) {
                return new ThreeHoursLimit();
            } if (limitType == LimitType.typeNormalDay) {
                return new OneAndHalfHourLimit();
            }
            return new NewMinorLimit();
        }
    }

    private interface LimitStrategy {

        String getContent(Context context);

        /**
         * A return of 0 means no override, and getButtonText then keeps the common confirm text.
         */
        @StringRes
        int getButtonTextRes();

    }

    private static final class NewMinorLimit implements LimitStrategy {

        @Override
        public String getContent(Context context) {
            return context.getString(R.string.module_anti_addiction_new_minor_limit_content);
        }

        @Override
        public int getButtonTextRes() {
            // NewMinorLimit is the only strategy with its own button text, the confirm-and-exit
            // string.
            return R.string.module_anti_addiction_common_btn_confirm_and_exit;
        }
    }

    private static final class ThreeHoursLimit implements LimitStrategy {
        @Override
        public String getContent(Context context) {
            return context.getString(R.string.module_anti_addiction_three_hours_limit_content);
        }

        @Override
        public int getButtonTextRes() {
            return 0;
        }
    }

    private static final class OneAndHalfHourLimit implements LimitStrategy {

        @Override
        public String getContent(Context context) {
            return context.getString(R.string.module_anti_addiction_one_and_half_hour_limit_content);
        }

        @Override
        public int getButtonTextRes() {
            return 0;
        }
    }

    @Override
    protected String getButtonText() {
        // Starts from the common confirm text and replaces it only when the strategy gives a
        // nonzero resource id. For example, NewMinorLimit yields confirm-and-exit, while the other
        // two strategies keep confirm.
        String btnContent = AdCoreContext.getContext().getResources().getString(R.string.module_anti_addiction_common_btn_confirm);
        if(limitStrategy.getButtonTextRes() != 0) {
            btnContent = AdCoreContext.getContext().getResources().getString(limitStrategy.getButtonTextRes());
        }
        return btnContent;
    }

    @Override
    protected String getMessage() {
        // The message is resolved against the context from AdCoreContext, not one passed to the
        // dialog.
        return limitStrategy.getContent(AdCoreContext.getContext());
    }

}
