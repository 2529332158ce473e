package com.bridador.tab.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

/**
 * Looks up the phone's contacts: the name of a number, and the number of a name.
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
     * The phone number of the contact with this name; null when there is none.
     */
    public static String Getname(String name, Context context) {
        if (name == null || name.isEmpty()) return null;
        return first(context, ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                ContactsContract.CommonDataKinds.Phone.NUMBER,
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + "=?", new String[]{name});
    }

    private static String first(Context context, Uri uri, String column, String selection, String[] args) {
        try (Cursor c = context.getContentResolver().query(uri, new String[]{column}, selection, args, null)) {
            return c != null && c.moveToFirst() ? c.getString(0) : null;
        } catch (SecurityException e) {
            return null;
        }
    }
}
