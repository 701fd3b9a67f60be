package com.cylelor.app.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's local account and configuration store (account.db): plain key/value settings such as
 * the trade account history, and configuration rows typed by market (which also hold the version
 * rows of the configuration modules). Callers read and write the key/value rows under several names
 * (getValue/getString/getConfig, putValue/setValue/insertValue, remove/removeValue/deleteValue/
 * delete); each group is one operation. The older screens (as DBUtils) use the names getContent,
 * insertData/replace, updateData, deleteData, fetchAllData, deleteAllData, getDataBase for the
 * key/value rows, and getFunction, insertFunction, updateFunction, queryFunction for the
 * configuration rows (function id as key, group as type, name as value, type as type name).
 */
public class AccountStore {

    private static final String DATABASE_NAME = "account.db";
    private static final int DATABASE_VERSION = 1;
    private static final String TABLE_VALUES = "account_values";
    private static final String TABLE_TYPED = "typed_config";

    private static AccountStore instance;

    private final SQLiteOpenHelper helper;

    private AccountStore(Context context) {
        helper = new SQLiteOpenHelper(context, DATABASE_NAME, null, DATABASE_VERSION) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE " + TABLE_VALUES + " (key TEXT PRIMARY KEY, value TEXT, enable TEXT)");
                db.execSQL("CREATE TABLE " + TABLE_TYPED + " (key TEXT, type INTEGER, value TEXT, typeName TEXT,"
                        + " marketType TEXT, enable TEXT, PRIMARY KEY (key, type, typeName))");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public static synchronized AccountStore getInstance(Context context) {
        if (instance == null) {
            instance = new AccountStore(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * The database, for callers that group several writes in one transaction.
     */
    public SQLiteDatabase getDatabase() {
        return helper.getWritableDatabase();
    }

    /**
     * Opens the store, creating its tables on first use.
     */
    public void sync() {
        getDatabase();
    }

    // key/value rows

    /**
     * The value stored under key, or null.
     */
    public String getValue(String key) {
        Cursor cursor = getDatabase().query(TABLE_VALUES, new String[]{"value"}, "key = ?", new String[]{key},
                null, null, null);
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    public String getString(String key) {
        return getValue(key);
    }

    /**
     * Every key/value row: column 0 the key, column 1 the value.
     */
    public Cursor queryAll() {
        return getDatabase().query(TABLE_VALUES, new String[]{"key", "value"}, null, null, null, null, null);
    }

    /**
     * Stores value under key, replacing an earlier one.
     */
    public void putValue(String key, String value, String enable) {
        ContentValues values = new ContentValues();
        values.put("key", key);
        values.put("value", value);
        values.put("enable", enable);
        getDatabase().insertWithOnConflict(TABLE_VALUES, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void setValue(String key, String value, String enable) {
        putValue(key, value, enable);
    }

    public void insert(String key, String value, String enable) {
        putValue(key, value, enable);
    }

    /**
     * Changes the value of an existing key; nothing when the key is not stored.
     */
    public void update(String key, String value, String enable) {
        ContentValues values = new ContentValues();
        values.put("value", value);
        values.put("enable", enable);
        getDatabase().update(TABLE_VALUES, values, "key = ?", new String[]{key});
    }

    public void remove(String key) {
        getDatabase().delete(TABLE_VALUES, "key = ?", new String[]{key});
    }

    public void delete(String key) {
        remove(key);
    }

    // configuration rows: key, type, value, type name, market type, enable

    /**
     * The value of the row of key, type and typeName, or null.
     */
    public String find(String key, int type, String typeName) {
        Cursor cursor = getDatabase().query(TABLE_TYPED, new String[]{"value"}, "key = ? AND type = ? AND typeName = ?",
                new String[]{key, String.valueOf(type), String.valueOf(typeName)}, null, null, null);
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    public void insert(String key, int type, String value, String typeName, String marketType, String enable) {
        ContentValues values = new ContentValues();
        values.put("key", key);
        values.put("type", type);
        values.put("value", value);
        values.put("typeName", String.valueOf(typeName));
        values.put("marketType", marketType);
        values.put("enable", enable);
        getDatabase().insertWithOnConflict(TABLE_TYPED, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void update(String key, int type, String value, String typeName, String marketType, String enable) {
        ContentValues values = new ContentValues();
        values.put("value", value);
        values.put("marketType", marketType);
        values.put("enable", enable);
        getDatabase().update(TABLE_TYPED, values, "key = ? AND type = ? AND typeName = ?",
                new String[]{key, String.valueOf(type), String.valueOf(typeName)});
    }

    /**
     * The value of the module's version row of mode and version, or null (a version row is a
     * configuration row: module as key, mode as type, name as value, version as type name).
     */
    public String query(String module, int mode, String version) {
        return find(module, mode, version);
    }

    /**
     * The value of the "version" row of the given type (3: site, 4: product version), or null.
     */
    public String getConfigValue(int type) {
        Cursor cursor = getDatabase().query(TABLE_TYPED, new String[]{"value"}, "key = ? AND type = ?",
                new String[]{"version", String.valueOf(type)}, null, null, "rowid DESC", "1");
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    /**
     * Empties the store.
     */
    public void clearAll() {
        SQLiteDatabase db = getDatabase();
        db.delete(TABLE_VALUES, null, null);
        db.delete(TABLE_TYPED, null, null);
    }

    // the older screens' names (DBUtils)

    public String getContent(String key) {
        return getValue(key);
    }

    public void replace(String key, String value, String enable) {
        putValue(key, value, enable);
    }

    public void deleteData(String key) {
        remove(key);
    }

    public SQLiteDatabase getDataBase() {
        return getDatabase();
    }

    /**
     * The configuration rows of the group (all groups when group is negative), or of one function id
     * when functionId is not null: columns key, type, value, typeName, marketType, enable.
     */
    public Cursor queryFunction(String functionId, int group) {
        StringBuilder selection = new StringBuilder("1 = 1");
        java.util.List<String> args = new java.util.ArrayList<>();
        if (functionId != null) {
            selection.append(" AND key = ?");
            args.add(functionId);
        }
        if (group >= 0) {
            selection.append(" AND type = ?");
            args.add(String.valueOf(group));
        }
        return getDatabase().query(TABLE_TYPED, new String[]{"key", "type", "value", "typeName", "marketType", "enable"},
                selection.toString(), args.toArray(new String[0]), null, null, null);
    }
}
