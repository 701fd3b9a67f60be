/* Stand-in for the Trend Micro Mobile Security SDK (com.trendmicro.tmmssuite.sdk, not served by Maven Central): only the members the app calls. A plain engine: a scan checks the packages the package manager lists against the installed malware pattern, a pattern query gives the installed and the newest pattern, an update installs the newest (patterns in stubs/data/security). */
package com.trendmicro.tmmssuite.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import standin.data.StandInData;
import standin.data.Table;

/** Queries and updates the malware pattern: the patterns are stubs/data/security/patterns.csv, the installed one's version kept in the app's preferences. */
public final class PatternUpdater {
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private PatternUpdater() { }

    public static void query(final Context context, final PatternQueryListener listener) {
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                listener.onQueryStart();
                listener.onCurrentPattern(installed(context));
                listener.onLatestPattern(latest());
            }
        });
    }

    public static void update(final Context context, final PatternUpdateListener listener) {
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                listener.onUpdateStart();
            }
        });
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                PatternUpdateInfo info = new PatternUpdateInfo();
                info.pattern = latest();
                preferences(context).edit().putInt("version", info.pattern.version).apply();
                listener.onUpdated(info);
                listener.onUpdateEnd();
            }
        });
    }

    /** The packages that the installed pattern knows (stubs/data/security/malware.csv). */
    static Set<String> malware(Context context) {
        Set<String> packages = new HashSet<>();
        int installed = installed(context).version;
        for (Map<String, String> row : table("malware").rows()) {
            if (Integer.parseInt(row.get("version")) <= installed) {
                packages.add(row.get("package_name"));
            }
        }
        return packages;
    }

    private static PatternInfo installed(Context context) {
        int version = preferences(context).getInt("version", Integer.parseInt(table("patterns").rows().get(0).get("version")));
        return pattern(table("patterns").first("version", String.valueOf(version)));
    }

    private static PatternInfo latest() {
        List<Map<String, String>> patterns = table("patterns").rows();
        return pattern(patterns.get(patterns.size() - 1));
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences("tmmssuite_pattern", Context.MODE_PRIVATE);
    }

    private static Table table(String name) {
        return Table.load(new File(StandInData.defaultFolder(), "security/" + name + ".csv"));
    }

    private static PatternInfo pattern(Map<String, String> row) {
        return new PatternInfo(Integer.parseInt(row.get("version")), row.get("version_name"));
    }
}
