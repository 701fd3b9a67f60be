/*
 * Wraps the LeaderPersonInfo entries parsed from one answer, as a list.
 */
package com.drateto.core.response;

import com.drateto.core.LeaderPersonInfo;

import java.util.ArrayList;

public class LeaderPersonInfoResponse extends Response {
    public ArrayList<LeaderPersonInfo> list;
}
