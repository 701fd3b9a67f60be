/* Stand-in for React Native (com.facebook.react): the served 0.20.1 AAR cannot run on this build's JVM host (it needs its native JavaScript engine and SoLoader set-up), so only the members the app calls stand here. No JavaScript bundle runs: the root view stays empty and no React context is ever created. */
package com.facebook.react.bridge;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Marks a module method that JavaScript may call. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface ReactMethod {
}
