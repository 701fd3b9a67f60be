/*
 * Render payload contract; isClearData tells the receiver whether to drop cached data.
 */
package com.cylelor.utilities.level2.handler.render;

public interface IRenderData {
    boolean isClearData();
}
