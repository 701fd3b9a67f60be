/*
 * Marker interface that FiveDaysFenshiView implements, adding no members.
 */
package com.cylelor.quote.fenshi.view;

public interface IFiveDaysFenshiView extends IBaseFenshiView {
}
