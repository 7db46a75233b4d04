/*
 * Tells a scroll check to treat list views, ScrollView, WebView and any ScrollingView or
 * NestedScrollingChild as one unit, instead of walking their children; it returns true for those
 * types.
 */
package unnamed;

import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ScrollView;

import androidx.core.view.NestedScrollingChild;
import androidx.core.view.ScrollingView;

/**
 * 自己滚动内容的容器：判断能否滚动时不再逐个检查它的子视图
 */
public class ScrollTargetChecker {

    public static boolean skipChildren(View view) {
        return view instanceof AbsListView || view instanceof ScrollView || view instanceof WebView
                || view instanceof ScrollingView || view instanceof NestedScrollingChild;
    }
}
