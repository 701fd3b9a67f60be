/*
 * Wraps the ShareHolderHistoryInfo entries parsed from one answer, as a list.
 */
package com.drateto.core.response;

import com.drateto.core.ShareHolderHistoryInfo;

import java.util.ArrayList;

public class ShareHolderHistoryInfoResponse extends Response {
    public ArrayList<ShareHolderHistoryInfo> list;
}
