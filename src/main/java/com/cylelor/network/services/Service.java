package com.cylelor.network.services;

import java.util.ArrayList;
import java.util.List;

/**
 * The servers of one connection: the preferred address, tried first, and the address list.
 */
public class Service {

    private ServiceAddress preferAddress;
    private ArrayList<ServiceAddress> addressList = new ArrayList<>();

    public ServiceAddress getPreferAddress() {
        return preferAddress;
    }

    public List<ServiceAddress> getAddressList() {
        return addressList;
    }

    /**
     * The address (preferred or listed) whose hashCode is hash, or null.
     */
    public ServiceAddress getByHash(int hash) {
        if (preferAddress != null && preferAddress.hashCode() == hash) {
            return preferAddress;
        }
        for (ServiceAddress address : addressList) {
            if (address.hashCode() == hash) {
                return address;
            }
        }
        return null;
    }
}
