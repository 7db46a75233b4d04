/*
 * Receives an integer state whenever an ad's state changes.
 */
package unnamed;

public interface AdStateController {

    void onStateChanged(int state);
}
