/*
 * Returns a fresh, empty DebugToolManager for the caller to add debug items to.
 */
package com.telmeno.core.debugtools;

import android.content.Context;

public class DebugToolFactory {

    public static DebugToolManager create(Context context) {
        return new DebugToolManager();
    }
}
