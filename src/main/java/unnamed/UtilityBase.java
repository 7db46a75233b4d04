/*
 * Stateless base whose protected constructor allows creation only from subclasses or this package.
 */
package unnamed;

/**
 * Base of the static utility classes.
 */
public abstract class UtilityBase {

    protected UtilityBase() {
    }
}
