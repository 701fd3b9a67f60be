/*
 * Carries the raw bytes of an image answer, not decoded here.
 */
package com.drateto.core.response;

public class FinInfoImageResponse extends Response {
    public byte[] imageData;
}
