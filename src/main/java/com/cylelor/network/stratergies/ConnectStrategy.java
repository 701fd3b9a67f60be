/*
 * Ranks a service's addresses for connect attempts and keeps, for each strategy name, trade or
 * quote side and network, the last connect time and the failures since the last success of every
 * address. moveToNext(true) copies and sorts the service's address list, and later calls hand the
 * addresses out one at a time. ConnectSuccessOnce and ConnectFailureOnce update the figures, keyed
 * by address hash code. saveStatistic writes them to the PersistEntry and records the key under
 * KEYS so that clearStatistics can find it. The instance methods that touch the figures or the
 * current round are synchronized on the strategy.
 */
package com.cylelor.network.stratergies;

import com.cylelor.network.configs.ConnectionConfigManager;
import com.cylelor.network.services.Service;
import com.cylelor.network.services.ServiceAddress;
import com.cylelor.network.storges.PersistEntry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Order in which a connection tries the addresses of its service: the address in use first, then
 * addresses by fewest failures and fastest connect. The statistics are kept per network and saved
 * through the {@link PersistEntry}.
 */
public class ConnectStrategy {

    /**
     * Names the set of every statistics key that saveStatistic has written; clearStatistics walks
     * this set.
     */
    private static final String KEYS = "CONNECT_STRATEGY_KEYS";
    /**
     * An address that has never connected gets this as its time, so it sorts after any measured
     * time and prints as "-".
     */
    private static final long UNKNOWN = Long.MAX_VALUE;

    private final Service service;
    private final String name;
    private final boolean ssl;
    private final int strategyCode;
    private String networkName;
    private ServiceAddress currentAddress;
    /**
     * Keyed by ServiceAddress.hashCode, which uses host, port and SSL port only, so addresses
     * equal in these three share one entry.
     */
    private final Map<Integer, long[]> statistics = new HashMap<>(); // hash -> {time, failures}
    /**
     * The current round: a sorted copy of the address list, with next as the index of the next
     * address to hand out.
     */
    private List<ServiceAddress> order = new ArrayList<>();
    private int next = 0;

    public ConnectStrategy(Service service, String name, boolean ssl, int strategyCode, String networkName) {
        this.service = service;
        this.name = name;
        this.ssl = ssl;
        this.strategyCode = strategyCode;
        // A null network is stored as "", so key() and the comparison in updateNetworkName never
        // see null.
        this.networkName = networkName == null ? "" : networkName;
        loadStatistic();
    }

    public int getStrategyCode() {
        return strategyCode;
    }

    /**
     * E.g. name "main", SSL and network "wifi" give "main-TRADE-wifi".
     */
    private String key() {
        return name + "-" + (ssl ? "TRADE" : "QUOTE") + "-" + networkName;
    }

    /**
     * Forgets the statistics saved for every strategy.
     */
    public static void clearStatistics() {
        PersistEntry entry = ConnectionConfigManager.getPersistEntry();
        if (entry == null) {
            return;
        }
        // Only keys registered through saveStatistic are emptied, and the KEYS set itself is kept.
        Set<String> keys = entry.loadSet(KEYS);
        if (keys != null) {
            for (String key : keys) {
                entry.saveSet(key, new HashSet<String>());
            }
        }
    }

    private synchronized void loadStatistic() {
        statistics.clear();
        PersistEntry entry = ConnectionConfigManager.getPersistEntry();
        // Without a PersistEntry or a saved set, the strategy starts with no figures.
        Set<String> saved = entry == null ? null : entry.loadSet(key());
        if (saved == null) {
            return;
        }
        for (String item : saved) {
            // Each item is "hash:time:failures", e.g. "12345:35:0" becomes 12345 -> {35, 0}; a
            // negative hash such as "-5:35:0" still splits into three parts, and items with any
            // other part count are skipped.
            String[] parts = item.split(":");
            if (parts.length == 3) {
                try {
                    statistics.put(Integer.parseInt(parts[0]), new long[]{Long.parseLong(parts[1]), Long.parseLong(parts[2])});
                } catch (NumberFormatException ignored) {
                    // an unreadable entry is dropped
                }
            }
        }
    }

