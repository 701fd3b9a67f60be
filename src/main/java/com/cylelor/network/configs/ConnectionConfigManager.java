package com.cylelor.network.configs;

import android.content.Context;

import com.cylelor.network.connectivities.NSBroadcaster;
import com.cylelor.network.dozes.DozeBroadcaster;
import com.cylelor.network.services.DNS;
import com.cylelor.network.storges.PersistEntry;
import com.cylelor.network.stratergies.ConnectStrategy;

import java.util.EnumMap;

/**
 * What every connection shares: one config per connection type and the application's context,
 * network and doze broadcasters, host resolver and persistent store.
 */
public class ConnectionConfigManager {

    private static final EnumMap<ConnectionType, ConnectionConfig> configs = new EnumMap<>(ConnectionType.class);
    private static volatile Context applicationContext;
    private static volatile NSBroadcaster nsBroadcaster;
    private static volatile DozeBroadcaster dozeBroadcaster;
    private static volatile DNS dns;
    private static volatile PersistEntry persistEntry;

    public static synchronized void createInstance(ConnectionType type, ConnectionConfig config) {
        configs.put(type, config);
    }

    public static synchronized ConnectionConfig getInstance(ConnectionType type) {
        return configs.get(type);
    }

    public static void setApplicationContext(Context context) {
        applicationContext = context;
    }

    public static Context getApplicationContext() {
        return applicationContext;
    }

    public static void setNSBroadcaster(NSBroadcaster broadcaster) {
        nsBroadcaster = broadcaster;
    }

    public static NSBroadcaster gettNSBroadcaster() {
        return nsBroadcaster;
    }

    public static void setDozeBroadcaster(DozeBroadcaster broadcaster) {
        dozeBroadcaster = broadcaster;
    }

    public static DozeBroadcaster getDozeBroadcaster() {
        return dozeBroadcaster;
    }

    /**
     * Resolver for addresses that depend on HTTP DNS; null resolves through the system.
     */
    public static void setDNS(DNS resolver) {
        dns = resolver;
    }

    public static DNS getDNS() {
        return dns;
    }

    public static void setPersistEntry(PersistEntry entry) {
        persistEntry = entry;
    }

    public static PersistEntry getPersistEntry() {
        return persistEntry;
    }

    /**
     * The server list changed: the statistics kept for the old addresses no longer apply.
     */
    public static void serviceUpdated() {
        ConnectStrategy.clearStatistics();
    }
}
