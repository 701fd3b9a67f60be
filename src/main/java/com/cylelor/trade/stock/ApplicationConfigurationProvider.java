/*
 * Resolves server endpoint URLs, taking each one from a properties configuration when its key is
 * set and otherwise building a default from a server address in Config. The no-argument
 * constructor loads server_api.properties and logs a load failure instead of throwing, so the
 * getters can still return their defaults.
 */
package com.cylelor.trade.stock;

import android.util.Log;

import com.cylelor.app.config.Config;

import org.apache.commons.configuration.ConfigurationException;
import org.apache.commons.configuration.FileConfiguration;
import org.apache.commons.configuration.PropertiesConfiguration;

public class ApplicationConfigurationProvider {
    private static final String TAG = ApplicationConfigurationProvider.class.getSimpleName();
    private final FileConfiguration config;

    /**
     * Uses the supplied configuration as it is, without loading any file.
     */
    public ApplicationConfigurationProvider(FileConfiguration config) {
        super();
        this.config = config;
    }

    public ApplicationConfigurationProvider() {
        this(new PropertiesConfiguration());
        try {
            config.load("server_api.properties");
        } catch (ConfigurationException e) {
            // getMessage may be null, so it is replaced by an empty string before logging.
            Log.e(TAG, e.getMessage() == null ? "" : e.getMessage(), e);
        }
    }

    /**
     * The default is rebuilt on every call from the current stock server address. Because the path
     * is appended with no separator added, that address needs its own trailing slash.
     */
    public String getAssetsApiUrl() {
        return config.getString("asset_api_url", Config.getInstance().getStockServerAddress() + "api/trade/position/assets");
    }

    public String getHistoryCommissionsApiUrl() {
        return config.getString("commissions_api_url", Config.getInstance().getStockServerAddress() + "api/trade/history/commissions");
    }

    public String getHistoryTransactionsApiUrl() {
        return config.getString("transactions_api_url", Config.getInstance().getStockServerAddress() + "api/trade/history/transactions");
    }

    public String getHistoryCapitalFlowsUrl() {
        // The key is spelled capitalFlows_api_url in mixed case, and property keys are
        // case-sensitive.
        return config.getString("capitalFlows_api_url", Config.getInstance().getStockServerAddress() + "api/trade/history/capitalflows");
    }

    /**
     * This default is built on the new-share server address rather than the stock server address.
     */
    public String getNewShareSilkBagUrl() {
        return config.getString("new_share_silk_bag_url", Config.getInstance().getNewShareServerAddress() + "trade/view/new_stock_info.html");
    }

}
