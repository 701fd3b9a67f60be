/*
 * Supports the new-share reminder feature with three kinds of work: saving and loading a
 * NewShareMapHolder in SharedPreferences as Java-serialized bytes in Base64 text, adding an event
 * with an immediate alert to the system calendar, and showing a centred custom toast. A caller
 * first gets a calendar id from getCalendarId, which delegates to queryCalendarId, and passes it
 * to addCalendarReminder. That method returns "1" on success or a prompt string when calendar
 * write permission is missing. saveShareInfo and loadShareInfo round-trip only when given the same
 * preferences and key.
 */
package com.cylelor.trade.newshare.util;

import android.Manifest;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.CalendarContract;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.cylelor.app.activitystack.R;
import com.cylelor.trade.newshare.model.NewShareMapHolder;
import com.wellebex.winner.application.base.WinnerApplication;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.util.Calendar;
import java.util.TimeZone;

import org.apache.commons.codec.binary.Base64;

public class CalendarReminderUtil {
    /**
     * Content URIs of the system calendar provider's calendars, events and reminders tables, kept
     * as strings and parsed where they are used.
     */
    private static String calendarsUri = "content://com.android.calendar/calendars";
    private static String eventsUri = "content://com.android.calendar/events";
    private static String remindersUri = "content://com.android.calendar/reminders";
    public static String defaultCode = "000000000";

    /**
     * 查询默认日历
     *
     * @return 日历ID，没有日历时返回-1
     */
    public static int getCalendarId(Context mContext) {
        // Any negative result from queryCalendarId is reported as -1, so callers need to test for
        // only that one value.
        int calId = -1;
        calId = queryCalendarId(mContext);
        if (calId < 0) {
            return -1;
        }
        return calId;
    }

    /**
     * 保存新股信息
     *
     * @param shareInfo 新股信息
     */
    public static void saveShareInfo(SharedPreferences preferences, String key, NewShareMapHolder shareInfo, Context context) {
        // The holder is written with ObjectOutputStream, so it and every object it references must
        // be Serializable; the bytes are then Base64-encoded so they fit in a string preference.
        ByteArrayOutputStream baos = null;
        ObjectOutputStream oos;
        baos = new ByteArrayOutputStream();

        try {
            oos = new ObjectOutputStream(baos);
            oos.writeObject(shareInfo);
            String productBase64 = new String(Base64.encodeBase64(baos.toByteArray()));

            SharedPreferences.Editor editor = preferences.edit();
            editor.putString(key, productBase64);
            // commit writes synchronously on the calling thread rather than in the background.
            editor.commit();
        } catch (Exception e) {
        }
        Log.i("ok", "存储成功");
    }

    /**
     * Description: 读取今日新股信息
     */
    public static NewShareMapHolder loadShareInfo(SharedPreferences preferences, String key, Context context) {
        // Reverses saveShareInfo: the stored Base64 text is decoded and deserialized back into a
        // NewShareMapHolder.
        String imageStr = preferences.getString(key, "");
        NewShareMapHolder mm = null;

        byte[] mobileBytes = Base64.decodeBase64(imageStr.getBytes());
        ByteArrayInputStream bais = new ByteArrayInputStream(mobileBytes);
        // A stream or class-lookup failure, such as unreadable stored text, is caught and printed,
        // leaving the result null, so callers must handle a null holder.
        try {
            ObjectInputStream ois = new ObjectInputStream(bais);
            mm = (NewShareMapHolder) ois.readObject();

        } catch (StreamCorruptedException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            mm = null;
        }
        return mm;
    }

