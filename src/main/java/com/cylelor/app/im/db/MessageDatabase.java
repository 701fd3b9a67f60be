/*
 * Keeps the app's messages and categories in one SQLite database behind a single shared instance.
 * init must run once before any other call, since every query goes through the helper it creates;
 * the helper opens the file lazily and runs onCreate or onUpgrade on first use. Writes map a
 * Message to column values through toValues, reads turn cursor rows back with Message.parse, the
 * two paged queries share pageOf and the two image queries share imagesOf. Every public instance
 * method is synchronized on the instance, so calls from different threads run one at a time.
 */
package com.cylelor.app.im.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.cylelor.app.im.activity.model.ImagePreview;
import com.cylelor.app.im.db.table.Category;
import com.cylelor.app.im.db.table.Message;
import com.cylelor.app.im.db.table.MsgSendState;
import com.cylelor.app.im.db.table.MsgType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The app's store of messages (message centre by category and client, chat by user and session)
 * and of message categories. WinnerApplication opens it with init.
 */
public class MessageDatabase {

    private static final String DATABASE_NAME = "message.db";
    /**
     * Raising this number makes the helper call onUpgrade on devices that hold an older file.
     */
    private static final int DATABASE_VERSION = 2;
    /**
     * Created eagerly; it has no helper, and so no database, until init runs.
     */
    private static final MessageDatabase INSTANCE = new MessageDatabase();

    private SQLiteOpenHelper helper;

    private MessageDatabase() {
    }

    public static MessageDatabase getInstance() {
        return INSTANCE;
    }

