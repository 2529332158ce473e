package com.bridador.tab;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;

/**
 * Test helper: a read-only content provider (the phone's contacts, its media) that answers every query with rows();
 * a number lookup (PhoneLookup's …/phone_lookup/number) gets the rows whose Phone.NUMBER is that number.
 */
public abstract class TableProvider extends ContentProvider {
    protected abstract Cursor rows();

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        Cursor all = rows();
        if (!uri.getPath().startsWith("/phone_lookup/")) return all;
        MatrixCursor found = new MatrixCursor(all.getColumnNames());
        int number = all.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
        while (all.moveToNext()) {
            if (!uri.getLastPathSegment().equals(all.getString(number))) continue;
            Object[] row = new Object[all.getColumnCount()];
            for (int i = 0; i < row.length; i++) row[i] = all.getString(i);
            found.addRow(row);
        }
        return found;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
