/*
 * Process-wide registry that maps string names to service objects so modules can publish and look
 * up implementations. A Component is passed to registerComponent, whose onCreate calls addService
 * (as TZYJComponent does), and callers later fetch by the same name with getService and cast the
 * result. Reads and writes of the map are synchronized on the single instance.
 */
package com.cylelor.app.component;

import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class ComponentManager {
    private static final String TAG = ComponentManager.class.getSimpleName();
    /**
     * One service per name; keys are never empty and values never null, because addService rejects
     * both.
     */
    private Map<String, Object> services = new HashMap<>();

    private ComponentManager() {
    }

    /**
     * The holder class is loaded only when getInstance first runs, and class initialization
     * creates the instance exactly once.
     */
    private static class SingletonHolder {
        private static final ComponentManager INSTANCE = new ComponentManager();
    }

    public static final ComponentManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Returns null for a null or empty name, and also for a name nothing was registered under;
     * callers must cast the result.
     */
    public synchronized Object getService(String serviceName) {
        if (TextUtils.isEmpty(serviceName)) {
            Log.i(TAG, "getService: serviceName is empty");
            return null;
        }
        return services.get(serviceName);
    }

    /**
     * Runs onCreate on the caller's thread without holding this object's lock; each addService
     * call it makes locks on its own.
     */
    public void registerComponent(Component component) {
        if (component != null) {
            component.onCreate();
        } else {
            Log.i(TAG, "registerComponent: component is null");
        }
    }

    /**
     * A null or empty name or a null service is dropped without logging; a second add under the
     * same name replaces the first service.
     */
    public synchronized void addService(String serviceName, Object service) {
        if (!TextUtils.isEmpty(serviceName) && service != null) {
            services.put(serviceName, service);
        }
    }

    public synchronized void removeService(String serviceName) {
        if (TextUtils.isEmpty(serviceName)) {
            Log.i(TAG, "removeService: serviceName is empty");
            return;
        }
        services.remove(serviceName);
    }
}
