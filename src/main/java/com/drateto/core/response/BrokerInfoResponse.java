/*
 * Wraps the list of BrokerInfoItem entries parsed from one answer.
 */
package com.drateto.core.response;

import com.drateto.core.BrokerInfoItem;

import java.util.ArrayList;

public class BrokerInfoResponse extends Response {
    public ArrayList<BrokerInfoItem> list;
}