    /**
     * 向系统日历添加新股提醒
     *
     * @param shareNames 今日可申购新股
     * @return 添加成功返回"1"，未获得编辑日历权限时返回提示文字
     */
    public static String addCalendarReminder(long calendarId, Context context, String shareNames, Calendar startDate, Calendar endDate) {
        // Start and end are taken from the two Calendar arguments as epoch milliseconds, and the
        // event is stored with the device's default time zone id.
        Uri eventUri = Uri.parse(eventsUri);
        long start = 0;
        long end = 0;
        start = startDate.getTimeInMillis();
        end = endDate.getTimeInMillis();
        StringBuilder sb = new StringBuilder();
        // The event title begins with the companyShortName value from the application's network
        // base config.
        String companyName = WinnerApplication.getInstance().getNetworkConfig().getBaseConfig().get("companyShortName").getAsString();
        String title = String.format("%1$s小方--新股提醒", companyName);
        ContentResolver cr = context.getContentResolver();
        ContentValues values = new ContentValues();
        values.put(CalendarContract.Events.CALENDAR_ID, calendarId);
        values.put(CalendarContract.Events.DTSTART, start);
        values.put(CalendarContract.Events.DTEND, end);
        values.put(CalendarContract.Events.TITLE, title);
        values.put(CalendarContract.Events.DESCRIPTION, "今日可申购新股：" + shareNames);
        values.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
        // HAS_ALARM marks the event as having a reminder; the reminder row itself is added below,
        // once the event id is known.
        values.put(CalendarContract.Events.HAS_ALARM, 1);
        Uri newEvent;
        // From Android 6.0 (API 23) on, WRITE_CALENDAR is a runtime permission, so it is checked
        // first; without it no event is written and the prompt text is returned instead of "1".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int permissionCalendar = context.checkSelfPermission(Manifest.permission.WRITE_CALENDAR);
            if (permissionCalendar == PackageManager.PERMISSION_GRANTED) {
                newEvent = cr.insert(eventUri, values);
            } else {
                return "请授予编辑系统日历的权限";
            }
        } else {
            newEvent = cr.insert(eventUri, values);
        }
        // The provider returns the new row's URI, and its last path segment is the event id the
        // reminder must reference.
        long id = Long.parseLong(newEvent.getLastPathSegment());
        ContentValues values2 = new ContentValues();
        values2.put(CalendarContract.Reminders.EVENT_ID, id);
        values2.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
        // METHOD_ALERT with 0 minutes makes the alert fire at the event's start time.
        values2.put(CalendarContract.Reminders.MINUTES, 0);
        Long.parseLong(cr.insert(CalendarContract.Reminders.CONTENT_URI, values2).getLastPathSegment());
        // Success is reported as the string "1"; the permission prompt is the only other value
        // this method returns.
        sb.append(1);
        return sb.toString();
    }


    /**
     * 加入日历成功toast
     *
     * @param context
     * @param message
     */
    public static void showSuccessToast(Context context, String message) {
        // Uses a custom layout, so the toast is built with new Toast and setView rather than
        // makeText, and message fills its tv_message text.
        Toast toast = new Toast(context);
        toast.setGravity(Gravity.CENTER, 0, 0);
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.toast_new_share_add_date_success, null);
        TextView textView = (TextView) view.findViewById(R.id.tv_message);
        textView.setText(message);
        toast.setView(view);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.show();
    }

    /**
     * Queries the calendars table with no projection, filter or sort order and returns the _ID of
     * whichever row the provider lists first, or -1 when there is no cursor or no row.
     */
    public static int queryCalendarId(Context context) {
        ContentResolver cr = context.getContentResolver();
        Cursor cursorCalendars = cr.query(Uri.parse(calendarsUri), null, null, null, null);
        if (cursorCalendars == null) {
            if (cursorCalendars != null) {
                cursorCalendars.close();
            }
            return -1;
        }
        // The finally block closes the cursor on both return paths, including the empty-table one.
        try {
            if (cursorCalendars.getCount() <= 0) {
                return -1;
            }
            cursorCalendars.moveToFirst();
            return cursorCalendars.getInt(cursorCalendars.getColumnIndex(CalendarContract.Calendars._ID));
        } finally {
            if (cursorCalendars != null) {
                cursorCalendars.close();
            }
        }
    }
}
