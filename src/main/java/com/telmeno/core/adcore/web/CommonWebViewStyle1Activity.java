/*
 * Parent web page without a title bar.
 */
package com.telmeno.core.adcore.web;

import android.os.Bundle;
import android.view.Window;

/**
 * 网页样式1：没有标题栏
 */
public class CommonWebViewStyle1Activity extends CommonWebViewActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before super.onCreate, which calls setContentView; later feature requests
        // throw.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
    }
}
