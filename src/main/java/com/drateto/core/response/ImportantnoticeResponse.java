/*
 * Wraps the Importantnotice entries parsed from one answer, as a list.
 */
package com.drateto.core.response;

import com.drateto.core.Importantnotice;

import java.util.ArrayList;

public class ImportantnoticeResponse extends Response {
    public ArrayList<Importantnotice> list;
}
