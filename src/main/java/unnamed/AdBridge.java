/*
 * Marker type that adds nothing to the RefreshComponent it extends.
 */
package unnamed;

public interface AdBridge extends RefreshComponent{
}
