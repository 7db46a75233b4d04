/*
 * Stand-in for the Shuzilm (数盟) device-id SDK's callback interface. Only the members the project calls.
 */
package cn.shuzilm.core;

public interface Listener {
    void handler(String id);
}
