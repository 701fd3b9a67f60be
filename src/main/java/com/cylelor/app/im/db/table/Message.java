/*
 * Converts chat messages between three forms: rows of the SQLite "message" table, SDK ECMessage
 * objects, and this in-memory Message with its nested Content. getCreateSql defines the table, and
 * parse(Cursor) reads a row back. parse(Cursor) reads only the columns that matter for the row's
 * message type. The other two parse overloads convert between Message and ECMessage: one turns an
 * incoming SDK message into a Message, the other builds the outgoing SDK message. createMsgId
 * keeps one static timestamp under the class lock so that the ids it returns never repeat within a
 * process. getDescription turns a message into a one-line preview string.
 */
package com.cylelor.app.im.db.table;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;

import com.cylelor.utilities.device.EnumUtils;
import com.google.gson.annotations.SerializedName;
import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.ECMessageBody;
import com.yuntongxun.ecsdk.im.ECFileMessageBody;
import com.yuntongxun.ecsdk.im.ECImageMessageBody;
import com.yuntongxun.ecsdk.im.ECTextMessageBody;
import com.yuntongxun.ecsdk.im.ECVoiceMessageBody;

import java.io.File;
import java.util.Iterator;
import java.util.LinkedHashMap;

import lombok.Data;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lombok generates the accessors used throughout, and their names follow the fields as written,
 * such as setSendSate and setDownloadSate.
 */
@Data
public class Message {

    /**
     * The column names are shared by getCreateSql and parse(Cursor), so renaming one changes both
     * the schema and the lookup in the same step.
     */
    public static final String TABLE_NAME = "message";
    public static final String COLUMN_ID = "id";
    public static final String COLUMN_MSG_ID = "msgId";
    public static final String COLUMN_CATEGORY_ID = "categoryId";
    public static final String COLUMN_SESSION_ID = "sessionId";
    public static final String COLUMN_CLIENT_ID = "clientId";
    public static final String COLUMN_USER_ID = "userId";
    public static final String COLUMN_MSG_TYPE = "msgType";
    public static final String COLUMN_TITLE = "title";
    public static final String COLUMN_ICON = "icon";
    public static final String COLUMN_TARGET_URL = "targetUrl";
    public static final String COLUMN_SUMMARY = "summary";
    public static final String COLUMN_LOCAL_PATH = "localPath";
    public static final String COLUMN_REMOTE_PATH = "remotePath";
    public static final String COLUMN_THUMBNAIL_LOCAL_PATH = "thumbnailLocalPath";
    public static final String COLUMN_THUMBNAIL_REMOTE_PATH = "thumbnailRemotePath";
    public static final String COLUMN_DURATION = "duration";
    public static final String COLUMN_USER_DATA = "userData";
    public static final String COLUMN_CREATE_TIME = "createTime";
    public static final String COLUMN_SERVER_TIME = "serverTime";
    public static final String COLUMN_SENDER = "sender";
    public static final String COLUMN_RECEIVER = "receiver";
    public static final String COLUMN_SEND_STATE = "sendState";
    public static final String COLUMN_READ_STATE = "readState";
    public static final String COLUMN_DOWNLOAD_STATE = "downloadState";
    public static final String COLUMN_DIRECTION = "direction";
    public static final String COLUMN_NAME = "name";
    public static final String COLUMN_CODE = "code";
    public static final String COLUMN_DATE = "date";
    public static final String COLUMN_DESC= "desc";
    public static final String COLUMN_KVMAP= "kvMap";
    public static final String COLUMN_DESC_COLOR= "descColor";
    public static final String COLUMN_REMARK = "remark";
    public static final String COLUMN_JUMP_TYPE = "jumpType";
    public static final String COLUMN_WEBVIEW_TITLE = "webViewTitle";
    public static final String COLUMN_WEBVIEW_URL = "webViewUrl";

    private static final String TAG = Message.class.getSimpleName();

