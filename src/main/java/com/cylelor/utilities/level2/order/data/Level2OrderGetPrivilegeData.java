package com.cylelor.utilities.level2.order.data;

/**
 * Reply to taking a level-2 privilege; its arrival is the grant.
 */
public class Level2OrderGetPrivilegeData {
}
