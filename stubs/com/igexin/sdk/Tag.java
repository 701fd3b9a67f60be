/* Stand-in for the Getui push SDK (com.igexin.sdk, not served by Maven Central): only the members the app calls. The push service cannot be reached here: nothing registers, no client id or message is ever delivered, and every request reports failure. */
package com.igexin.sdk;

public class Tag {
    private String name;

    public String getName() { return name; }

    public void setName(String name) { this.name = name; }
}
