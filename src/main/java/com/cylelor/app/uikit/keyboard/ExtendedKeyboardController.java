/*
 * Marker interface that adds nothing to KeyboardController.
 */
package com.cylelor.app.uikit.keyboard;

public interface ExtendedKeyboardController extends KeyboardController {
}
