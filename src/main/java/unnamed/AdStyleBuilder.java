/*
 * Declares a chainable style setup for an ad view: each setter returns the builder, and getLayout
 * yields a non-null container.
 */
package unnamed;

import android.view.ViewGroup;

import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;

public interface AdStyleBuilder {
    AdStyleBuilder setAutoPlay(boolean autoPlay);
    AdStyleBuilder setMute(boolean mute);
    AdStyleBuilder setScale(@FloatRange(from = 1f, to = 10f) float scale);
    @NonNull
    ViewGroup getLayout();
}
