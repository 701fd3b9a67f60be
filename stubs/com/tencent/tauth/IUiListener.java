/* Stand-in for the Tencent QQ Connect SDK (com.tencent.tauth, not served by Maven Central): only the members the app calls. QQ cannot be reached here: sign-in and sharing are cancelled. */
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
