/*
 * Wraps one SQLite database behind static methods. openReadableDB and openWritableDB build a
 * helper from the fixed file name and schema version, then keep the resulting handles in static
 * fields shared by every caller. The write methods (insert, insertBatch, update, delete) each run
 * in their own transaction on the writable handle. They catch SQLException and return a default
 * rather than throwing. query and checkColumnExist read through the readable handle, so the
 * matching open call must come first. loadFromAssets and readString turn an asset's bytes into a
 * trimmed UTF-8 string.
 */
package com.drateto.core.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;

import com.drateto.core.disklrucache.L;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Hashtable;

public class DB {
    private static final String DATABASE_NAME = "drateto.sse.sqlite.db";
    private static final int DATABASE_VERSION = 16;
    private static SQLiteDatabase readableDB;
    private static SQLiteDatabase writableDB;

    /**
     * Returns true only when a select of every row and column of tableName yields at least one
     * row. An empty table, a missing table or any exception all give false, and the cursor is
     * closed on every path.
     */
    public static boolean checkColumnExist(String tableName) {
        Cursor cur = null;
        boolean result = false;
        try {
            cur = readableDB.query(tableName, null, null, null, null, null, null);
            if(cur != null && cur.getCount() != 0) {
                result = true;
            }
            if(cur != null && !cur.isClosed()) {
                cur.close();
            }
        } catch (Exception e) {
            if(cur != null && !cur.isClosed()) {
                cur.close();
            }
            result = false;
        } finally {
            if(cur != null && !cur.isClosed()) {
                cur.close();
            }
        }

        return result;
    }
    /**
     * Closes and clears the shared readable handle; openReadableDB calls it first, so reopening
     * never leaves the previous handle open.
     */
    public synchronized static void closeReadableDB() {
        if(readableDB != null) {
            readableDB.close();
            readableDB = null;
        }
    }

    public synchronized static void closeWritableDB() {
        if(writableDB != null) {
            writableDB.close();
            writableDB = null;
        }
    }

    /**
     * Needs openWritableDB to have run. On SQLException the transaction is never marked
     * successful, so endTransaction rolls it back and 0 is returned.
     */
    public synchronized static int delete(final String table, final String whereClause,
                                          final String[] whereArgs) {
        int rowsaffected = 0;
        try {
            writableDB.beginTransaction();
            rowsaffected = writableDB.delete(table, whereClause, whereArgs);
            writableDB.setTransactionSuccessful();
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            // endTransaction commits only if setTransactionSuccessful was reached; otherwise it
            // rolls back.
            if(writableDB != null) {
                writableDB.endTransaction();
            }
        }

        return rowsaffected;
    }

