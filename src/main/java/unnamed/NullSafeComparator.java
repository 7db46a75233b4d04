package unnamed;

import org.jetbrains.annotations.Nullable;

/**
 * Compares two values, either of which may be null.
 */
public final class NullSafeComparator extends UtilityBase {
    public static <T extends Comparable<?>> int compareNullable(@Nullable T o1, @Nullable T o2) {
        return kotlin.comparisons.ComparisonsKt.compareValues(o1, o2);
    }
}
