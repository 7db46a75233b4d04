/*
 * Dialog view shown when a module's reward is complete. It fills a title, a coin line, a reward
 * line and an optional banner image from an AdModuleExcitationBean, and routes clicks to the
 * DialogCallback from the base class. The close button only asks the callback to close. The banner
 * asks the callback to jump to the bean's recommend protocol and close, then reports a statistics
 * event with the module, recommend and banner names.
 */
package com.telmeno.core;

import android.content.Context;
import android.graphics.Color;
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

public class RewardCompleteView extends BaseDialogView implements View.OnClickListener {


    /**
     * Field initializers run right after the superclass constructor returns, so findView must
     * already find these views by then; recImage, by contrast, is assigned in the constructor
     * body.
     */
    private final TextView titleView = (TextView) findView(R.id.title);
    private final TextView coinView = (TextView) findView(R.id.my_coin);
    private final TextView rewardView = (TextView) findView(R.id.today_reward);
    private final ImageView recImage;
    /**
     * Set by bindData and read on banner clicks; it stays null until bindData gets a bean, and
     * until then a banner click only closes.
     */
    private AdModuleExcitationBean moduleBean;

    public RewardCompleteView(Context context, ViewGroup parent, DialogCallback callback) {
        super(context, parent, callback);
        findView(R.id.close_btn).setOnClickListener(this);
        recImage = (ImageView) findView(R.id.rec_img);
        recImage.setOnClickListener(this);
    }

    @Override
    int getLayoutId() {
        return R.layout.ssdk_day_reward_complete_layout_2;
    }

    @Override
    public void bindData(AdModuleExcitationBean bean) {
        // A null bean leaves the views and the stored bean unchanged.
        if (bean == null) {
            return;
        }
        this.moduleBean = bean;
        titleView.setText(String.format(StringDecoder.decode(""), bean.getModuleName()));
        if (TextUtils.isEmpty(this.moduleBean.getTextLine1())) {
            // Default text, formatted from the channel plus the module's user coin and total
            // award, used when no custom first line is set.
            coinView.setText(String.format(StringDecoder.decode(""), AdChannelUtils.getChannel(), bean.getUserCoin()));
            rewardView.setText(String.format(StringDecoder.decode(""), bean.getTotalAward(), AdChannelUtils.getChannel()));
        } else {
            coinView.setText(this.moduleBean.getTextLine1());
            // White is set only here, so a later bind that takes the default branch keeps white
            // text on this view.
            coinView.setTextColor(Color.WHITE);
            if (!TextUtils.isEmpty(this.moduleBean.getTextLine2())) {
                // An empty second line leaves the reward text as it was.
                rewardView.setText(this.moduleBean.getTextLine2());
            }
            // Clearing the custom lines makes the next bind of the same bean fall back to the
            // formatted default texts.
            this.moduleBean.setTextLine1("");
            this.moduleBean.setTextLine2("");
        }
        // With no banner url the image view keeps whatever it already shows.
        if(!TextUtils.isEmpty(bean.getQuitBannerImgUrl())) {
            ImageLoader.getInstance().displayImage(bean.getQuitBannerImgUrl(), recImage, ImageOptionUtils.getDefaultOption());
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.close_btn) {
            if (callback != null) {
                callback.requestClose();
            }
        } else if (id == R.id.rec_img) {
            // The string passed here becomes the source value in the statistics event.
            jumpAndReport(v.getContext(), StringDecoder.decode(""));
        }
    }

    private void jumpAndReport(Context ctx, String source) {
        // Without a callback a banner click does nothing, not even the report.
        if (callback != null) {
            if (moduleBean!=null && !TextUtils.isEmpty(moduleBean.getRecommendProtocol()))
                callback.handleJump(moduleBean.getRecommendProtocol());
            callback.requestClose();
            if (this.moduleBean != null) {
                HashMap dataMap = new HashMap<>();

                String flowType = this.moduleBean.getModuleName();
                dataMap.put(StringDecoder.decode(""), flowType);
                dataMap.put(StringDecoder.decode(""), StringDecoder.decode(""));
                // One of two values, chosen by whether the dialog popped up automatically.
                dataMap.put(StringDecoder.decode(""), callback.isAutoPop() ? StringDecoder.decode("") : StringDecoder.decode(""));
                dataMap.put(StringDecoder.decode(""), source);
                String recModuleName = this.moduleBean.getRecommendModuleName();
                dataMap.put(StringDecoder.decode(""), recModuleName);
                String bannerName = this.moduleBean.getQuitBannerImgName();
                dataMap.put(StringDecoder.decode(""), bannerName);
                StatisticsManager.getIns(ctx).doStatistics(StringDecoder.decode(""), dataMap);
            }
        }
    }
}
