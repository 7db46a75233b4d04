/*
 * Callback that receives a non-null AdStyleBuilder when an ad result arrives.
 */
package unnamed;

import androidx.annotation.NonNull;

public interface AdLoadCallback {
    void onAdResult(@NonNull AdStyleBuilder styleBuilder);
}
