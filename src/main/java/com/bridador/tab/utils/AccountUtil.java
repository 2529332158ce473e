/*
 * Converts account types between the integer codes 1 to 4 and the letters P, W, Q and F, and
 * classifies a type code as third-party or not. The two converters are inverses on that range, so
 * getAccountTypeStr(getAccountTypeInt("Q")) returns "Q".
 */
package com.bridador.tab.utils;

import android.util.Log;

public class AccountUtil {
    private static final String TAG = "AccountUtil";

    public static String getAccountTypeStr(int accountTypeInt) {
        // Stays null for any code other than 1 to 4, so callers must handle a null result.
        String accountTypeStr = null;
        switch (accountTypeInt) {
            case 1:
                accountTypeStr = "P";
                break;
            case 2:
                accountTypeStr = "W";
                break;
            case 3:
                accountTypeStr = "Q";
                break;
            case 4:
                accountTypeStr = "F";
                break;
            default:
                Log.e(TAG, "unsupport type, accTypeInt=" + accountTypeInt);
                break;
        }
        return accountTypeStr;
    }

    public static int getAccountTypeInt(String accTypeStr) {
        // 0 is the fallback for null, unknown or lowercase input, because the comparisons are
        // exact and case-sensitive.
        int accTypeInt = 0;
        if ("P".equals(accTypeStr)) {
            accTypeInt = 1;
        } else if ("W".equals(accTypeStr)) {
            accTypeInt = 2;
        } else if ("Q".equals(accTypeStr)) {
            accTypeInt = 3;
        } else if ("F".equals(accTypeStr)) {
            accTypeInt = 4;
        }
        Log.d(TAG, "accTypeInt=" + accTypeInt);
        return accTypeInt;
    }

    public static boolean isThirdAccount(int accountType) {
        Log.d(TAG, "isThirdAccount=" + accountType);
        boolean isThird = false;
        // Only 2, 3 and 4 count as third-party. 1 and every unsupported value yield false,
        // including the 0 that an unknown letter produces.
        switch (accountType) {
            case 1:
                isThird = false;
                break;
            case 2:
            case 3:
            case 4:
                isThird = true;
                break;
            default:
                Log.e(TAG, "unsupport type, accountType=" + accountType);
                break;
        }
        Log.d(TAG, "isThird=" + isThird);
        return isThird;
    }
}
