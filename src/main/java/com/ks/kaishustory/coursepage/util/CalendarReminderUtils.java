/*
 * addCalendarEvent first gets a calendar id: it looks up the first calendar in the Calendar
 * provider and, when none is found, inserts a local one as a sync adapter. It then inserts an
 * event lasting ONE_HOUR from the given time in the device's default time zone. When that
 * succeeds, it inserts one alert reminder tied to the new event's id. Every step that can fail
 * turns into a -1 id or an early return, with exceptions printed and swallowed, so callers get no
 * signal of failure.
 */
package com.ks.kaishustory.coursepage.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;
import android.text.TextUtils;

import java.util.TimeZone;

/**
 * Writes camp class reminders into the phone's calendar: an event of one hour at the start time
 * with an alert a given number of minutes before it.
 */
public class CalendarReminderUtils {
    private static final String CALENDARS_NAME = "camp";
    private static final String CALENDARS_ACCOUNT_NAME = "camp@local";
    private static final String CALENDARS_ACCOUNT_TYPE = CalendarContract.ACCOUNT_TYPE_LOCAL;
    private static final String CALENDARS_DISPLAY_NAME = "camp reminder";
    /**
     * 3,600,000 ms; an event starting at 9:00 ends at 10:00.
     */
    private static final long ONE_HOUR = 60 * 60 * 1000L;

    /** id of a calendar to write to, making a local one if there is none; -1 when none can be had */
    private static long checkAndAddCalendarAccount(Context context) {
        // Any existing calendar is reused, so a local one is added only on a device with no
        // calendars at all.
        long oldId = checkCalendarAccount(context);
        if (oldId >= 0) {
            return oldId;
        }
        return addCalendarAccount(context);
    }

    private static long checkCalendarAccount(Context context) {
        Cursor cursor = null;
        try {
            // Takes the first row of all calendars, of any account; the order is the provider's.
            cursor = context.getContentResolver().query(CalendarContract.Calendars.CONTENT_URI, new String[]{CalendarContract.Calendars._ID}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getLong(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closed in finally, so the cursor is released both on the return inside try and after
            // an exception.
            if (cursor != null) {
                cursor.close();
            }
        }
        return -1;
    }

    private static long addCalendarAccount(Context context) {
        ContentValues value = new ContentValues();
        value.put(CalendarContract.Calendars.NAME, CALENDARS_NAME);
        value.put(CalendarContract.Calendars.ACCOUNT_NAME, CALENDARS_ACCOUNT_NAME);
        value.put(CalendarContract.Calendars.ACCOUNT_TYPE, CALENDARS_ACCOUNT_TYPE);
        value.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, CALENDARS_DISPLAY_NAME);
        value.put(CalendarContract.Calendars.VISIBLE, 1);
        value.put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL, CalendarContract.Calendars.CAL_ACCESS_OWNER);
        value.put(CalendarContract.Calendars.SYNC_EVENTS, 1);
        value.put(CalendarContract.Calendars.CALENDAR_TIME_ZONE, TimeZone.getDefault().getID());
        value.put(CalendarContract.Calendars.OWNER_ACCOUNT, CALENDARS_ACCOUNT_NAME);
        // The Calendar provider accepts a new calendar only from a sync adapter, so the URI
        // carries CALLER_IS_SYNCADAPTER with an account name and type that match the values above.
        Uri calendarUri = CalendarContract.Calendars.CONTENT_URI.buildUpon()
                .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, CALENDARS_ACCOUNT_NAME)
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, CALENDARS_ACCOUNT_TYPE)
                .build();
        try {
            Uri result = context.getContentResolver().insert(calendarUri, value);
            // The new row's id is the last path segment of the returned URI.
            return result == null ? -1 : android.content.ContentUris.parseId(result);
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * Adds an event titled title at reminderTime (ms since 1970) with an alert previousMinutes
     * before it; does nothing without a calendar or a title.
     */
    public static void addCalendarEvent(Context context, String title, String description, long reminderTime, int previousMinutes) {
        if (context == null || TextUtils.isEmpty(title)) {
            return;
        }
        long calId = checkAndAddCalendarAccount(context);
        if (calId < 0) {
            return;
        }
        ContentValues event = new ContentValues();
        event.put(CalendarContract.Events.TITLE, title);
        event.put(CalendarContract.Events.DESCRIPTION, description);
        event.put(CalendarContract.Events.CALENDAR_ID, calId);
        event.put(CalendarContract.Events.DTSTART, reminderTime);
        // Example: reminderTime 1,000,000 gives DTEND 4,600,000.
        event.put(CalendarContract.Events.DTEND, reminderTime + ONE_HOUR);
        event.put(CalendarContract.Events.HAS_ALARM, 1);
        event.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
        try {
            Uri newEvent = context.getContentResolver().insert(CalendarContract.Events.CONTENT_URI, event);
            // A null URI means the event was not stored, and then no reminder is added.
            if (newEvent == null) {
                return;
            }
            ContentValues values = new ContentValues();
            values.put(CalendarContract.Reminders.EVENT_ID, android.content.ContentUris.parseId(newEvent));
            // With previousMinutes 15 and a 9:00 start, the alert fires at 8:45; 0 alerts at the
            // start.
            values.put(CalendarContract.Reminders.MINUTES, previousMinutes);
            values.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
            context.getContentResolver().insert(CalendarContract.Reminders.CONTENT_URI, values);
        } catch (Exception e) {
            // Catches failures of both inserts, such as a SecurityException without calendar
            // permission; if only the reminder insert fails, the event stays without its alert.
            e.printStackTrace();
        }
    }
}
