package com.bridador.tab.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

/**
 * Looks up the phone's contacts: the name of a number.
 */
public class GetContentName {

    /**
     * The contact name of a phone number; null when the number is not a contact (or contacts can't be read).
     */
    public static String getContentUserName(String number, Context context) {
        if (number == null || number.isEmpty()) return null;
        Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));
        return first(context, uri, ContactsContract.PhoneLookup.DISPLAY_NAME, null, null);
    }

    /**
     * The contact name of a caller's number (DeskService answers the watch's E1 frame with it); null when none.
     */
    public static String Getname(String number, Context context) {
        return getContentUserName(number, context);
    }

    private static String first(Context context, Uri uri, String column, String selection, String[] args) {
        try (Cursor c = context.getContentResolver().query(uri, new String[]{column}, selection, args, null)) {
            return c != null && c.moveToFirst() ? c.getString(0) : null;
        } catch (SecurityException e) {
            return null;
        }
    }
}
