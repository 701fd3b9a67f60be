package com.wellebex.winner.util;

/**
 * StringUtils2 under the name some trade screens call it by.
 */
public class WinnerUtils extends StringUtils2 {
}
