package com.drateto.core.response;

/**
 * Answer of the F10 (company data) requests.
 */
public class F10Response extends Response {
}
