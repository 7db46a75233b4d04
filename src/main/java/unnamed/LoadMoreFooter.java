/*
 * Extends RefreshComponent with setNoMoreData, which takes a no-more-data flag and returns a
 * boolean.
 */
package unnamed;

import androidx.annotation.RestrictTo;

/**
 * 加载更多UI
 */

public interface LoadMoreFooter extends RefreshComponent {
    @RestrictTo({RestrictTo.Scope.LIBRARY, RestrictTo.Scope.LIBRARY_GROUP, RestrictTo.Scope.SUBCLASSES})
    boolean setNoMoreData(boolean noMoreData);
}
