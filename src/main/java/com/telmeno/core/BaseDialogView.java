/*
 * Base for dialog views drawn inside a page: the constructor inflates the subclass layout into the
 * given parent, and the callback handles jumps and closing.
 */
package com.telmeno.core;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telmeno.core.base.beans.AdModuleExcitationBean;

/**
 * 放在页面里的弹窗视图
 */
public abstract class BaseDialogView {
    protected final DialogCallback callback;
    protected final View rootView;

    public BaseDialogView(Context context, ViewGroup parent, DialogCallback callback) {
        this.callback = callback;
        // getLayoutId runs from this constructor before subclass fields are set, so it must not
        // depend on them; inflating without attaching and then calling addView gives the root the
        // parent's layout params.
        rootView = LayoutInflater.from(context).inflate(getLayoutId(), parent, false);
        parent.addView(rootView);
    }

    abstract int getLayoutId();

    public abstract void bindData(AdModuleExcitationBean bean);

    public View findView(int id) {
        return rootView.findViewById(id);
    }
}
