package com.jalvirex.mobile.account.open.api.response.model;

import com.google.gson.a.c_2;

import java.util.List;

public class ContractList {

    @c_2(a = "contractList")
    private List<Contract> contracts;

    @c_2(a = "desc")
    private String description; // 说明

    /**
     * Returns the held list itself, not a copy; null if never set.
     */
    public List<Contract> getContracts() {
        return contracts;
    }

    public String getDescription() {
        return description;
    }
}
