/*
 * A static block maps each module service interface to an implementation class name, keyed by the
 * interface's canonical name. On init, each class is created by reflection, initialised with the
 * Application and cached for getService. getService only reads that cache, so init must run first;
 * before init, or for an unregistered interface, getService returns null. When an implementation
 * class cannot be created, createService tries again with a class name built from the interface
 * name plus a decoded suffix.
 */
package com.telmeno.core.base.services;

import android.app.Application;

import androidx.annotation.NonNull;

import com.telmeno.core.base.services.base.IModuleService;
import com.telmeno.core.base.services.impl.ModuleSceneAdServiceImpl;
import com.telmeno.core.base.services.impl.SdkConfigServiceImpl;
import com.telmeno.core.base.services.impl.SupportServiceImpl;
import com.telmeno.core.base.services.impl.UserServiceImpl;
import com.telmeno.core.base.utils.log.LogUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import unnamed.StringDecoder;

/**
 * Module Service 的服务管理器
 */

public class ModuleService {

    private static final Map<String, String> implClassNames = new HashMap<>();
    private static final Map<String, IModuleService> serviceInstances = new HashMap<>();

    /**
     * 实现类加载失败时，按服务接口名拼接后缀再创建实例
     */
    @NonNull
    private static IModuleService createService(String serviceClassName) {
        String className = serviceClassName + StringDecoder.decode("");
        try {
            Class clazz = Class.forName(className);
            return (IModuleService) clazz.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure here, including a class that is not an IModuleService, becomes an
            // IllegalStateException that escapes init and stops the remaining services from being
            // created.
            throw new IllegalStateException(StringDecoder.decode("") + className + StringDecoder.decode("") + serviceClassName
                    + StringDecoder.decode("") + e.getMessage());
        }
    }

    @NonNull
    public static <T extends IModuleService> T getService(Class<T> clazz) {
        // The lookup key is the canonical name, the same form the static block uses; the unchecked
        // cast hands back whatever is cached under it.
        IModuleService serviceObject = serviceInstances.get(clazz.getCanonicalName());
        return (T) serviceObject;
    }

    public static void init(Application context) {
        // Once any service is cached, later calls return at once, so services are created and
        // initialised a single time.
        if (!serviceInstances.isEmpty()) {
            return;
        }

        Set<Map.Entry<String, String>> entries = implClassNames.entrySet();
        for(Map.Entry<String, String> entry : entries) {
            String serviceName = entry.getKey();
            String implClazzName = entry.getValue();
            IModuleService serviceObject = null;
            try {

                Class clazz = Class.forName(implClazzName);
                serviceObject = (IModuleService) clazz.newInstance();
            } catch (Exception e) {
                // The mapped class failed to load or instantiate, so a warning is logged and the
                // suffix-based fallback is tried.
                LogUtils.logw(null, StringDecoder.decode("") + implClazzName + StringDecoder.decode(""));

                serviceObject = createService(serviceName);
            }
            // Each service is initialised before it is cached, so getService never returns an
            // instance whose init has not run.
            serviceObject.init(context);

            serviceInstances.put(serviceName, serviceObject);
        }
    }

    static {


        implClassNames.put(IModuleSceneAdService.class.getCanonicalName(), ModuleSceneAdServiceImpl.class.getName());
        implClassNames.put(ISdkConfigService.class.getCanonicalName(), SdkConfigServiceImpl.class.getName());
        implClassNames.put(IUserService.class.getCanonicalName(), UserServiceImpl.class.getName());
        implClassNames.put(ISupportService.class.getCanonicalName(), SupportServiceImpl.class.getName());
        // Interfaces with no concrete implementation in this map are bound to their nested
        // EmptyService classes.
        implClassNames.put(IWeChatService.class.getCanonicalName(), IWeChatService.EmptyService.class.getName());
        implClassNames.put(IAliSdkService.class.getCanonicalName(), IAliSdkService.EmptyService.class.getName());
        implClassNames.put(IInnerBuyService.class.getCanonicalName(), IInnerBuyService.EmptyService.class.getName());
        implClassNames.put(ISmsVerifyService.class.getCanonicalName(), ISmsVerifyService.EmptyService.class.getName());
        implClassNames.put(IInternalMessageService.class.getCanonicalName(),IInternalMessageService.EmptyService.class.getName());
    }


}