    /**
     * Gson maps the JSON key "id" onto msgId, while the table stores the same value in the msgId
     * column.
     */
    @SerializedName("id")
    private String msgId;
    private String categoryId;
    private String sessionId;
    private String clientId;
    private String userId;
    /**
     * A new Message starts as text. parse(Cursor) replaces this value whenever the cursor has a
     * msgType column.
     */
    private MsgType type = MsgType.text;
    private Content content;
    private String userData;
    /**
     * Gson reads this field from the JSON key "createDate". parse(ECMessage) never sets it, so it
     * stays 0 there.
     */
    @SerializedName("createDate")
    private long createTime;
    private long serverTime;
    private String sender;
    private String receiver;
    /**
     * This field has no default. parse(Cursor) sets it only when the sendState column is present,
     * and otherwise it is null.
     */
    private MsgSendState sendSate;
    private int readState;
    private int downloadSate;
    private MsgDirection direction;
    /**
     * showTime has no table column, so it always comes back false from parse(Cursor).
     */
    private boolean showTime = false;

    /**
     * Holds the last millisecond value handed out by createMsgId. It is static and touched only
     * inside that synchronized method, so all callers share one sequence.
     */
    private static long lastMsgIdTime;

    /**
     * Builds an id as sender + "TO" + receiver + "AT" + current millis. For example, sender "u1",
     * receiver "u2" at 1700 gives "u1TOu2AT1700". A call within the same millisecond as the
     * previous one uses the next millis value, so each call returns a distinct string.
     */
    public static synchronized String createMsgId(String sender, String receiver) {
        long now = System.currentTimeMillis();
        // The check also covers a clock that moves backwards. If 1700 was handed out and the clock
        // then reads 1600, the id uses 1701 instead.
        if (now <= lastMsgIdTime) {
            now = lastMsgIdTime + 1;
        }
        lastMsgIdTime = now;
        return sender + "TO" + receiver + "AT" + now;
    }

    /**
     * Builds the schema with "IF NOT EXISTS", so running it against a database that already has
     * the table changes nothing, not even a table with an older column set. msgId is the only key,
     * so two rows cannot share a msgId. Content's preview, full and playing fields, and Message's
     * showTime, have no column here.
     */
    public static String getCreateSql() {
        StringBuffer buffer = new StringBuffer();
        buffer.append("CREATE TABLE IF NOT EXISTS ").append(TABLE_NAME).append("(")
              .append( ""+ COLUMN_MSG_ID + " TEXT,")
              .append( ""+ COLUMN_CATEGORY_ID + " TEXT,")
              .append( ""+ COLUMN_SESSION_ID + " TEXT,")
              .append( ""+ COLUMN_CLIENT_ID + " TEXT,")
              .append( ""+ COLUMN_USER_ID + " TEXT,")
              .append( ""+ COLUMN_MSG_TYPE + " TEXT,")
              .append( ""+ COLUMN_TITLE + " TEXT,")
              .append( ""+ COLUMN_ICON + " TEXT,")
              .append( ""+ COLUMN_TARGET_URL + " TEXT,")
              .append( ""+ COLUMN_SUMMARY + " TEXT,")
              .append( ""+ COLUMN_LOCAL_PATH + " TEXT,")
              .append( ""+ COLUMN_REMOTE_PATH + " TEXT,")
              .append( ""+ COLUMN_THUMBNAIL_LOCAL_PATH + " TEXT,")
              .append( ""+ COLUMN_THUMBNAIL_REMOTE_PATH + " TEXT,")
              .append( ""+ COLUMN_DURATION + " INTEGER,")
              .append( ""+ COLUMN_USER_DATA + " TEXT,")
              .append( ""+ COLUMN_CREATE_TIME + " INTEGER,")
              .append( ""+ COLUMN_SERVER_TIME + " INTEGER,")
              .append( ""+ COLUMN_SENDER + " TEXT,")
              .append( ""+ COLUMN_RECEIVER + " TEXT,")
              .append( ""+ COLUMN_SEND_STATE + " TEXT,")
              .append( ""+ COLUMN_READ_STATE + " INTEGER,")
              .append( ""+ COLUMN_DOWNLOAD_STATE + " INTEGER,")
              .append( ""+ COLUMN_DIRECTION + " TEXT,")
              .append( ""+ COLUMN_NAME + " TEXT,")
              .append( ""+ COLUMN_CODE + " TEXT,")
              .append( ""+ COLUMN_DATE + " TEXT,")
              .append( ""+ COLUMN_DESC + " TEXT,")
              .append( ""+ COLUMN_KVMAP + " TEXT,")
              .append( ""+ COLUMN_DESC_COLOR + " TEXT,")
              .append( ""+ COLUMN_REMARK + " TEXT,")
              .append( ""+ COLUMN_JUMP_TYPE + " TEXT,")
              .append( ""+ COLUMN_WEBVIEW_TITLE + " TEXT,")
              .append( ""+ COLUMN_WEBVIEW_URL + " TEXT,")
              .append("PRIMARY KEY (" + COLUMN_MSG_ID + ")")
              .append(")");
        return buffer.toString();
    }

