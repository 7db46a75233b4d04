/*
 * Shared constants; SEPARATOR is the platform directory separator, "/" on Android.
 */
package com.telmeno.core.base.common;

import java.io.File;

public interface IConstants {
    //目录路径分隔符
    String SEPARATOR = File.separator;
}