    public synchronized void saveStatistic() {
        PersistEntry entry = ConnectionConfigManager.getPersistEntry();
        if (entry == null) {
            return;
        }
        Set<String> saved = new HashSet<>();
        for (Map.Entry<Integer, long[]> item : statistics.entrySet()) {
            saved.add(item.getKey() + ":" + item.getValue()[0] + ":" + item.getValue()[1]);
        }
        entry.saveSet(key(), saved);
        // The loaded set is copied before adding this key, so the set returned by the store is not
        // changed in place.
        Set<String> keys = new HashSet<>(entry.loadSet(KEYS) == null ? new HashSet<String>() : entry.loadSet(KEYS));
        keys.add(key());
        entry.saveSet(KEYS, keys);
    }

    /**
     * Reading an unknown hash also stores a {UNKNOWN, 0} entry, which the next save writes out.
     */
    private long[] statisticOf(int hash) {
        long[] value = statistics.get(hash);
        if (value == null) {
            value = new long[]{UNKNOWN, 0};
            statistics.put(hash, value);
        }
        return value;
    }

    /**
     * The next address to try, or null when all were tried; beginning starts a new round.
     */
    public synchronized ServiceAddress moveToNext(boolean beginning) {
        if (beginning) {
            // The round works on a copy, so changes to the service's list do not disturb the
            // addresses being handed out.
            order = new ArrayList<>(service.getAddressList());
            Collections.sort(order, new Comparator<ServiceAddress>() {
                @Override
                public int compare(ServiceAddress a, ServiceAddress b) {
                    long[] sa = statisticOf(a.hashCode());
                    long[] sb = statisticOf(b.hashCode());
                    // Fewer failures come first, and on a tie the shorter last connect time: A
                    // {35,0}, B {UNKNOWN,0} and C {10,2} sort as A, B, C.
                    if (sa[1] != sb[1]) {
                        return sa[1] < sb[1] ? -1 : 1;
                    }
                    return Long.compare(sa[0], sb[0]);
                }
            });
            // The address in use goes first whatever its figures, but only while it is still in
            // the list.
            if (currentAddress != null && order.remove(currentAddress)) {
                order.add(0, currentAddress);
            }
            next = 0;
        }
        // Once every address of the round was handed out this gives null until a call with
        // beginning set.
        return next < order.size() ? order.get(next++) : null;
    }

    public synchronized void ConnectSuccessOnce(int hash, long diffTime) {
        long[] value = statisticOf(hash);
        // One success records the time and clears the failure count, so the address regains its
        // rank at once.
        value[0] = diffTime;
        value[1] = 0;
    }

    public synchronized void ConnectFailureOnce(int hash) {
        statisticOf(hash)[1]++;
    }

    public synchronized void updateCurrentAddress(ServiceAddress address) {
        currentAddress = address;
    }

    /**
     * Ends the current round of addresses.
     */
    public synchronized void reset() {
        // With the round emptied, moveToNext(false) gives null until a new round begins.
        order = new ArrayList<>();
        next = 0;
    }

    /**
     * Keeps the statistics of the old network and takes up those of the new one.
     */
    public synchronized void updateNetworkName(String network) {
        String name = network == null ? "" : network;
        if (!name.equals(networkName)) {
            // Saving must happen before the name changes, because key() is built from networkName.
            saveStatistic();
            networkName = name;
            loadStatistic();
        }
    }

    /**
     * The addresses with their last connect time and failure count, e.g.
     * "127.0.0.1:9999(35ms,0),".
     */
    public synchronized String getAddressList() {
        StringBuilder text = new StringBuilder();
        for (ServiceAddress address : service.getAddressList()) {
            // Addresses never tried get an entry here too and print as "-" with 0 failures.
            long[] value = statisticOf(address.hashCode());
            text.append(address.buildNetAddrString()).append('(')
                    .append(value[0] == UNKNOWN ? "-" : value[0] + "ms").append(',').append(value[1]).append("),");
        }
        return text.toString();
    }
}
