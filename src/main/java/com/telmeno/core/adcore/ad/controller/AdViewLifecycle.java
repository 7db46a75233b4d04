/*
 * Ties an ad view to its container: when the container leaves the window, the listener takes the
 * ad view out of its current parent and runs the release callback. If the container never
 * detaches, nothing is released.
 */
package com.telmeno.core.adcore.ad.controller;

import android.view.View;
import android.view.ViewGroup;

/**
 * 广告视图放进容器后，容器离开窗口时释放广告
 */
public class AdViewLifecycle {

    public static void bind(ViewGroup container, View adView, Runnable onRelease) {
        container.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // Removing the listener first makes the release run only once, even if the
                // container is attached and detached again.
                container.removeOnAttachStateChangeListener(this);
                if (adView.getParent() != null) {
                    ((ViewGroup) adView.getParent()).removeView(adView);
                }
                onRelease.run();
            }
        });
    }
}
