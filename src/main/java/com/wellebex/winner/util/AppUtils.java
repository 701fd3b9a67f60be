package com.wellebex.winner.util;

/**
 * StringUtils2 under the name some screens call it by.
 */
public class AppUtils extends StringUtils2 {
}
