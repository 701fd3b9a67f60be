/*
 * Server addresses under string keys, priorities and a timestamp; priority's String[] keys hash by
 * identity, so lookups need the stored array itself.
 */
package com.drateto.core.response;

import java.util.Hashtable;

public class GetServerIPResponse extends Response {
    public Hashtable<String[], String[]> priority;
    public Hashtable<String, String[]> serverIP;
    public String timestamp;
}