    /**
     * Only the first call builds the helper; later calls, even with another context, change
     * nothing. The application context is kept so the helper does not hold on to the caller's
     * activity.
     */
    public synchronized void init(Context context) {
        if (helper == null) {
            helper = new SQLiteOpenHelper(context.getApplicationContext(), DATABASE_NAME, null, DATABASE_VERSION) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    // The message table's layout comes from Message.getCreateSql; the category
                    // table is built inline.
                    db.execSQL(Message.getCreateSql());
                    // categoryId as primary key is what lets updateCategory's replace overwrite an
                    // existing category instead of adding a second row.
                    db.execSQL("CREATE TABLE IF NOT EXISTS " + Category.TABLE_NAME + "("
                            + Category.COLUMN_CATEGORY_ID + " TEXT PRIMARY KEY,"
                            + Category.COLUMN_TYPE + " TEXT,"
                            + Category.COLUMN_NAME + " TEXT,"
                            + Category.COLUMN_ICON + " TEXT,"
                            + Category.COLUMN_LAST_MSG_ID + " TEXT,"
                            + Category.COLUMN_LAST_MSG_TITLE + " TEXT,"
                            + Category.COLUMN_LAST_MSG_TIME + " INTEGER,"
                            + Category.COLUMN_UNREAD_COUNT + " INTEGER)");
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                    // version 1 created the message table without the notifier's columns
                    for (String column : new String[]{Message.COLUMN_KVMAP, Message.COLUMN_DESC_COLOR, Message.COLUMN_REMARK,
                            Message.COLUMN_JUMP_TYPE, Message.COLUMN_WEBVIEW_TITLE, Message.COLUMN_WEBVIEW_URL}) {
                        // Rows already stored get NULL in each added column; a fresh install
                        // builds its table in onCreate instead and never runs this.
                        db.execSQL("ALTER TABLE " + Message.TABLE_NAME + " ADD COLUMN " + column + " TEXT");
                    }
                }
            };
        }
    }

    private SQLiteDatabase db() {
        // Throws a NullPointerException if init has not run; the helper keeps the opened database
        // and returns it on later calls.
        return helper.getWritableDatabase();
    }

    /**
     * Enums are stored by name and null enums as NULL. When the content is null its columns are
     * left out; both callers insert with CONFLICT_REPLACE, which deletes the clashing row first,
     * so a replaced row then has those columns at their defaults, not the old values.
     */
    private static ContentValues toValues(Message message) {
        ContentValues values = new ContentValues();
        values.put(Message.COLUMN_MSG_ID, message.getMsgId());
        values.put(Message.COLUMN_CATEGORY_ID, message.getCategoryId());
        values.put(Message.COLUMN_SESSION_ID, message.getSessionId());
        values.put(Message.COLUMN_CLIENT_ID, message.getClientId());
        values.put(Message.COLUMN_USER_ID, message.getUserId());
        // imagesOf matches MsgType.image.name() against this column, so the stored text must stay
        // the constant's name.
        values.put(Message.COLUMN_MSG_TYPE, message.getType() == null ? null : message.getType().name());
        Message.Content content = message.getContent();
        if (content != null) {
            values.put(Message.COLUMN_TITLE, content.getTitle());
            values.put(Message.COLUMN_ICON, content.getIcon());
            values.put(Message.COLUMN_TARGET_URL, content.getTargetUrl());
            values.put(Message.COLUMN_SUMMARY, content.getSummary());
            values.put(Message.COLUMN_LOCAL_PATH, content.getLocalPath());
            values.put(Message.COLUMN_REMOTE_PATH, content.getRemotePath());
            values.put(Message.COLUMN_THUMBNAIL_LOCAL_PATH, content.getThumbnailLocalPath());
            values.put(Message.COLUMN_THUMBNAIL_REMOTE_PATH, content.getThumbnailRemotePath());
            values.put(Message.COLUMN_DURATION, content.getDuration());
            values.put(Message.COLUMN_NAME, content.getName());
            values.put(Message.COLUMN_CODE, content.getCode());
            values.put(Message.COLUMN_DATE, content.getDate());
            values.put(Message.COLUMN_DESC, content.getDesc());
            values.put(Message.COLUMN_KVMAP, content.getKvMap());
            values.put(Message.COLUMN_DESC_COLOR, content.getDescColor());
            values.put(Message.COLUMN_REMARK, content.getRemark());
            values.put(Message.COLUMN_JUMP_TYPE, content.getJumpType() == null ? null : content.getJumpType().name());
            values.put(Message.COLUMN_WEBVIEW_TITLE, content.getWebViewTitle());
            values.put(Message.COLUMN_WEBVIEW_URL, content.getWebViewUrl());
        }
        values.put(Message.COLUMN_USER_DATA, message.getUserData());
        values.put(Message.COLUMN_CREATE_TIME, message.getCreateTime());
        values.put(Message.COLUMN_SERVER_TIME, message.getServerTime());
        values.put(Message.COLUMN_SENDER, message.getSender());
        values.put(Message.COLUMN_RECEIVER, message.getReceiver());
        values.put(Message.COLUMN_SEND_STATE, message.getSendSate() == null ? null : message.getSendSate().name());
        values.put(Message.COLUMN_READ_STATE, message.getReadState());
        values.put(Message.COLUMN_DOWNLOAD_STATE, message.getDownloadSate());
        values.put(Message.COLUMN_DIRECTION, message.getDirection() == null ? null : message.getDirection().name());
        return values;
    }

    /**
     * Drains and always closes the cursor, even when Message.parse throws; callers must not use
     * the cursor afterwards.
     */
    private static ArrayList<Message> readMessages(Cursor cursor) {
        ArrayList<Message> list = new ArrayList<>();
        try {
            while (cursor.moveToNext()) {
                list.add(Message.parse(cursor));
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    /**
     * rows messages of a category and client, skipping the offset newest, oldest first.
     */
    public synchronized ArrayList<Message> getMessages(String categoryId, String clientId, int offset, int rows) {
        return pageOf(Message.COLUMN_CATEGORY_ID, categoryId, Message.COLUMN_CLIENT_ID, clientId, offset, rows);
    }

    /**
     * rows chat messages of a user's session, skipping the offset newest, oldest first.
     */
    public synchronized ArrayList<Message> getSessionMessages(String userId, String sessionId, int offset, int rows) {
        return pageOf(Message.COLUMN_USER_ID, userId, Message.COLUMN_SESSION_ID, sessionId, offset, rows);
    }

    private ArrayList<Message> pageOf(String column1, String value1, String column2, String value2, int offset, int rows) {
        // String.valueOf turns a null id into the text "null", which matches only rows holding
        // that text, never NULL columns. The limit "offset,rows" is applied to the newest-first
        // order.
        Cursor cursor = db().query(Message.TABLE_NAME, null, column1 + " = ? AND " + column2 + " = ?",
                new String[]{String.valueOf(value1), String.valueOf(value2)}, null, null,
                Message.COLUMN_CREATE_TIME + " DESC", offset + "," + rows);
        ArrayList<Message> list = readMessages(cursor);
        // Example: five messages created at times 1 to 5, offset 1, rows 2: the query yields 4
        // then 3, reversed to 3 then 4, so the page reads oldest first and the next page, offset
        // 3, holds 1 and 2.
        Collections.reverse(list);
        return list;
    }

    public synchronized Message getMessage(String userId, String sessionId, String msgId) {
        Cursor cursor = db().query(Message.TABLE_NAME, null, Message.COLUMN_USER_ID + " = ? AND "
                        + Message.COLUMN_SESSION_ID + " = ? AND " + Message.COLUMN_MSG_ID + " = ?",
                new String[]{String.valueOf(userId), String.valueOf(sessionId), String.valueOf(msgId)}, null, null, null);
        ArrayList<Message> list = readMessages(cursor);
        // When several rows match, the first the query returns is used; no order is requested.
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * Stores the messages of a category and client as read; a message already stored is replaced.
     */
    public synchronized void saveMessages(String categoryId, String clientId, List<Message> messages) {
        // A null list writes nothing; an empty one runs an empty transaction.
        if (messages == null) {
            return;
        }
        SQLiteDatabase db = db();
        // One transaction for the batch: either every message is stored or, when anything in the
        // loop throws, none is.
        db.beginTransaction();
        try {
            for (Message message : messages) {
                ContentValues values = toValues(message);
                // These override what toValues took from the message, so the rows land under the
                // requested category and client, marked read (1), whatever the message itself
                // carried.
                values.put(Message.COLUMN_CATEGORY_ID, categoryId);
                values.put(Message.COLUMN_CLIENT_ID, clientId);
                values.put(Message.COLUMN_READ_STATE, 1);
                db.insertWithOnConflict(Message.TABLE_NAME, null, values, SQLiteDatabase.CONFLICT_REPLACE);
            }
            // Without this mark endTransaction rolls everything back.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public synchronized void insertOrUpdateMessage(Message message) {
        // Replaces any row that clashes on the unique keys declared by Message.getCreateSql with
        // the full new row.
        db().insertWithOnConflict(Message.TABLE_NAME, null, toValues(message), SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * Records a pushed message as unread, unless it is already stored.
     */
    public synchronized void insertMessageOfPush(String categoryId, String msgId, String clientId, long createTime) {
        // Only ids, time and read state 0 are written; content can arrive later, for example
        // through saveMessages, which replaces the row and marks it read.
        ContentValues values = new ContentValues();
        values.put(Message.COLUMN_MSG_ID, msgId);
        values.put(Message.COLUMN_CATEGORY_ID, categoryId);
        values.put(Message.COLUMN_CLIENT_ID, clientId);
        values.put(Message.COLUMN_CREATE_TIME, createTime);
        values.put(Message.COLUMN_READ_STATE, 0);
        // Ignore keeps an existing row untouched, so a message already read or already holding
        // content is not reset to an empty unread row.
        db().insertWithOnConflict(Message.TABLE_NAME, null, values, SQLiteDatabase.CONFLICT_IGNORE);
    }

    public synchronized void updateMessage(String msgId, MsgSendState sendState, long createTime) {
        ContentValues values = new ContentValues();
        values.put(Message.COLUMN_SEND_STATE, sendState == null ? null : sendState.name());
        values.put(Message.COLUMN_CREATE_TIME, createTime);
        // Matches on msgId alone, across every category and session; when no row has that id
        // nothing changes and no error is raised.
        db().update(Message.TABLE_NAME, values, Message.COLUMN_MSG_ID + " = ?", new String[]{String.valueOf(msgId)});
    }

    public synchronized void updateLocalPath(String msgId, String localPath) {
        ContentValues values = new ContentValues();
        values.put(Message.COLUMN_LOCAL_PATH, localPath);
        // Same msgId-only match as updateMessage; only the local path changes.
        db().update(Message.TABLE_NAME, values, Message.COLUMN_MSG_ID + " = ?", new String[]{String.valueOf(msgId)});
    }

    public synchronized void setMessageReadState(String categoryId, String msgId, String clientId, int readState) {
        ContentValues values = new ContentValues();
        values.put(Message.COLUMN_READ_STATE, readState);
        // All three ids must match; a message stored under another category or client is left
        // alone.
        db().update(Message.TABLE_NAME, values,
                Message.COLUMN_CATEGORY_ID + " = ? AND " + Message.COLUMN_CLIENT_ID + " = ? AND " + Message.COLUMN_MSG_ID + " = ?",
                new String[]{String.valueOf(categoryId), String.valueOf(clientId), String.valueOf(msgId)});
    }

    /**
     * The read state of a stored message, or -1 when it is not stored.
     */
    public synchronized int getReadState(String categoryId, String clientId, String msgId) {
        Cursor cursor = db().query(Message.TABLE_NAME, new String[]{Message.COLUMN_READ_STATE},
                Message.COLUMN_CATEGORY_ID + " = ? AND " + Message.COLUMN_CLIENT_ID + " = ? AND " + Message.COLUMN_MSG_ID + " = ?",
                new String[]{String.valueOf(categoryId), String.valueOf(clientId), String.valueOf(msgId)}, null, null, null);
        try {
            // The first matching row decides; the cursor is closed on both paths.
            return cursor.moveToFirst() ? cursor.getInt(0) : -1;
        } finally {
            cursor.close();
        }
    }

    public synchronized List<ImagePreview> getImagePreviews(String categoryId, String clientId) {
        return imagesOf(Message.COLUMN_CATEGORY_ID, categoryId, Message.COLUMN_CLIENT_ID, clientId);
    }

    public synchronized List<ImagePreview> getSessionImagePreviews(String userId, String sessionId) {
        return imagesOf(Message.COLUMN_USER_ID, userId, Message.COLUMN_SESSION_ID, sessionId);
    }

    private List<ImagePreview> imagesOf(String column1, String value1, String column2, String value2) {
        // All image messages of the pair, oldest first and with no limit, unlike the paged
        // queries.
        Cursor cursor = db().query(Message.TABLE_NAME, null, column1 + " = ? AND " + column2 + " = ? AND "
                        + Message.COLUMN_MSG_TYPE + " = ?",
                new String[]{String.valueOf(value1), String.valueOf(value2), MsgType.image.name()}, null, null,
                Message.COLUMN_CREATE_TIME + " ASC");
        List<ImagePreview> previews = new ArrayList<>();
        // readMessages closes the cursor before the previews are built; each preview copies the
        // message id and the four paths of its content.
        for (Message message : readMessages(cursor)) {
            ImagePreview preview = new ImagePreview();
            preview.setId(message.getMsgId());
            preview.setLocalPath(message.getContent().getLocalPath());
            preview.setRemotePath(message.getContent().getRemotePath());
            preview.setThumbnailLocalPath(message.getContent().getThumbnailLocalPath());
            preview.setThumbnailRemotePath(message.getContent().getThumbnailRemotePath());
            previews.add(preview);
        }
        return previews;
    }

    /**
     * The customer-service category (type "kfnew"), or null when none is stored.
     */
    public synchronized Category getKfCategory() {
        // The type is matched against the literal "kfnew"; with no order given, any one of several
        // such rows may come first.
        Cursor cursor = db().query(Category.TABLE_NAME, null, Category.COLUMN_TYPE + " = ?", new String[]{"kfnew"},
                null, null, null);
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }
            Category category = new Category();
            // getColumnIndexOrThrow throws IllegalArgumentException when a column is missing; the
            // finally block still closes the cursor.
            category.setCategoryId(cursor.getString(cursor.getColumnIndexOrThrow(Category.COLUMN_CATEGORY_ID)));
            category.setType(cursor.getString(cursor.getColumnIndexOrThrow(Category.COLUMN_TYPE)));
            category.setName(cursor.getString(cursor.getColumnIndexOrThrow(Category.COLUMN_NAME)));
            category.setIcon(cursor.getString(cursor.getColumnIndexOrThrow(Category.COLUMN_ICON)));
            category.setLastMsgId(cursor.getString(cursor.getColumnIndexOrThrow(Category.COLUMN_LAST_MSG_ID)));
            category.setLastMsgTitle(cursor.getString(cursor.getColumnIndexOrThrow(Category.COLUMN_LAST_MSG_TITLE)));
            category.setLastMsgTime(cursor.getLong(cursor.getColumnIndexOrThrow(Category.COLUMN_LAST_MSG_TIME)));
            category.setUnreadCount(cursor.getInt(cursor.getColumnIndexOrThrow(Category.COLUMN_UNREAD_COUNT)));
            return category;
        } finally {
            cursor.close();
        }
    }

    public synchronized void updateCategory(Category category) {
        ContentValues values = new ContentValues();
        values.put(Category.COLUMN_CATEGORY_ID, category.getCategoryId());
        values.put(Category.COLUMN_TYPE, category.getType());
        values.put(Category.COLUMN_NAME, category.getName());
        values.put(Category.COLUMN_ICON, category.getIcon());
        values.put(Category.COLUMN_LAST_MSG_ID, category.getLastMsgId());
        values.put(Category.COLUMN_LAST_MSG_TITLE, category.getLastMsgTitle());
        values.put(Category.COLUMN_LAST_MSG_TIME, category.getLastMsgTime());
        values.put(Category.COLUMN_UNREAD_COUNT, category.getUnreadCount());
        // Inserts a new category or replaces the whole row of one with the same categoryId; every
        // column is written, so fields left unset on the object overwrite stored values with null
        // or 0.
        db().insertWithOnConflict(Category.TABLE_NAME, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * Removes every stored message and category (sign-out, reset).
     */
    public synchronized void clearAll() {
        SQLiteDatabase db = db();
        // A null where clause deletes every row; the tables themselves stay. The two deletes run
        // outside a transaction, so a failure between them leaves the categories in place.
        db.delete(Message.TABLE_NAME, null, null);
        db.delete(Category.TABLE_NAME, null, null);
    }
}