    /**
     * Turns a JSON object string, such as a stored kvMap column, into an ordered map from key to
     * value text. The keys go in the order the keys() iterator returns them. Values are stored
     * through toString, so {"a":1,"b":{"c":2},"d":null} gives a to "1", b to "{\"c\":2}" and d to
     * "null". A null or empty string gives an empty map. Text that is not a JSON object also gives
     * an empty map, after the stack trace is printed.
     */
    public static LinkedHashMap getKvMap(String kvMapStr){
        LinkedHashMap map = new LinkedHashMap<String, String>();
        if (!TextUtils.isEmpty(kvMapStr)) {
            JSONObject jsonObject_detail = null;
            try {
                jsonObject_detail = new JSONObject(kvMapStr);
                for (Iterator iterator = jsonObject_detail.keys(); iterator.hasNext(); ) {
                    String key = iterator.next().toString();
                    String value = jsonObject_detail.get(key).toString();
                    map.put(key, value);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return map;
    }

    /**
     * getColumnIndex returns -1 when a column is missing from the query's projection. Each field
     * is set only when its column is present, so a narrow projection leaves the other fields at
     * their defaults. Content is filled only from the columns that belong to the row's type. An
     * image row, for example, never reads the title.
     */
    public static Message parse(final Cursor cursor) {
        Message entity = new Message();
        int i = cursor.getColumnIndex(Message.COLUMN_MSG_ID);
        if (i != -1) {
            entity.setMsgId(cursor.getString(i));
        }
        i = cursor.getColumnIndex(Message.COLUMN_CATEGORY_ID);
        if (i != -1) {
            entity.setCategoryId(cursor.getString(i));
        }
        i = cursor.getColumnIndex(Message.COLUMN_SESSION_ID);
        if (i != -1) {
            entity.setSessionId(cursor.getString(i));
        }
        i = cursor.getColumnIndex(Message.COLUMN_CLIENT_ID);
        if (i != -1) {
            entity.setClientId(cursor.getString(i));
        }
        i = cursor.getColumnIndex(Message.COLUMN_USER_ID);
        if (i != -1) {
            entity.setUserId(cursor.getString(i));
        }
        i = cursor.getColumnIndex(Message.COLUMN_MSG_TYPE);
        if (i != -1) {
            // This replaces the text default whenever the column exists, passing null as the
            // fallback argument. A row whose type matches none of the branches below ends up with
            // empty content.
            entity.setType(EnumUtils.parseEnum(MsgType.class, cursor.getString(i), null));
        }
        // Content is created and attached whatever the type, so a parsed entity always has
        // non-null content, though its fields may all be empty.
        Content content = new Content();
        MsgType type = entity.getType();
        // Text and hyperLink messages keep their whole text in the title column.
        if(MsgType.text == type || MsgType.hyperLink == type){
            i = cursor.getColumnIndex(Message.COLUMN_TITLE);
            if (i != -1) {
                content.setTitle(cursor.getString(i));
            }
        } else if(MsgType.file == type
                || MsgType.video == type
                || MsgType.voice == type
                || MsgType.image == type){
            // The media types share the local and remote path columns. Image additionally reads
            // its thumbnails, and voice reads its duration in the branches below.
            i = cursor.getColumnIndex(Message.COLUMN_LOCAL_PATH);
            if (i != -1) {
                content.setLocalPath(cursor.getString(i));
            }
            i = cursor.getColumnIndex(Message.COLUMN_REMOTE_PATH);
            if (i != -1) {
                content.setRemotePath(cursor.getString(i));
            }
            if(MsgType.image == type){
                i = cursor.getColumnIndex(Message.COLUMN_THUMBNAIL_LOCAL_PATH);
                if (i != -1) {
                    content.setThumbnailLocalPath(cursor.getString(i));
                }
                i = cursor.getColumnIndex(Message.COLUMN_THUMBNAIL_REMOTE_PATH);
                if (i != -1) {
                    content.setThumbnailRemotePath(cursor.getString(i));
                }
            } else if(MsgType.voice == type){
                i = cursor.getColumnIndex(Message.COLUMN_DURATION);
                if (i != -1) {
                    // getInt on a NULL duration cell returns 0 under SQLite, so a voice row stored
                    // without a duration reads back as 0.
                    content.setDuration(cursor.getInt(i));
                }
            }
        } else if(MsgType.richLink == type){
            // richLink reads four columns: title, icon, summary and targetUrl.
            i = cursor.getColumnIndex(Message.COLUMN_TITLE);
            if (i != -1) {
                content.setTitle(cursor.getString(i));
            }
            i = cursor.getColumnIndex(Message.COLUMN_ICON);
            if (i != -1) {
                content.setIcon(cursor.getString(i));
            }
            i = cursor.getColumnIndex(Message.COLUMN_SUMMARY);
            if (i != -1) {
                content.setSummary(cursor.getString(i));
            }
            i = cursor.getColumnIndex(Message.COLUMN_TARGET_URL);
            if (i != -1) {
                content.setTargetUrl(cursor.getString(i));
            }
        } else if(MsgType.notifier == type){
            i = cursor.getColumnIndex(Message.COLUMN_TITLE);
            if (i != -1) {
                content.setTitle(cursor.getString(i));
            }
            i = cursor.getColumnIndex(Message.COLUMN_NAME);
            if (i != -1) {
                content.setName(cursor.getString(i));
            }
            i = cursor.getColumnIndex(Message.COLUMN_CODE);
            if (i != -1) {
                content.setCode(cursor.getString(i));
            }
            i = cursor.getColumnIndex(Message.COLUMN_DATE);
            if (i != -1) {
                content.setDate(cursor.getString(i));
            }
            i = cursor.getColumnIndex(Message.COLUMN_DESC);
            if (i != -1) {
                content.setDesc(cursor.getString(i));
            }
            // kvMap stays the raw JSON string here. getKvMap turns it into a map when it is
            // needed.
            i = cursor.getColumnIndex(Message.COLUMN_KVMAP);
            if (i != -1) {
                content.setKvMap(cursor.getString(i));
            }
            i = cursor.getColumnIndex(Message.COLUMN_DESC_COLOR);
            if (i != -1) {
                content.setDescColor(cursor.getString(i));
            }
            i = cursor.getColumnIndex(Message.COLUMN_REMARK);
            if (i != -1) {
                content.setRemark(cursor.getString(i));
            }
            i = cursor.getColumnIndex(Message.COLUMN_JUMP_TYPE);
            if (i != -1) {
                // When the column exists, this replaces Content's browser default, with null
                // passed as the fallback argument.
                content.setJumpType(EnumUtils.parseEnum(JumpType.class, cursor.getString(i), null));
            }
            i = cursor.getColumnIndex(Message.COLUMN_WEBVIEW_TITLE);
            if (i != -1) {
                content.setWebViewTitle(cursor.getString(i));
            }
            i = cursor.getColumnIndex(Message.COLUMN_WEBVIEW_URL);
            if (i != -1) {
                content.setWebViewUrl(cursor.getString(i));
            }
        }
        entity.setContent(content);
        i = cursor.getColumnIndex(Message.COLUMN_USER_DATA);
        if (i != -1) {
            entity.setUserData(cursor.getString(i));
        }
        i = cursor.getColumnIndex(Message.COLUMN_CREATE_TIME);
        if (i != -1) {
            entity.setCreateTime(cursor.getLong(i));
        }
        i = cursor.getColumnIndex(Message.COLUMN_SERVER_TIME);
        if (i != -1) {
            entity.setServerTime(cursor.getLong(i));
        }
        i = cursor.getColumnIndex(Message.COLUMN_SENDER);
        if (i != -1) {
            entity.setSender(cursor.getString(i));
        }
        i = cursor.getColumnIndex(Message.COLUMN_RECEIVER);
        if (i != -1) {
            entity.setReceiver(cursor.getString(i));
        }
        //To prevent garbage data, so need set default status
        i = cursor.getColumnIndex(Message.COLUMN_SEND_STATE);
        if (i != -1) {
            // FAILURE is passed as the fallback argument for a stored value that is not a
            // MsgSendState name.
            entity.setSendSate(EnumUtils.parseEnum(MsgSendState.class, cursor.getString(i), MsgSendState.FAILURE));
        }
        // A row stored as SENDING comes back as FAILURE. Only this in-memory copy changes; the
        // stored row keeps SENDING until it is written again. If the column is absent, sendSate
        // stays null and this check does not match.
        if(MsgSendState.SENDING == entity.getSendSate()){
            entity.setSendSate(MsgSendState.FAILURE);
        }
        i = cursor.getColumnIndex(Message.COLUMN_READ_STATE);
        if (i != -1) {
            entity.setReadState(cursor.getInt(i));
        }
        i = cursor.getColumnIndex(Message.COLUMN_DOWNLOAD_STATE);
        if (i != -1) {
            entity.setDownloadSate(cursor.getInt(i));
        }
        i = cursor.getColumnIndex(Message.COLUMN_DIRECTION);
        if (i != -1) {
            // A direction column holding an unrecognized value falls back to RECEIVE.
            entity.setDirection(EnumUtils.parseEnum(MsgDirection.class, cursor.getString(i), MsgDirection.RECEIVE));
        }
        return entity;
    }

    /**
     * Builds a message from an SDK message: type and content from the body, sender, receiver,
     * server time and user data from the envelope. Ids, session, direction and states are left for
     * the caller. A body the table has no type for (location, call, command...) gives a text
     * message with empty content.
     */
    public static Message parse(final ECMessage ecMessage) {
        Message entity = new Message();
        Content content = new Content();
        ECMessageBody body = ecMessage.getBody();
        if (body instanceof ECTextMessageBody) {
            entity.setType(MsgType.text);
            content.setTitle(((ECTextMessageBody) body).getMessage());
        } else if (body instanceof ECFileMessageBody) {
            ECFileMessageBody fileBody = (ECFileMessageBody) body;
            content.setLocalPath(fileBody.getLocalUrl());
            content.setRemotePath(fileBody.getRemoteUrl());
            content.setName(fileBody.getFileName());
            if (body instanceof ECImageMessageBody) {
                entity.setType(MsgType.image);
                // Only the remote thumbnail is copied, so thumbnailLocalPath stays null for a
                // received image.
                content.setThumbnailRemotePath(((ECImageMessageBody) body).getThumbnailFileUrl());
            } else if (body instanceof ECVoiceMessageBody) {
                entity.setType(MsgType.voice);
                content.setDuration(((ECVoiceMessageBody) body).getDuration());
            } else {
                entity.setType(MsgType.file);
            }
        } else {
            entity.setType(MsgType.text);
        }
        entity.setContent(content);
        entity.setSender(ecMessage.getForm());
        entity.setReceiver(ecMessage.getTo());
        // The SDK's message time goes into serverTime, while createTime stays at its default of 0.
        entity.setServerTime(ecMessage.getMsgTime());
        entity.setUserData(ecMessage.getUserData());
        return entity;
    }

    /**
     * Builds the SDK message that sends this one: a text, image or voice body from the content,
     * addressed to the receiver with the user data. Returns null for any other type or without
     * content, so nothing is sent.
     */
    public static ECMessage parse(final Message message) {
        Content content = message.getContent();
        if (content == null) {
            return null;
        }
        ECMessage ecMessage;
        // A hyperLink is sent as a plain text body made from its title, just like text.
        if (MsgType.text == message.getType() || MsgType.hyperLink == message.getType()) {
            ecMessage = ECMessage.createECMessage(ECMessage.Type.TXT);
            ecMessage.setBody(new ECTextMessageBody(content.getTitle()));
        } else if (MsgType.image == message.getType()) {
            ecMessage = ECMessage.createECMessage(ECMessage.Type.IMAGE);
            ECImageMessageBody body = new ECImageMessageBody();
            body.setLocalUrl(content.getLocalPath());
            ecMessage.setBody(body);
        } else if (MsgType.voice == message.getType() && content.getLocalPath() != null) {
            ecMessage = ECMessage.createECMessage(ECMessage.Type.VOICE);
            ecMessage.setBody(new ECVoiceMessageBody(new File(content.getLocalPath()), content.getDuration()));
        } else {
            return null;
        }
        // Only the receiver and the user data are copied onto the envelope. The sender, msgId and
        // times are not set here.
        ecMessage.setTo(message.getReceiver());
        ecMessage.setUserData(message.getUserData());
        return ecMessage;
    }

    /**
     * Content holds the fields of every message type together, and which ones are filled depends
     * on the type, as parse(Cursor) shows. preview, full and playing have no table column, so they
     * do not survive being stored and read back.
     */
    @Data
    public static class Content {

        private String title;
        private String icon;
        private String summary;
        private String targetUrl;
        private String localPath;
        private String remotePath;
        private String thumbnailLocalPath;
        private String thumbnailRemotePath;
        private int duration;
        private String preview;
        private String full;
        private boolean playing;
        private String name;
        private String code;
        private String date;
        private String desc;
        private String kvMap;
        private String descColor;
        private String remark;
        /**
         * A new Content opens links in the browser unless a stored jumpType replaces this value.
         */
        private JumpType jumpType = JumpType.browser;
        private String webViewTitle;
        private String webViewUrl;
    }

    /**
     * Text-like types return their title, which may be null. Other types look up a string resource
     * named after the enum constant. For the image type, that is a string resource called "image"
     * in the app's package. If no such resource exists, getIdentifier returns 0 and getString
     * throws. The exception is caught and logged, and the method returns an empty string, as it
     * also does when content or type is null.
     */
    public String getDescription(Context context) {
        if(content == null || type == null){
            return "";
        }
        if ((MsgType.text == type)
                || (MsgType.richLink == type)
                ||(MsgType.hyperLink == type)
                ||(MsgType.notifier == type)) {
            return content.getTitle();
        } else {
            try {
                int resourceId = context.getResources().getIdentifier(type.toString(), "string", context.getPackageName());
                return context.getString(resourceId);
            } catch (Exception exception) {
                Log.e(TAG,exception.getMessage(), exception);
            }
        }
        return "";
    }

}
