/*
 * Walks down the view tree under a touch point to decide whether the gesture may move an outer
 * container. canScrollAtPoint and canScrollUpAtPoint return false as soon as a visible view on the
 * path can still scroll in the tested direction, or the hit child is tagged "fixed". Otherwise
 * they descend into the topmost child under the point, shifting the shared PointF into that
 * child's coordinates and restoring it afterwards. isPointInChild does the hit test and the
 * coordinate shift, and canScrollDown and canScrollUp test the direction, with a manual fallback
 * below API 14.
 */
package unnamed;

import android.graphics.PointF;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import androidx.annotation.NonNull;

public class ScrollUtils {

    /**
     * 获取指定坐标上是否有可能向下滚动的View
     *
     * @param view
     * @param absoluteAxisValues
     * @return
     */
    public static boolean canScrollAtPoint(@NonNull View view, PointF absoluteAxisValues, boolean canSrcollUp) {
        // A visible view that can still scroll down keeps the gesture, so false is returned
        // without searching its children.
        boolean canScrollVertically = ScrollUtils.canScrollDown(view);
        if (canScrollVertically && view.getVisibility() == View.VISIBLE) {
            return false;
        }

        if (view instanceof ViewGroup && absoluteAxisValues != null) {
            // When skipChildren holds, the children are not searched and the result depends on
            // this view alone, the same as the fallback at the end.
            if(ScrollTargetChecker.skipChildren(view)){
                return canSrcollUp || ScrollUtils.canScrollUp(view);
            }
            ViewGroup container = (ViewGroup) view;
            int childrenCount = container.getChildCount();
            PointF pointF = new PointF();
            // Children are scanned from last to first, so the child drawn on top at the point
            // wins; only the first hit is descended into.
            for (int i = childrenCount; i > 0; i--) {
                View child = container.getChildAt(i - 1);
                if (isPointInChild(container, child, absoluteAxisValues.x, absoluteAxisValues.y, pointF)) {
                    if ("fixed".equals(child.getTag())) {
                        return false;//子视图中有不可移动的view,则不滚动此view的父viewgroup
                    }
                    // Shifted into child coordinates for the recursive call, then shifted back so
                    // the caller's PointF is unchanged on return.
                    absoluteAxisValues.offset(pointF.x, pointF.y);
                    boolean ret = canScrollAtPoint(child, absoluteAxisValues, canSrcollUp);
                    absoluteAxisValues.offset(-pointF.x, -pointF.y);
                    return ret;
                }
            }
        }
        // Reached for leaf views, points that hit no child, or null coordinates; canScrollUp is
        // consulted only when canSrcollUp is false.
        return canSrcollUp || ScrollUtils.canScrollUp(view);
    }

    /**
     * 获取指定坐标上是否有可能向上滚动的View
     *
     * @param view
     * @param absoluteAxisValues x、y轴坐标
     * @return
     */
    public static boolean canScrollUpAtPoint(@NonNull View view, PointF absoluteAxisValues) {
        // Mirrors canScrollAtPoint for the upward direction, but with no skipChildren check and a
        // fixed true at the end.
        if (ScrollUtils.canScrollUp(view) && view.getVisibility() == View.VISIBLE) {
            return false;
        }

        if (view instanceof ViewGroup && absoluteAxisValues != null) {
            ViewGroup container = (ViewGroup) view;
            int childrenCount = container.getChildCount();
            PointF pointF = new PointF();
            for (int i = childrenCount; i > 0; i--) {
                View child = container.getChildAt(i - 1);
                if (isPointInChild(container, child, absoluteAxisValues.x, absoluteAxisValues.y, pointF)) {
                    if ("fixed".equals(child.getTag())) {
                        return false;//子视图中有不可移动的view,则不滚动此view的父viewgroup
                    }
                    absoluteAxisValues.offset(pointF.x, pointF.y);
                    boolean ret = canScrollUpAtPoint(child, absoluteAxisValues);
                    absoluteAxisValues.offset(-pointF.x, -pointF.y);
                    return ret;
                }
            }
        }
        // True when nothing along the path could scroll up.
        return true;
    }

    /**
     * parent中的坐标点是否落在child内
     *
     * @param parent
     * @param child
     * @param XAtParent
     * @param YAtParent
     * @param outPoint
     * @return
     */
    public static boolean isPointInChild(@NonNull View parent, @NonNull View child, float XAtParent, float YAtParent, PointF outPoint) {
        if (child.getVisibility() != View.VISIBLE) {
            return false;
        }
        float point[] = new float[]{XAtParent, YAtParent};
        // Adds the parent's scroll and subtracts the child's left and top to get child-local
        // coordinates. For example, x 100 with scrollX 0 and left 40 gives 60, which is inside
        // when 0 <= 60 < width; the right and bottom edges are exclusive.
        point[0] += parent.getScrollX() - child.getLeft();
        point[1] += parent.getScrollY() - child.getTop();
        boolean isInChild = 0 <= point[0] && 0 <= point[1] && point[0] < child.getWidth() && point[1] < child.getHeight();
        if (isInChild && outPoint != null) {
            // outPoint receives only the delta (local minus parent value, -40 in that example),
            // which callers apply with offset.
            outPoint.set(point[0] - XAtParent, point[1] - YAtParent);
        }
        return isInChild;
    }

    /**
     * 判断列表类组件是否可以向下滑动
     *
     * @param listView
     * @return
     */
    public static boolean canScrollDown(@NonNull View listView) {
        // Below API 14 the answer is computed by hand: an AbsListView uses its last visible
        // position and last child's bottom, and an empty list gives false; other views check for a
        // negative scrollY. From API 14 on, canScrollVertically(1) decides.
        if (android.os.Build.VERSION.SDK_INT < 14) {
            if (listView instanceof AbsListView) {
                final AbsListView absListView = (AbsListView) listView;
                int childCount = (absListView).getChildCount();
                return (childCount > 0)
                        ? ((absListView.getLastVisiblePosition() < childCount - 1)
                        || (absListView.getChildAt(childCount - 1).getBottom() > listView.getPaddingBottom()))
                        : false;
            } else {
                return (listView.getScrollY() < 0);
            }
        } else {
            return listView.canScrollVertically(1);
        }
    }

    /**
     * 判断列表类组件是否可以向上滑动
     *
     * @param listView
     * @return
     */
    public static boolean canScrollUp(@NonNull View listView) {
        // Upward counterpart: an AbsListView checks for a first visible position above 0 or a
        // first child's top above the top padding, other views check for scrollY > 0, and API 14
        // and later use canScrollVertically(-1).
        if (android.os.Build.VERSION.SDK_INT < 14) {
            if (listView instanceof AbsListView) {
                final AbsListView absListView = (AbsListView) listView;
                return (absListView.getChildCount() > 0)
                        ? (absListView.getFirstVisiblePosition() > 0 || absListView.getChildAt(0)
                        .getTop() < listView.getPaddingTop())
                        : false;
            } else {
                return (listView.getScrollY() > 0);
            }
        } else {
            return listView.canScrollVertically(-1);
        }
    }
}
