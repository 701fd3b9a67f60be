/*
 * Marker subtype of IRenderData that adds nothing beyond the clear-data flag.
 */
package com.cylelor.utilities.level2.handler.render;

public interface IControllerRenderData extends  IRenderData{
}
