/*
 * Holds Activity class names in a mutable set. The static instance is not created here and starts
 * as null.
 */
package com.telmeno.core.statistics;

import java.util.HashSet;
import java.util.Set;

/**
 * 允许上报展示的页面类名
 */
public class ActivityWhitelist {
    public static ActivityWhitelist instance;
    public final Set<String> activities = new HashSet<>();
}
