package com.bridador.tab.ui.user;

import android.os.Bundle;
import android.widget.EditText;

import com.bridador.tab.R;
import com.bridador.tab.account.AccountManager;
import com.bridador.tab.model.event.BaseEvent;
import com.jieli.component.utils.ToastUtil;

/**
 * Change password (from the account screen): the old password, the new one twice.
 */
public class ChangePasswordActivity extends BaseActivity {
    private EditText oldEdit;
    private EditText newEdit;
    private EditText againEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_activity_change_password);
        setTitle(R.string.account_change_password);
        oldEdit = findViewById(R.id.old_password_edit);
        newEdit = findViewById(R.id.new_password_edit);
        againEdit = findViewById(R.id.again_password_edit);
        findViewById(R.id.change_password_btn).setOnClickListener(v -> {
            String password = newEdit.getText().toString();
            if (password.length() < 6) {
                ToastUtil.showToastShort(getString(R.string.passwd_in_valid));
            } else if (!password.equals(againEdit.getText().toString())) {
                ToastUtil.showToastShort(getString(R.string.register_re_new_passwd_format_error));
            } else {
                showLoadingDialog(getString(R.string.login_loading));
                AccountManager.getInstance(this).updatePassword(oldEdit.getText().toString(), password);
            }
        });
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    @Override
    protected void receiveEvent(BaseEvent event) {
        if (event.getEventCode() != 1025) return;
        hideLoadingDialog();
        if (event.isOk()) {
            ToastUtil.showToastShort(getString(R.string.account_password_changed));
            finish();
        } else {
            ToastUtil.showToastShort(getString("U1005".equals(event.getStateCode())
                    ? R.string.passwd_un_correct : R.string.error_msg_default) + " " + event.getStateCode());
        }
    }
}
