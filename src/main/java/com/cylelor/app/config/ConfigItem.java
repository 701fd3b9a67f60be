package com.cylelor.app.config;

/**
 * A named setting with three layers. The user value overrides the local value, which overrides the
 * default.
 */
public class ConfigItem {
    private String name;
    private String defalutCfg;
    private String localCfg;
    private String userCfg;
    private int cycle;
    private int save;

    public ConfigItem(String name, String cfg, int cycle, int save) {
        this.name = name;
        this.defalutCfg = cfg;
        this.cycle = cycle;
        this.save = save;
    }

    public String getName() {
        return name;
    }

    public int getCycle() {
        return cycle;
    }

    public int getSave() {
        return save;
    }

    public String getConfig() {
        // null means the layer is not set. An empty string counts as set.
        return userCfg != null ? userCfg : (localCfg != null ? localCfg : defalutCfg);
    }

    public void setLocalConfig(String cfg) {
        this.localCfg = cfg;
    }

    public void setUserConfig(String cfg) {
        this.userCfg = cfg;
    }

    public String getUserConfig() {
        return userCfg;
    }

    /**
     * May be null when no layer has a value.
     */
    public String toString() {
        return getConfig();
    }

    // The names the config stores call the members above by: the value read is the effective one,
    // a file's value is the local layer, a saved or set value the user layer; the save kind is the
    // store type and the cycle the sync target.

    public String getValue() {
        return getConfig();
    }

    public String getDefaultValue() {
        return getConfig();
    }

    public void setUserValue(String cfg) {
        setUserConfig(cfg);
    }

    public String getUserValue() {
        return getUserConfig();
    }

    public int getType() {
        return getSave();
    }

    public int getStoreType() {
        return getSave();
    }
}
