/*
 * Contract for a pull-to-refresh layout. It sets refresh state, enabling, headers, footers, drag
 * rate and no-more-data status, returning the handler so calls can chain. It also exposes a spring
 * animator and a kernel typed as AdStyleBuilder.
 */
package unnamed;

import android.animation.ValueAnimator;

import androidx.annotation.NonNull;

import com.scwang.smart.refresh.layout.constant.RefreshState;

public interface RefreshLayoutHandler {

    RefreshLayoutHandler setState(@NonNull RefreshState newState);
    RefreshLayoutHandler setEnableRefresh(boolean enabled);
    RefreshLayoutHandler finishRefresh(int delayed,boolean success);
    RefreshLayoutHandler setRefreshFooter(@NonNull RefreshComponent footer, boolean isFollowContent);

    ValueAnimator buildSpringAnimator(int endSpinner);

    RefreshLayoutHandler setHeaderMaxDragRate(int v);

    @NonNull
    AdStyleBuilder getRefreshKernel();

    RefreshLayoutHandler resetNoMoreData();

    RefreshLayoutHandler setRefreshHeader(@NonNull RefreshComponent header);
    RefreshLayoutHandler setRefreshFooterOffset(@NonNull RefreshComponent footer, int offset);

}
