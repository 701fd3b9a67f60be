/*
 * On create, registers a CompletePageComponent with the ComponentManager singleton under the
 * simple name of KhWebViewService, and on stop removes it again.
 */
package com.cylelor.app.kh.component;

import com.cylelor.app.component.Component;
import com.cylelor.app.component.ComponentManager;
import com.cylelor.app.component.contract.KhWebViewService;

public class KhComponent implements Component {

    private ComponentManager componentManager = ComponentManager.getInstance();
    @Override
    public void onCreate() {
        componentManager.addService(KhWebViewService.class.getSimpleName(), new CompletePageComponent());
    }

    public void onStop() {
        // Removal uses the same key as onCreate, so changing the key in one place means changing
        // it in both.
        componentManager.removeService(KhWebViewService.class.getSimpleName());
    }
}
