/*
 * Publishes the app's web container, user, app lock and login implementations in the shared
 * ComponentManager and withdraws them again. onCreate and onStop work on the same four keys, so
 * each remove matches an earlier add. Calling onCreate a second time replaces every service with a
 * fresh instance.
 */
package com.cylelor.app.component;

import com.cylelor.app.component.contract.AppLockService;
import com.cylelor.app.component.contract.TzyjWebViewService;
import com.cylelor.app.component.contract.UserService;
import com.cylelor.app.component.contract.login.LoginComponent;
import com.cylelor.app.component.impl.TzyjWebViewServiceImpl;

/**
 * Registers four services under the simple names of their contract interfaces, so lookups must
 * pass the same getSimpleName() key.
 */
public class TZYJComponent implements Component {

    /**
     * Read once when this object is built; it is the same singleton that every getService caller
     * uses.
     */
    ComponentManager componentManager = ComponentManager.getInstance();

    @Override
    public void onCreate() {
        // The key is the interface's simple name, for example "TzyjWebViewService", not the
        // implementation's name.
        componentManager.addService(TzyjWebViewService.class.getSimpleName(), new TzyjWebViewServiceImpl());
        componentManager.addService(UserService.class.getSimpleName(), new com.cylelor.app.component.impl.UserServiceImpl());
        componentManager.addService(AppLockService.class.getSimpleName(), new com.cylelor.app.component.impl.AppLockServiceImpl());
        componentManager.addService(LoginComponent.class.getSimpleName(), new com.cylelor.app.component.impl.LoginComponentImpl());
    }

    /**
     * Removing a key that was never added does nothing, so onStop may run without a prior
     * onCreate.
     */
    public void onStop() {
        componentManager.removeService(TzyjWebViewService.class.getSimpleName());
        componentManager.removeService(UserService.class.getSimpleName());
        componentManager.removeService(AppLockService.class.getSimpleName());
        componentManager.removeService(LoginComponent.class.getSimpleName());
    }

}
