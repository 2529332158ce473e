/*
 * Turns account-service error codes into a user-facing toast and, for session errors, sends the
 * user back to login. processAccountError first shows the text chosen by parseAccountError. For
 * U1017 through U1020 it then logs the account out through the AccountManager before starting the
 * login screen, so the session is cleared before the UI restarts. parseAccountError replaces the
 * server message with a localized string for every code it recognizes, and otherwise keeps the
 * server's message.
 */
package com.bridador.tab.utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.bridador.tab.R;
import com.bridador.tab.account.AccountManager;
import com.bridador.tab.ui.user.LogingActivity;
import com.jieli.component.utils.ToastUtil;

public class ErrorCodeParser {
    public static void processAccountError(Context context, AccountManager accMgr, String code, String message) {
        ToastUtil.showToastShort(parseAccountError(context, code, message));
        // Any other code, including the T-prefixed ones, shows only the toast and leaves the
        // session untouched.
        if ("U1017".equals(code) || "U1018".equals(code)
                || "U1019".equals(code) || "U1020".equals(code)) {
            accMgr.logout();

            Intent intent = new Intent(context, LogingActivity.class);
            // NEW_TASK lets a non-Activity context start the screen. CLEAR_TASK drops the existing
            // activity stack, so back navigation cannot return to pages of the logged-out session.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * Codes are compared exactly, so a null or unrecognized code falls through every branch to the
     * final emptiness check.
     */
    private static String parseAccountError(Context context, String code, String message) {
        if ("U1001".equals(code)) {
            message = context.getString(R.string.email_addr_invalid);
        } else if ("U1002".equals(code)) {
            message = context.getString(R.string.user_already_exist);
        } else if ("U1003".equals(code)) {
            message = context.getString(R.string.user_not_exist);
        } else if ("U1004".equals(code)) {
            message = context.getString(R.string.email_send_fail);
        } else if ("U1005".equals(code)) {
            message = context.getString(R.string.passwd_un_correct);
        } else if ("U1006".equals(code)) {
            message = context.getString(R.string.passwd_in_valid);
        } else if ("U1007".equals(code)) {
            message = context.getString(R.string.verify_code_not_match);
        } else if ("U1008".equals(code)) {
            message = context.getString(R.string.user_phone_invalid);
        } else if ("U1009".equals(code)) {
            message = context.getString(R.string.sms_send_fail);
        } else if ("P1001".equals(code)) {
            message = context.getString(R.string.parse_error);
        } else if ("U0000".equals(code)) {
            message = context.getString(R.string.service_error);
        } else if ("U1010".equals(code)) {
            message = context.getString(R.string.error_same_user_name);
        } else if ("U1011".equals(code)) {
            message = context.getString(R.string.error_avatar_empty);
        } else if ("U1012".equals(code)) {
            message = context.getString(R.string.error_nickname_empty);
        } else if ("U1013".equals(code)) {
            message = context.getString(R.string.error_user_or_passwd_un_correct);
        } else if ("U1014".equals(code)) {
            message = context.getString(R.string.error_feedback_content_empty);
        } else if ("U1016".equals(code)) {
            message = context.getString(R.string.error_phone_already_bound);
        } else if ("U1017".equals(code)) {
            message = context.getString(R.string.error_token_empty);
        } else if ("U1018".equals(code)) {
            message = context.getString(R.string.error_token_not_exist_or_expired);
        } else if ("U1019".equals(code)) {
            message = context.getString(R.string.error_token_un_correct);
        } else if ("U1020".equals(code)) {
            message = context.getString(R.string.error_login_in_other_device);
        } else if ("T1002".equals(code)) {
            message = context.getString(R.string.error_third_login_cancel);
        } else if ("T1004".equals(code)) {
            message = context.getString(R.string.error_third_has_login);
        } else if ("T1005".equals(code)) {
            message = context.getString(R.string.error_third_wx_not_installed);
        } else if ("U1021".equals(code)) {
            message = context.getString(R.string.shop_edit_addr_not_exist);
        } else if (TextUtils.isEmpty(message)) {
            message = context.getString(R.string.error_msg_default) + code;
        }
        return message;
    }
}
