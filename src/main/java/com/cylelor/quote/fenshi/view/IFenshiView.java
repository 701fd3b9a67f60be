/*
 * Marker interface extending the base view contract, adding no members.
 */
package com.cylelor.quote.fenshi.view;

public interface IFenshiView extends IBaseFenshiView {
}
