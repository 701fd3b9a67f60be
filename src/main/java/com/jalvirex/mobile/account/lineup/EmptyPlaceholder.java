package com.jalvirex.mobile.account.lineup;

/**
 * 空实现
 */

public class EmptyPlaceholder {
}
