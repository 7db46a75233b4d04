/*
 * Contract for an expandable view driven by gestures: it takes a ViewEvent callback and touch
 * events, reports expanded and attached state, binds to a refresh layout and its views, and
 * supplies animator listeners for resizing to a new height.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;

public interface GestureViewCallback {
    public void setCallback(ViewEvent callback);
    public void onTouchEvent(MotionEvent event);
    public boolean isExpanded() ;
    public void setVisible(boolean visible) ;
    public @NonNull
    View getView();
    public @NonNull View getAnchorView();
    public   void bindViews(RefreshLayoutHandler refreshLayout, View refreshView, View anchorView);
    public ValueAnimator.AnimatorUpdateListener createUpdateListener(int newHeight) ;
    public void setSize(int top, int width ,int height);
    public boolean isAttached();
}
