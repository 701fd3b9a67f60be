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

    /**
     * The addresses as "host:port," each (the preferred one first when withPreferred), the form the
     * gateway connection reads its site list in.
     */
    public String buildNetAddrString(boolean withPreferred) {
        StringBuilder builder = new StringBuilder();
        if (withPreferred && preferAddress != null) {
            builder.append(preferAddress.buildNetAddrString()).append(',');
        }
        for (ServiceAddress address : addressList) {
            builder.append(address.buildNetAddrString()).append(',');
        }
        return builder.toString();
    }

    /**
     * The site list with the address whose host the given "host:port" names moved to the front.
     */
    public String reOrderHost(String host) {
        if (host == null || host.length() == 0) {
            return buildNetAddrString(true);
        }
        StringBuilder matched = new StringBuilder();
        StringBuilder others = new StringBuilder();
        List<ServiceAddress> all = new ArrayList<>();
        if (preferAddress != null) {
            all.add(preferAddress);
        }
        all.addAll(addressList);
        int colon = host.indexOf(':');
        String hostName = colon >= 0 ? host.substring(0, colon) : host;
        for (ServiceAddress address : all) {
            StringBuilder target = hostName.equals(address.getHostName()) ? matched : others;
            target.append(address.buildNetAddrString()).append(',');
        }
        return matched.append(others).toString();
    }
}
