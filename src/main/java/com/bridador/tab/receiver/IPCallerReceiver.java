/*
 * Rewrites the number of an outgoing call while the ordered broadcast is being delivered. The
 * result data holds the dialed number, and when it begins with "021" the receiver replaces it with
 * that number prefixed by "17951". A private helper looks up the contact display name for a number
 * through the contacts provider, and retries against the older contacts table if the first query
 * throws.
 */
package com.bridador.tab.receiver;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.Contacts;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.activeandroid.Cache;

public class IPCallerReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		String num = getResultData();
		System.out.println("\u62e8\u6253\u7535\u8bdd\u4e86: " + num);
		String IPPhone = null;
		// Example: "0211234" becomes "179510211234". A null number or any other prefix leaves the
		// result data untouched, so the call goes out as dialed.
		if(num != null && num.startsWith("021")){
			IPPhone = "17951" + num;
            setResultData(IPPhone);
        }
	}

	/**
	 * Looks up the contact name for a phone number.
	 * 
	 * @param phoneNum phone number to look up
	 * @return the contact's display name, or null if none is found
	 */
	private String getContactName(String phoneNum) {
		if (TextUtils.isEmpty(phoneNum)) {
			return null;
		}
		String contactName = null;
		Cursor cursor = null;
		ContentResolver contentResolver = Cache.getContext().getContentResolver();
		String[] projection = new String[] { ContactsContract.PhoneLookup._ID,
				ContactsContract.PhoneLookup.DISPLAY_NAME };
		try {
			cursor = contentResolver.query(Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
					Uri.encode(phoneNum)), projection, null, null, null);
		} catch (Exception e) {
			e.printStackTrace();
			try {
				cursor = contentResolver
						.query(Uri.withAppendedPath(Contacts.Phones.CONTENT_FILTER_URL, Uri.encode(phoneNum)),
								projection, null, null, null);
			} catch (Exception e2) {
				e2.printStackTrace();
			}
		}
		if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
			contactName = cursor.getString(1);
		}
		if (cursor != null) {
			cursor.close();
		}
		return contactName;
	}
}
