/*
 * Dialog view for a finished reward module: bindData stores the bean and fills two coin texts, a
 * banner image and a title, and onClick routes the four clickable views by id. The continue button
 * closes the dialog and records a statistics event. The earn-more button and the banner both go
 * through onRecommendClick with different source values, which jumps to the recommend protocol,
 * closes the dialog and the page, and records an event. The close button only closes. Until
 * bindData gets a non-null bean, clicks still close the dialog but skip the jump and the
 * statistics.
 */
package com.telmeno.core;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.telmeno.core.base.beans.AdModuleExcitationBean;
import com.telmeno.core.base.net.imageLoader.ImageOptionUtils;
import com.telmeno.core.statistics.StatisticsManager;

import java.util.HashMap;

import unnamed.AdChannelUtils;
import unnamed.StringDecoder;

public class DayRewardCompleteView extends BaseDialogView implements View.OnClickListener {
    private final TextView totalAwardCoinView;

    private final TextView totalCoinView;

    private final ImageView bannerView;
    /**
     * Set only by bindData with a non-null bean and read by both click paths to build the jump and
     * the statistics map.
     */
    private AdModuleExcitationBean excitationBean;
    private final TextView titleView;

    /**
     * findView looks ids up in the layout from getLayoutId, so those ids must exist there. The
     * banner and the three buttons share this object as listener, and onClick tells them apart by
     * view id.
     */
    public DayRewardCompleteView(Context context, ViewGroup parent, DialogCallback callback) {
        super(context, parent, callback);
        totalAwardCoinView = (TextView) findView(R.id.total_award_coin_tv);
        totalCoinView = (TextView) findView(R.id.total_coin_tv);
        bannerView = (ImageView) findView(R.id.banner);
        bannerView.setOnClickListener(this);
        findView(R.id.continue_btn).setOnClickListener(this);
        findView(R.id.earn_more_btn).setOnClickListener(this);
        findView(R.id.close_btn).setOnClickListener(this);
        titleView = (TextView) findView(R.id.title);
    }

    @Override
    int getLayoutId() {
        return R.layout.ssdk_day_reward_complete_layout;
    }

    @Override
    public void bindData(AdModuleExcitationBean bean) {
        // A null bean leaves every view and the stored bean unchanged, so earlier data stays on
        // screen.
        if (bean == null) return;
        excitationBean = bean;
        if (totalAwardCoinView != null) {
            totalAwardCoinView.setText(String.format(StringDecoder.decode(""), bean.getTotalAward(), AdChannelUtils.getChannel()));
        }
        if (bannerView != null) {
            ImageLoader.getInstance().displayImage(bean.getRecommendModuleBanner(), bannerView, ImageOptionUtils.getDefaultOption());
        }
        if (totalCoinView != null) {
            totalCoinView.setText(String.format(StringDecoder.decode(""), AdChannelUtils.getChannel(), bean.getUserCoin()));
        }
        // excitationBean was set just above, so the title is always formatted with the module name
        // here.
        titleView.setText(String.format(StringDecoder.decode(""),excitationBean != null?excitationBean.getModuleName():""));
    }

    /**
     * source is stored under its own key so the event can show whether the earn-more button or the
     * banner was clicked.
     */
    private void onRecommendClick(Context context,String source) {
        if (callback != null) {
            // The jump needs a non-empty recommend protocol, but requestClose and finishPage run
            // either way, in that order.
            if (excitationBean != null && !TextUtils.isEmpty(excitationBean.getRecommendProtocol())) {
                callback.handleJump(excitationBean.getRecommendProtocol());
            }
            callback.requestClose();
            callback.finishPage();
            if (excitationBean != null) {
                HashMap<String, String> data = new HashMap<>();
                String scene = excitationBean.getModuleName();
                data.put(StringDecoder.decode(""), scene);
                data.put(StringDecoder.decode(""), StringDecoder.decode(""));
                // The value is chosen by whether the callback reports the dialog as auto-popped.
                data.put(StringDecoder.decode(""), StringDecoder.decode(callback.isAutoPop() ? "" : ""));
                data.put(StringDecoder.decode(""), source);
                String recommendBenefit = excitationBean.getRecommendModuleName();
                data.put(StringDecoder.decode(""), recommendBenefit);
                StatisticsManager.getIns(context).doStatistics(StringDecoder.decode(""), data);
            }

        }
    }
    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Each branch needs a non-null callback, because closing goes through it; without one a
        // click does nothing.
        if (id == R.id.continue_btn) {
            if(callback != null){
                callback.requestClose();
                if (excitationBean != null) {
                    HashMap<String, String> data = new HashMap<>();
                    String scene = excitationBean.getModuleName();
                    data.put(StringDecoder.decode(""), scene);
                    data.put(StringDecoder.decode(""), StringDecoder.decode(""));
                    data.put(StringDecoder.decode(""), StringDecoder.decode(callback.isAutoPop() ? "" : ""));
                    data.put(StringDecoder.decode(""), StringDecoder.decode(""));

                    StatisticsManager.getIns(v.getContext()).doStatistics(StringDecoder.decode(""), data);
                }
            }
        }else if(id == R.id.earn_more_btn){
            onRecommendClick(v.getContext(), StringDecoder.decode(""));
        } else if (id == R.id.banner) {
            onRecommendClick(v.getContext(), StringDecoder.decode(""));
        }else if (id == R.id.close_btn){
            if(callback != null){
                callback.requestClose();
            }
        }
    }
}
