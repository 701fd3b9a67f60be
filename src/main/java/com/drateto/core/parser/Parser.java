package com.drateto.core.parser;

/**
 * Common base of the SDK's JSON parsers.
 */
public class Parser {
}
