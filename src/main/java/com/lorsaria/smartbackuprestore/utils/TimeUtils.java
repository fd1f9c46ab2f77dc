/*
 * Converts between epoch milliseconds and formatted date strings, and builds relative "ago" text
 * for elapsed time. Each method builds its own SimpleDateFormat, because that class is not
 * thread-safe when shared. All formatting uses the device's default locale, and all but the UTC
 * method use its default time zone. Most methods catch failures, print them, and return 0 or an
 * empty string; getDateInddmmyyFormat lets its exception reach the caller.
 */
package com.lorsaria.smartbackuprestore.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class TimeUtils {

    /**
     * Expects a day, the full month name in the default locale, and a four-digit year. The result
     * is local midnight of that day, and any exception, including a mismatched string, leaves 0.
     */
    public static long getDateInLong(String date) {

        SimpleDateFormat sdf = new SimpleDateFormat("dd MMMM yyyy", Locale.getDefault());
        long timeInMilliseconds = 0;
        try {
            Date mDate = sdf.parse(date);
            timeInMilliseconds = mDate.getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return timeInMilliseconds;
    }

    /**
     * Uses the same pattern getDateInLong parses, so its output converts back to local midnight of
     * the same day.
     */
    public static String getDateInDayFormat(long date) {
        String dateString = "";

        try {
            SimpleDateFormat sdf = new SimpleDateFormat("dd MMMM yyyy", Locale.getDefault());
            dateString = sdf.format(new Date(date));
        } catch (Exception e) {
            e.printStackTrace();

        }
        return dateString;
    }

    /**
     * Uses a 12-hour clock with an AM/PM marker and an abbreviated month name.
     */
    public static String getDateWithTimeFormat(long date) {
        String dateString = "";

        try {
            SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy hh:mm a", Locale.getDefault());
            dateString = sdf.format(new Date(date));
        } catch (Exception e) {
            e.printStackTrace();

        }
        return dateString;
    }

    /**
     * Forcing UTC makes the text the same on any device time zone; HH gives a 24-hour clock.
     */
    public static String getDateIn24HrsFormatInUTC(long date) {
        String dateString = "";

        try {
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault());
            sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
            dateString = sdf.format(new Date(date));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dateString;
    }

    /**
     * Shows at most the two largest nonzero units of now minus the input, each unit being the
     * remainder left by the next larger one. For example, 9 days 3 hours gives week 1 and day 2,
     * so "1 week 2 days ago". A future time or a difference under one second gives "0".
     */
    public static String getDateTimeDifference(long dateInLong) {
        long diff = new Date().getTime() - dateInLong;
        // a month is counted as 28 days
        long month = diff / (1000L * 60 * 60 * 24 * 28);
        // The 28-day divisor needs long arithmetic because 2,419,200,000 ms exceeds int range; the
        // 7-day value of 604,800,000 still fits in an int.
        long week = (diff % (1000L * 60 * 60 * 24 * 28)) / (1000 * 60 * 60 * 24 * 7);
        long day = (diff % (1000 * 60 * 60 * 24 * 7)) / (1000 * 60 * 60 * 24);
        long hour = (diff % (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
        long minute = (diff % (1000 * 60 * 60)) / (1000 * 60);
        // Taking the remainder by the hour and then by the minute equals diff modulo one minute.
        long second = ((diff % (1000 * 60 * 60)) % (1000 * 60)) / 1000;

        String dateDifference = null;

        if (month > 0) {
            if (month == 1) {
                if (week > 0)
                    dateDifference = month + " month " + week + " week" + (week > 1 ? "s" : "") + " ago";
                else
                    dateDifference = month + " month" + " ago";
            } else {
                if (week > 0)
                    dateDifference = month + " month" + "s " + week + " week" + "s  ago";
                else
                    dateDifference = month + " month" + "s  ago";
            }
        } else if (week > 0) {
            if (week == 1) {
                if (day > 0)
                    dateDifference = week + " week " + day + " day" + (day > 1 ? "s" : "") + " ago";
                else
                    dateDifference = week + " week" + " ago";
            } else {
                if (day > 0)
                    dateDifference = week + " week" + "s " + day + " day" + "s  ago";
                else
                    dateDifference = week + " week" + "s  ago";
            }
        } else if (day > 0) {
            if (day == 1) {
                if (hour > 0)
                    dateDifference = day + " day " + hour + " hour" + (hour > 1 ? "s" : "") + " ago";
                else
                    dateDifference = day + " day" + " ago";
            } else {
                if (hour > 0)
                    dateDifference = day + " day" + "s " + hour + " hour" + "s  ago";
                else
                    dateDifference = day + " day" + "s  ago";
            }
        } else if (hour > 0) {
            if (hour == 1) {
                if (minute > 0)
                    dateDifference = hour + " hour " + minute + " min" + (minute > 1 ? "s" : "") + " ago";
                else
                    dateDifference = hour + " hour" + " ago";
            } else {
                if (minute > 0)
                    dateDifference = hour + " hour" + "s " + minute + " min" + "s  ago";
                else
                    dateDifference = hour + " hour" + "s  ago";
            }
        } else if (minute > 0) {
            if (minute == 1)
                dateDifference = minute + " min" + " ago";
            else
                dateDifference = minute + " mins" + " ago";
        } else if (second > 0)
            dateDifference = second + " secs" + " ago";

        return dateDifference == null ? "0" : dateDifference;
    }

    /**
     * new Date(String) parses with Date.parse rules and no try block, so an unparseable string
     * throws IllegalArgumentException to the caller.
     */
    public static String getDateInddmmyyFormat(String dateLog) {
        SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy", Locale.getDefault());
        return sdf.format(new Date(dateLog));
    }
}
