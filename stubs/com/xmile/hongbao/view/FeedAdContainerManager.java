/*
 * Stand-in for the host game app (com.xmile.hongbao) that embeds the SDK. Only the members the project calls.
 */
package com.xmile.hongbao.view;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.xmile.hongbao.AppActivity;

public class FeedAdContainerManager {
    private static final FeedAdContainerManager instance = new FeedAdContainerManager();
    private ViewGroup container;

    public static FeedAdContainerManager getInstance() {
        return instance;
    }

    /** The container over the game page that holds the feed ad. */
    public ViewGroup getContainer() {
        if (container == null) {
            container = new FrameLayout(AppActivity.instance);
        }
        return container;
    }
}
