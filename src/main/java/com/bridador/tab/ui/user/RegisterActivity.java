/*
 * Runs phone-number registration. A country code arrives from the intent or from CountryActivity,
 * and the get-code button asks AccountManager for a verification code. The answer returns through
 * receiveEvent, which stores the code bean and starts a countdown on the button label. The
 * register button checks every field locally, including the typed code against the stored bean,
 * before passing the phone, password and bean to AccountManager.register. That reply also comes
 * through receiveEvent and ends in a dialog leading to the login screen.
 */
package com.bridador.tab.ui.user;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bridador.tab.R;
import com.bridador.tab.account.AccountManager;
import com.bridador.tab.bean.account.VCodeBean;
import com.bridador.tab.bean.account.VCodeSucBean;
import com.bridador.tab.model.event.BaseEvent;
import com.bridador.tab.ui.dialog.RegisterSusDialog;
import com.bridador.tab.util.ValidationUtils;
import com.bridador.tab.utils.ErrorCodeParser;
import com.bridador.tab.utils.PhoneUtil;
import com.google.gson.Gson;
import com.jieli.component.utils.ToastUtil;

public class RegisterActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "RegisterActivity";
    @BindView(R.id.input_phone_edit)
    EditText input_phone_edit;
    @BindView(R.id.input_exact_password_edit)
    EditText input_exact_password_edit;
    @BindView(R.id.input_password_edit)
    EditText input_password_edit;
    @BindView(R.id.input_security_code_edit)
    EditText input_security_code_edit;
    @BindView(R.id.register_btn)
    Button btnregister;
    @BindView(R.id.show_passwd_btn)
    ImageView show_passwd_btn;
    @BindView(R.id.get_code_tx)
    TextView get_code_tx;
    @BindView(R.id.user_register_ruten)
    ImageButton register_bleak;
    @BindView(R.id.but)
    ImageButton but;
    @BindView(R.id.name_tv)
    TextView name_tv;
    @BindView(R.id.phone_code_tx)
    TextView phone_code_tx;
    /**
     * Phone text read on each get-code or register click; the login dialog passes it on as the
     * "phone" extra.
     */
    String phonenumInput;
    private AccountManager mAccountManager;
    /**
     * Set by a successful 1001 event and cleared before every new code request; register refuses
     * to proceed while it is null or holds an empty code.
     */
    private VCodeBean mVCodeBean;
    private CountDownTimer mTimer;
    /**
     * Country calling code without its first character, for example "44" from "+44"; register
     * stops with a toast while it is empty.
     */
    String countryNumber;
    /**
     * Numeric form of countryNumber passed to PhoneUtil.checkPhoneNumber; it keeps 86 until
     * onCreate or onActivityResult parses a picked country.
     */
    int code = 86;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_activity_register);
        ButterKnife.bind(this);
        // The country picked on the authorization screen ("+86"), read as onActivityResult reads it.
        String picked = getIntent().getStringExtra("countryNumber");
        if (!TextUtils.isEmpty(picked)) {
            // Drops the first character before parsing, so "+44" becomes countryNumber "44" and
            // code 44; anything other than digits after that character makes parseInt throw.
            countryNumber = picked.substring(1);
            code = Integer.parseInt(countryNumber);
        }

        mAccountManager = AccountManager.getInstance(this);
        btnregister.setOnClickListener(this);
        get_code_tx.setOnClickListener(this);
        register_bleak.setOnClickListener(this);
        show_passwd_btn.setOnClickListener(this);
        but.setOnClickListener(this);
        input_phone_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    /**
     * Handles events handed in by the base class: 1001 is treated as the verification code reply
     * and 1002 as the registration reply.
     */
    @Override
    protected void receiveEvent(BaseEvent event) {
        Log.d(TAG, "event.getEventCode()=" + event.getEventCode());
        switch (event.getEventCode()) {
            case 1001: {
                if (event.isOk()) {
                    // On success the event body is a JSON string, and the code bean inside its
                    // payload is kept for the checks in onClick and supplies the countdown length.
                    VCodeSucBean vCodeSucBean = new Gson().fromJson((String) event.getT(), VCodeSucBean.class);
                    mVCodeBean = vCodeSucBean.getPayload().getvCode();

                    Toast.makeText(mContext, mContext.getString(R.string.verify_code_send_success),
                            Toast.LENGTH_SHORT).show();
                    startCountdownTimer();
                } else {
                    // On failure the label goes back to its retry text and no timer starts; only
                    // state code U1016 also offers the login dialog.
                    get_code_tx.setText(mContext.getString(R.string.reset_get_verify_code));
                    if (event.getStateCode().equals("U1016")) {//已注册，去登录
                        showTwoButtonDialog(getResources().getString(R.string.accout_exists_tips), getResources().getString(R.string.login_btn_label),
                                getResources().getString(R.string.cancel));
                    }
                }
                break;
            }

            case 1002: {
                if (event.isOk()) {
                    hideLoadingDialog();
                    // This is the same dialog as in the existing-account case, with a different
                    // message; its OK button opens login with the entered phone.
                    showTwoButtonDialog(getResources().getString(R.string.register_sus_go_log_tpis), getResources().getString(R.string.login_btn_label),
                            getResources().getString(R.string.cancel));
                } else {
                    hideLoadingDialog();
                    // Other failures are passed to ErrorCodeParser with the state code and the raw
                    // event body.
                    ErrorCodeParser.processAccountError(mContext, mAccountManager, event.getStateCode(), (String) event.getT());
                }
                break;
            }

            default: {
                Log.e(TAG, "unsupport type");
                break;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    private void startCountdownTimer() {
        // The countdown is given in seconds and turned into milliseconds, so 60 gives 60000 ms
        // with a tick every 1000 ms. The product is computed as an int and then widened to long.
        long seconds = Integer.valueOf(mVCodeBean.getCountdown()) * 1000;
        mTimer = new CountDownTimer(seconds, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                // Shows whole seconds left, truncated, so 59400 ms shows 59.
                get_code_tx.setText(getString(R.string.code, String.valueOf(millisUntilFinished / 1000)));
            }

            @Override
            public void onFinish() {
                // When the time runs out, the label shows the request-again text.
                get_code_tx.setText(mContext.getString(R.string.reset_get_verify_code));
            }
        };
        mTimer.start();
    }

    /**
     * Builds the dialog used both for an already registered phone and after a successful
     * registration. OK opens LogingActivity with the phone and closes this screen; cancel only
     * dismisses the dialog.
     */
    private void showTwoButtonDialog(String tipString, String okString, String cancel) {
        RegisterSusDialog twoButtonDialog = new RegisterSusDialog(RegisterActivity.this, R.style.PrivacyThemeDialog);
        twoButtonDialog.show();

        twoButtonDialog.setDialogMsg(tipString);

        twoButtonDialog.setDialogOKMsg(okString);
        twoButtonDialog.setDialogCancelMsg(cancel);

        twoButtonDialog.setDialogOnClickListener(new RegisterSusDialog.dialogButtonClick() {
            @Override
            public void buttonOkClick() {
                Intent intent = new Intent(RegisterActivity.this, com.bridador.tab.ui.user.LogingActivity.class);
                intent.putExtra("phone", phonenumInput);
                startActivity(intent);
                finish();
            }

            @Override
            public void buttonCancelClick() {
                twoButtonDialog.dismiss();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.get_code_tx:
                // The check here uses ValidationUtils.isMobile without the country code. The
                // register path uses PhoneUtil.checkPhoneNumber with it.
                phonenumInput = input_phone_edit.getText().toString();
                if (!ValidationUtils.isMobile(phonenumInput)) {
                    Toast.makeText(mContext, mContext.getString(R.string.register_phonenum_format_error), Toast.LENGTH_SHORT)
                            .show();
                    return;
                }
                // Clearing the old bean first means a code from an earlier request cannot pass the
                // match check while the new one is pending.
                clearVCode();
                get_code_tx.setText(mContext.getString(R.string.requesting_verify_code));
                mAccountManager.getVerifyCode(phonenumInput, "R");//R注册时获取验证码

                break;
            case R.id.register_btn:

                phonenumInput = input_phone_edit.getText().toString();
                String passwd = input_password_edit.getText().toString();
                String pw = input_exact_password_edit.getText().toString();
                // This local String holds the typed verification code and hides the int field
                // code, which is why the phone check below uses this.code.
                String code = input_security_code_edit.getText().toString();
                // Checks run in a fixed order and stop at the first failure with a toast: phone,
                // code, password, country, phone format, received code, code match, then password
                // repeat.
                if (TextUtils.isEmpty(phonenumInput)) {
                    Toast.makeText(mContext, getResources().getString(R.string.login_input_phonenum), Toast.LENGTH_SHORT).show();
                    return;
                }

                if (TextUtils.isEmpty(code)) {
                    Toast.makeText(mContext, mContext.getString(R.string.reset_input_verify_code),
                            Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(passwd)) {
                    Toast.makeText(mContext, getResources().getString(R.string.input_password), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(countryNumber )) {
                    ToastUtil.showToastShort("请选择国家");
                    return;
                }
                if (!PhoneUtil.checkPhoneNumber(phonenumInput, this.code)) {
                    Toast.makeText(mContext, mContext.getString(R.string.register_phonenum_format_error), Toast.LENGTH_SHORT)
                            .show();
                    return;
                }

                if (mVCodeBean == null || TextUtils.isEmpty(mVCodeBean.getCode())) {
                    Toast.makeText(mContext, mContext.getString(R.string.request_verify_code), Toast.LENGTH_SHORT).show();
                    return;
                }
                // The typed code is compared locally with the code in the stored bean, before
                // anything is sent. It is an exact String comparison, so a trailing space fails.
                if (!code.equals(mVCodeBean.getCode())) {
                    Toast.makeText(mContext, mContext.getString(R.string.verify_code_not_match), Toast.LENGTH_SHORT).show();
                    return;
                }
                // Only the two password fields are compared here; the register call gets the first
                // one.
                if (!passwd.equals(pw)) {
                    Toast.makeText(mContext, mContext.getString(R.string.register_re_new_passwd_format_error), Toast.LENGTH_SHORT).show();
                    return;
                }
                // The loading dialog stays until receiveEvent sees the 1002 reply, which hides it
                // on both success and failure.
                showLoadingDialog(mContext.getString(R.string.register_loading));

                mAccountManager.register(phonenumInput, passwd, mVCodeBean);
                break;

            case R.id.show_passwd_btn:
                showPasswd();
                break;

            case R.id.user_register_ruten:
                finish();

                break;
            case R.id.but:
                Intent intent = new Intent();
                intent.setClass(this, CountryActivity.class);
                // Request code 12 is the one onActivityResult checks to accept the picked country.
                startActivityForResult(intent, 12);
                break;


        }
    }

    private void showPasswd() {
        // Toggles both password fields together, and the eye icon follows. The comparison is
        // exact, so any input type other than plain text password is switched to hidden.
        if (input_password_edit.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)) {
            input_password_edit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            input_exact_password_edit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            show_passwd_btn.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.user_login_eye_open));

        } else {
            input_password_edit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            input_exact_password_edit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

            show_passwd_btn.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.user_login_eye_close));
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // -1 is Activity.RESULT_OK, so a cancelled pick leaves the previous country in place.
        if (requestCode == 12 && resultCode == -1) {
            Bundle bundle = data.getExtras();
            //显示国家名字和国家ID
            String countryName = bundle.getString("countryName");
            countryNumber = bundle.getString("countryNumber");
            name_tv.setText(getResources().getString(R.string.country) + countryName);
            // The stripping assignment sits inside the Log.e call, so removing the log line would
            // leave the leading character in countryNumber and make the parseInt below fail; "+44"
            // becomes "44".
            Log.e("countrynu", countryNumber = countryNumber.substring(1, countryNumber.length()));
             code=Integer.parseInt(countryNumber);

        }


        super.onActivityResult(requestCode, resultCode, data);
    }

    private void clearVCode() {
        mVCodeBean = null;
    }
}
