/*
 * Contract for a module that sets itself up when ComponentManager.registerComponent calls its
 * onCreate.
 */
package com.cylelor.app.component;

public interface Component {
    void onCreate();
}
