/*
 * A list of Bankuaisorting rows plus total count and page count as strings.
 */
package com.drateto.core.response;

import java.util.List;

public class BankuaisortingResponse extends Response {
    public List<Bankuaisorting> list;
    public String totalNumber;
    public String totalPage;
}
