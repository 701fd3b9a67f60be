/*
 * Render data type for controllers; isClearData always reports false, so rendering never treats it
 * as a request to clear a component.
 */
package com.cylelor.utilities.level2.api;

import com.cylelor.utilities.level2.handler.render.IControllerRenderData;
import com.cylelor.utilities.level2.handler.render.IRenderData;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Controller render data
 */
public class ControllerRenderData implements IControllerRenderData {

    final ConcurrentHashMap<Integer, IRenderData> mMap = new ConcurrentHashMap<>();

    @Override
    public boolean isClearData() {
        return false;
    }
}