    /**
     * Runs one statement in its own transaction on the given database. An exception from execSQL
     * propagates to the caller after the finally block rolls the transaction back.
     */
    public static void execTransactionSQL(SQLiteDatabase database, String sql) {
        database.beginTransaction();
        try {
            database.execSQL(sql);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Each open call gets its own helper for the same file name and version.
     */
    private static DatabaseHelper getDatabaseHelper(Context context) {
        return new DatabaseHelper(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    public synchronized static long insert(final String table, final String nullColumnHack,
                                           final ContentValues values) {
        long rowid = 0;
        try {
            writableDB.beginTransaction();
            // insertOrThrow raises on failure instead of returning -1, so a failure lands in the
            // catch with rowid still 0.
            rowid = writableDB.insertOrThrow(table, nullColumnHack, values);
            writableDB.setTransactionSuccessful();
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            if(writableDB != null) {
                writableDB.endTransaction();
            }
        }
        return rowid;
    }

    /**
     * Writes every row in one transaction, so the first SQLException rolls back all rows written
     * so far. replaceOrThrow overwrites any row that conflicts on a unique key. The returned id
     * belongs to the last row; for an empty array it is 0. After a failure it is the id of the row
     * before the failing one, although that write was rolled back.
     */
    public synchronized static long insertBatch(final String table, final String nullColumnHack, final ContentValues[] values) {
        long result = 0;
        try {
            writableDB.beginTransaction();
            for(int i = 0; i < values.length; i++) {
                result = writableDB.replaceOrThrow(table, nullColumnHack, values[i]);
            }
            writableDB.setTransactionSuccessful();
        } catch (SQLException e) {
            L.d("DB e.printStackTrace():" + e);
            e.printStackTrace();
            System.err.println("SQLException: "+e.getMessage());
        } finally {
            if(writableDB != null) {
                writableDB.endTransaction();
            }
        }
        return result;
    }

    public static String loadFromAssets(final Context context, final String assetFile) {
        String jsonStr = "";
        InputStream is = null;
        ByteArrayOutputStream dos = null;
        try {
            is = context.getAssets().open(assetFile);

            // This fallback is used when the SDK string cannot be parsed, and it sends the read
            // down the byte-by-byte branch.
            int version = 3;
            try {
                version = Integer.parseInt(android.os.Build.VERSION.SDK);
            } catch(Exception e)
            {
                // keep the default version when the SDK level cannot be parsed
            }
            dos = new ByteArrayOutputStream();
            // Reads the asset into a buffer sized by available(), looping until it is full or
            // the stream ends.
            if (version > 7) { // API level 8 and above
                // The buffer is sized once from available(). For example, with available() 5000
                // and reads returning 4096 then 904, total ends at 5000; if the stream ends early,
                // only the first total bytes are decoded.
                byte[] buffer = new byte[is.available()];
                int total = 0;
                int n;
                while (total < buffer.length && (n = is.read(buffer, total, buffer.length - total)) > 0) {
                    total += n;
                }
                jsonStr = DB.readString(buffer, 0, total);
            } else { // API level 7 and below: read byte by byte
                int b;
                while ((b = is.read()) > -1) {
                    dos.write(b);
                }
                jsonStr = DB.readString(dos.toByteArray());
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (dos != null) {
                    dos.close();
                }
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return jsonStr;
    }

    /**
     * Replaces any existing readable handle; query and checkColumnExist read the field directly,
     * so they need this call first.
     */
    public synchronized static void openReadableDB(Context context) {
        closeReadableDB();
        readableDB = getDatabaseHelper(context).getReadableDatabase();
    }

    public synchronized static void openWritableDB(Context context) {
        closeWritableDB();
        writableDB = getDatabaseHelper(context).getWritableDatabase();
    }

    /**
     * Returns each row as a map from column name to string value, in cursor order. It returns
     * null, never an empty list, when there are no rows or on any exception.
     */
    public static ArrayList<Hashtable<String, String>> query(final String tablename, final String selection,
                                                             final String[] selectionArgs, final String groupBy, final String having,
                                                             final String orderBy) {

         ArrayList<Hashtable<String, String>> al = null;
        Cursor cur = null;
        try {
            cur = readableDB.query(tablename, null, selection, selectionArgs, groupBy, having, orderBy);

            if (cur != null && cur.getCount() != 0) {
                al = new ArrayList<Hashtable<String, String>>();
                // Positions on row 0; the loop then copies a row and steps forward with
                // moveToNext.
                if (!cur.isFirst()) {
                    cur.moveToFirst();
                }
                for (int i = 0; i < cur.getCount(); i++) {
                    Hashtable<String, String> map = new Hashtable<String, String>(cur.getColumnCount());
                    for (int j = 0; j < cur.getColumnCount(); j++) {
                        // Hashtable rejects null values, so a SQL NULL column makes put throw, and
                        // the catch turns the whole result into null.
                        map.put(cur.getColumnName(j), cur.getString(j));
                    }
                    cur.moveToNext();
                    al.add(map);
                }
            }

            cur.close();
        } catch(Exception e) {
            al = null;
        } finally {
            if (cur != null && !cur.isClosed()) {
                cur.close();
            }
        }
        return al;
    }

    public static String readString(byte buffer[]) {
        return readString(buffer, 0, buffer.length);
    }

    /**
     * Decodes as UTF-8 and trims surrounding whitespace. An offset or length outside the array is
     * caught as a RuntimeException, and "" is returned.
     */
    public static String readString(byte buffer[], int offset, int length) {
        String str = "";
        try {
            str = new String(buffer, offset, length, "UTF-8").trim();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * Uses the same transaction pattern as delete; returns the number of rows changed, or 0 on
     * SQLException.
     */
    public synchronized static int update(final String table, final ContentValues values,
                                          final String whereClause, final String[] whereArgs) {
        int rowsupdated = 0;
        try {
            writableDB.beginTransaction();
            rowsupdated = writableDB.update(table, values, whereClause, whereArgs);
            writableDB.setTransactionSuccessful();
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            if(writableDB != null) {
                writableDB.endTransaction();
            }
        }
        return rowsupdated;
    }
}
