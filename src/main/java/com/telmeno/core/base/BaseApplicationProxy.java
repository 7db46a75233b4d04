/*
 * Keeps the Application passed to init in a static field so getContext can return its application
 * context from anywhere; init must run first, and it also rebuilds the storage paths in
 * BaseConstants.Path.
 */
package com.telmeno.core.base;

import android.app.Application;
import android.content.Context;

import com.telmeno.core.base.common.BaseConstants;

import unnamed.StringDecoder;

public class BaseApplicationProxy {

    private static Application application;

    public static Context getContext() {
        if (application == null) {
            throw new IllegalStateException(StringDecoder.decode(""));
        } else {
            return application.getApplicationContext();
        }
    }

    public static void init(Application application) {
        BaseApplicationProxy.application = application;
        BaseConstants.Path.init(application);
    }
}
