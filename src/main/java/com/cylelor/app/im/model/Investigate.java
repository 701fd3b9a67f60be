/*
 * Holds a public name and value pair of strings.
 */
package com.cylelor.app.im.model;

public class Investigate {
    public String name;
    public String value;
}
