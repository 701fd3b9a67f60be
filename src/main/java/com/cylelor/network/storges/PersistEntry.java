package com.cylelor.network.storges;

import java.util.Set;

/**
 * Where the connection engine keeps what must outlive the process (connect statistics).
 */
public interface PersistEntry {

    void saveString(String name, String value);

    String loadString(String name);

    void saveSet(String name, Set<String> value);

    Set<String> loadSet(String name);
}
