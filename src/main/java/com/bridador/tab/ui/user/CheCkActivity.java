package com.bridador.tab.ui.user;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.bridador.tab.R;
import com.bridador.tab.account.AccountManager;
import com.bridador.tab.bean.account.VCodeBean;
import com.bridador.tab.bean.account.VCodeSucBean;
import com.bridador.tab.model.event.BaseEvent;
import com.google.gson.Gson;
import com.jieli.component.utils.ToastUtil;

/**
 * Forgot password: a code sent to the phone (type "N"), then the new password with that code; back to login
 * when it is set.
 */
public class CheCkActivity extends BaseActivity {
    private EditText phoneEdit;
    private EditText codeEdit;
    private EditText passwordEdit;
    private TextView getCodeTx;
    private VCodeBean vCode;
    private CountDownTimer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_activity_check);
        setTitle(R.string.account_forget_password);
        phoneEdit = findViewById(R.id.check_phone_edit);
        codeEdit = findViewById(R.id.check_code_edit);
        passwordEdit = findViewById(R.id.check_password_edit);
        getCodeTx = findViewById(R.id.check_get_code_tx);
        getCodeTx.setOnClickListener(v -> {
            String phone = phoneEdit.getText().toString().trim();
            if (TextUtils.isEmpty(phone)) {
                ToastUtil.showToastShort(getString(R.string.user_phone_invalid));
                return;
            }
            showLoadingDialog(getString(R.string.requesting_verify_code));
            AccountManager.getInstance(this).getRegstPwdCode(phone, "N");
        });
        findViewById(R.id.check_submit_btn).setOnClickListener(v -> submit());
    }

    private void submit() {
        String phone = phoneEdit.getText().toString().trim();
        String password = passwordEdit.getText().toString();
        if (vCode == null || !vCode.getCode().equals(codeEdit.getText().toString().trim())) {
            ToastUtil.showToastShort(getString(R.string.verify_code_not_match));
            return;
        }
        if (password.length() < 6) {
            ToastUtil.showToastShort(getString(R.string.passwd_in_valid));
            return;
        }
        showLoadingDialog(getString(R.string.login_loading));
        AccountManager.getInstance(this).regain(phone, password, vCode);
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    @Override
    protected void receiveEvent(BaseEvent event) {
        if (event.getEventCode() != 1001 && event.getEventCode() != 1005) return;
        hideLoadingDialog();
        if (!event.isOk()) {
            ToastUtil.showToastShort(getString(R.string.error_msg_default) + event.getStateCode());
            return;
        }
        if (event.getEventCode() == 1001) {
            vCode = new Gson().fromJson((String) event.getT(), VCodeSucBean.class).getPayload().getvCode();
            ToastUtil.showToastShort(getString(R.string.verify_code_send_success));
            startCountdown(Integer.valueOf(vCode.getCountdown()));
        } else {
            ToastUtil.showToastShort(getString(R.string.account_password_changed));
            finish();
        }
    }

    private void startCountdown(int seconds) {
        getCodeTx.setEnabled(false);
        timer = new CountDownTimer(seconds * 1000L, 1000) {
            @Override
            public void onTick(long left) {
                getCodeTx.setText(getString(R.string.code, String.valueOf(left / 1000)));
            }

            @Override
            public void onFinish() {
                getCodeTx.setEnabled(true);
                getCodeTx.setText(R.string.reset_get_verify_code);
            }
        }.start();
    }

    @Override
    protected void onDestroy() {
        if (timer != null) timer.cancel();
        super.onDestroy();
    }
}
