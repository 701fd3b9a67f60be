/*
 * Declares a Request subclass that adds no members and has only the behavior it inherits from
 * Request.
 */
package com.drateto.core.request;

public class RegisterRequestV2 extends Request {
}
