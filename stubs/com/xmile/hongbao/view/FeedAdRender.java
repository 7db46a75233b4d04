/*
 * Stand-in for the host game app (com.xmile.hongbao) that embeds the SDK. Only the members the project calls.
 */
package com.xmile.hongbao.view;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Collections;

import unnamed.AdContent;
import unnamed.AdDataInfo;

/** Renders a feed ad into the container: its title, which is also the click area. */
public class FeedAdRender implements AdDataInfo {
    private final Activity activity;
    private final ViewGroup container;

    public FeedAdRender(Activity activity, ViewGroup container) {
        this.activity = activity;
        this.container = container;
    }

    @Override
    public void bindData(AdContent<?> content) {
        TextView title = new TextView(activity);
        title.setText(content.getTitle());
        container.removeAllViews();
        container.addView(title);
        content.registerView(container, Collections.singletonList(title));
    }
}
