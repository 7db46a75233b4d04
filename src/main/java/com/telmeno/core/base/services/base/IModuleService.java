/*
 * Base for module services; init does nothing by default, so implementations override it only when
 * needed.
 */
package com.telmeno.core.base.services.base;

import android.app.Application;

/**
 * 模块服务的基础接口，由 ModuleService 创建后调用 init
 */
public interface IModuleService {

    default void init(Application application) {
    }
}
