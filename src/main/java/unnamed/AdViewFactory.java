/*
 * Builds the view that shows a native ad for the given load type.
 */
package unnamed;

import android.content.Context;
import android.view.ViewGroup;

/**
 * 宿主提供的原生广告视图工厂
 */
public interface AdViewFactory {

    AdDataInfo create(int adLoadType, Context context, ViewGroup container, AdContent<?> data);
}
