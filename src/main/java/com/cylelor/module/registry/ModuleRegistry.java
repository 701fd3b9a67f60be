/*
 * A name-keyed registry of ModuleService instances, kept as a process-wide singleton that is
 * created on first use. Services are added directly or by class name through reflection.
 * getService throws UnregisteredModuleException for unknown names. Registering a name that is
 * already present replaces the old service after a warning.
 */
package com.cylelor.module.registry;

import com.cylelor.module.registry.error.UnregisteredModuleException;
import com.cylelor.utilities.log.Logger;

import java.util.HashMap;
import java.util.Map;

public class ModuleRegistry {
    private static ModuleRegistry instance = null;

    /**
     * Keyed by each service's getName() at the time of registration.
     */
    private Map<String, ModuleService> services;

    private ModuleRegistry() {
        services = new HashMap<>();
    }

    public static ModuleRegistry getInstance() {
        if (instance == null) instance = new ModuleRegistry();
        return instance;
    }

    /**
     * A null name never matches, because registration rejects null names, so the lookup throws.
     */
    public ModuleService getService(String serviceName) throws UnregisteredModuleException {
        ModuleService service = services.get(serviceName);
        if (service == null) {
            Logger.log("WARN", "ModuleRegistry -- Querying non-exist service: " + serviceName);
            throw new UnregisteredModuleException(serviceName);
        }
        return service;
    }

    /**
     * A null service, or one with a null or empty name, is logged and skipped. A duplicate name
     * overwrites the earlier service.
     */
    public void registerService(ModuleService service) {
        if (service == null) {
            Logger.log("WARN", "ModuleRegistry -- Registering NULL service, ignored.");
            return;
        }
        String name = service.getName();
        if (name == null || name.length() <= 0) {
            Logger.log("WARN", "ModuleRegistry -- Registering a service without name, ignored.");
            return;
        }
        if (services.containsKey(service.getName()))
            Logger.log("WARN", "ModuleRegistry -- Overriding service: " + name);
        services.put(name, service);
        Logger.log("INFO", "ModuleRegistry -- Successfully registered service: " + name);
    }

    /**
     * Loads the class with this class's loader and calls its no-argument constructor. A missing
     * class, an abstract class or an inaccessible constructor is only logged. The cast to
     * ModuleService is not caught, so a class of another type throws ClassCastException to the
     * caller.
     */
    public void registerServiceByClassName(String serviceClassName) {
        if (serviceClassName == null) {
            Logger.log("WARN", "ModuleRegistry -- Registering service with NULL name, ignored.");
            return;
        }
        try {
            ClassLoader loader = ModuleRegistry.class.getClassLoader();
            Class serviceClass = loader.loadClass(serviceClassName);
            Object obj = serviceClass.newInstance();
            registerService((ModuleService) obj);
        } catch (ClassNotFoundException e) {
            Logger.log("WARNING", "Class " + serviceClassName + " not provide in current version.");
        } catch (InstantiationException e) {
            Logger.log("EXCEPTION", "Can not access class " + serviceClassName + " while registering the module services: " + e.getMessage());
        } catch (IllegalAccessException e) {
            Logger.log("EXCEPTION", "Can not access members of class " + serviceClassName + " while registering the module services: " + e.getMessage());
        }
    }

}
