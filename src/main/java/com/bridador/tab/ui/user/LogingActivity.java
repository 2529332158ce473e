/*
 * Provides account/password login, visitor login and two third-party logins, and shows a
 * privacy-consent dialog on creation. onClick dispatches on view id: each login path checks
 * connectivity and then starts a request on AccountManager or a ThirdAccount. The result arrives
 * later as a BaseEvent in receiveEvent, which parses the JSON string with Gson, stores user fields
 * through AccountManager, and usually requests the Bluetooth permission before opening
 * MainActivity. onActivityResult forwards results to the third-party account when it is a
 * QQAcount.
 */
package com.bridador.tab.ui.user;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bridador.tab.R;
import com.bridador.tab.Tools.SPUtil;
import com.bridador.tab.account.AccountManager;
import com.bridador.tab.account.ThirdAccountFactory;
import com.bridador.tab.account.base.ThirdAccount;
import com.bridador.tab.account.qq.QQAcount;
import com.bridador.tab.bean.account.LoginSucBean;
import com.bridador.tab.bean.account.ThirdUserSucBean;
import com.bridador.tab.model.event.BaseEvent;
import com.bridador.tab.ui.MainActivity;
import com.bridador.tab.ui.dialog.PrivacyDialog;
import com.bridador.tab.util.SzosPermissionHelper;
import com.bridador.tab.utils.AccountUtil;
import com.bridador.tab.utils.ErrorCodeParser;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.hb.dialog.myDialog.MyAlertDialog;
import com.jieli.component.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class LogingActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "LoginActivity";

    @BindView(R.id.register_account_tx)
    TextView register_tx;

    @BindView(R.id.hide_pwd)
    ImageView hide_show_iv;
    @BindView(R.id.login_btn)
    Button login_btn;
    @BindView(R.id.login_by_weichat)
    ImageView login_by_weichat;
    @BindView(R.id.login_by_qq)
    ImageView login_by_qq;
    @BindView(R.id.forget_password_tx)
    TextView forget_password_tx;
    @BindView(R.id.registration_free_login_btn)
    Button registration_free_login_btn;

    @BindView(R.id.pwd_edit)
    EditText mPasswdInput;
    @BindView(R.id.account_edit)
    EditText mPhonenumInput;

    private AccountManager mAccountManager;
    /**
     * This is set only by loginThirdAccount and stays null until a third-party button is used.
     */
    private ThirdAccount mThirdAccount;

    boolean pwd_isshow = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);


        register_tx.setOnClickListener(this);
        hide_show_iv.setOnClickListener(this);
        login_btn.setOnClickListener(this);
        login_by_qq.setOnClickListener(this);
        login_by_weichat.setOnClickListener(this);
        forget_password_tx.setOnClickListener(this);
        registration_free_login_btn.setOnClickListener(this);


        // showPasswd compares against exactly this masked value, so changing one requires changing
        // the other.
        mPasswdInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        mAccountManager = AccountManager.getInstance(getApplicationContext());

        // A non-empty "phone" extra prefills the account field; when the extra is absent or empty,
        // the field is left blank.
        String stringExtra = getIntent().getStringExtra("phone");
        if (!TextUtils.isEmpty(stringExtra)) {
            mPhonenumInput.setText(stringExtra);
        }

        // The agree button of this builder stores "100" under "yinsi", the same value the privacy
        // dialog's enter button writes; its cancel button does nothing.
        new MyAlertDialog(LogingActivity.this).builder()
                .setTitle(getResources().getString(R.string.userty))
                .setMsg(getResources().getString(R.string.usertyx))
                .setPositiveButton(getResources().getString(R.string.privacy_agree), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SPUtil.put(getApplicationContext(), "yinsi", "100");

                    }
                })
                .setNegativeButton(getResources().getString(R.string.cancel), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });

        // The language is read once here, and the tips click handler uses it: "zh" opens the
        // Chinese page and any other value opens the English one.
        String langu = LogingActivity.this.getResources().getConfiguration().locale.getLanguage();


        final PrivacyDialog dialog = new PrivacyDialog(LogingActivity.this);
        dialog.setContentView(R.layout.dialog_privacy1);

        Button express_ok2 = (Button) dialog.findViewById(R.id.btn_enter);
        Button express_no3 = (Button) dialog.findViewById(R.id.btn_exit);

        TextView dialog_text = (TextView) dialog.findViewById(R.id.tv_privacy_tips);

        // setFlags replaces every paint flag, so anti-aliasing has to be switched back on after
        // underlining.
        dialog_text.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        dialog_text.getPaint().setAntiAlias(true);

        dialog_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri uri;
                if (langu.equals("zh")) {
                    uri = Uri.parse("https://www.vendor.example/app/agreements/ue_cn.html");

                } else {
                    uri = Uri.parse("https://www.vendor.example/app/agreements/ue_en.html");

                }
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });


        // The later setCanceledOnTouchOutside(false) overrides the earlier true, and with
        // setCancelable(false) neither Back nor an outside tap closes the dialog, so the user must
        // press enter or exit.
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        dialog.show();

        // Enter stores "100" under "yinsi" and exit stores "0"; both close the dialog, and neither
        // blocks login on this screen.
        express_ok2.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SPUtil.put(getApplicationContext(), "yinsi", "100");
                dialog.cancel();
                dialog.create();


            }
        });

        express_no3.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {

                SPUtil.put(LogingActivity.this.getApplicationContext(), "yinsi","0");
                dialog.cancel();
                dialog.create();

            }
        });


        dialog.show();
    }


    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View source) {

        switch (source.getId()) {
            case R.id.forget_password_tx:
                Intent intent = new Intent(LogingActivity.this, CheCkActivity.class);
                startActivity(intent);
                break;
            case R.id.register_account_tx:
                Intent in = new Intent(this, RegistrationAuthorizationActivity.class);
                startActivity(in);
                break;
            case R.id.hide_pwd:

                showPasswd();
                break;

            // Checks run in order (empty account, empty password, then network), and the first
            // failure shows a toast and returns before any request. The loading dialog shown here
            // is hidden in receiveEvent.
            case R.id.login_btn:
                String account = mPhonenumInput.getText().toString();
                String password = mPasswdInput.getText().toString();

                if (TextUtils.isEmpty(account)) {//账号不为空
                    ToastUtil.showToastShort(R.string.input_account_num);
                    return;
                }

                if (TextUtils.isEmpty(password)) {
                    ToastUtil.showToastShort(R.string.input_password);
                    return;
                }

                if (!checkNetwork(LogingActivity.this)) {
                    ToastUtil.showToastShort(getResources().getString(R.string.network_abnormality));
                    return;
                }

                mAccountManager.login(account, password);
                showLoadingDialog(mContext.getString(R.string.login_loading));

                break;

            case R.id.registration_free_login_btn:
                // The callback ignores granted, so visitor login proceeds whether or not
                // notifications were allowed. It sends a fixed visitor phone string and shows no
                // loading dialog.
                SzosPermissionHelper.request(this, SzosPermissionHelper.Scene.POST_NOTIFICATIONS, granted -> {


                    if (!checkNetwork(LogingActivity.this)) {
                        ToastUtil.showToastShort(getResources().getString(R.string.network_abnormality));
                        return;
                    }
                    String visitorPhone = "13000000000";
                    mAccountManager.VisitorLog(visitorPhone);


                });

                break;

            case R.id.login_by_qq:
                // Both third-party buttons share this flow: login_by_qq passes type 3 and
                // login_by_weichat passes type 2 to the factory.
                if (!checkNetwork(LogingActivity.this)) {
                    ToastUtil.showToastShort(getResources().getString(R.string.network_abnormality));
                    return;
                }
                showLoadingDialog(mContext.getString(R.string.login_loading));
                loginThirdAccount(3);
                break;

            case R.id.login_by_weichat:
                if (!checkNetwork(LogingActivity.this)) {
                    ToastUtil.showToastShort(getResources().getString(R.string.network_abnormality));
                    return;
                }
                showLoadingDialog(mContext.getString(R.string.login_loading));
                loginThirdAccount(2);
                break;

            default:
                break;

        }


    }

    /**
     * The created account is kept in mThirdAccount so that onActivityResult can hand results back
     * to it.
     */
    private void loginThirdAccount(int accountType) {
        mThirdAccount = ThirdAccountFactory.createAccount(this, accountType);
        mThirdAccount.login();

    }

    /**
     * On success getT holds a JSON string; on failure the same object is passed as a String to
     * ErrorCodeParser along with the state code.
     */
    @Override
    protected void receiveEvent(BaseEvent event) {
        Log.d(TAG, "event.getEventCode()=" + event.getEventCode());
        switch (event.getEventCode()) {
            // For code 1010 the user name from the payload is stored as the phone number, and the
            // user type is mapped to an int through AccountUtil before saving.
            case 1010: {
                if (event.isOk()) {
                    Log.e("dddd", "dddddd");
                    String jsonStr = (String) event.getT();
                    ThirdUserSucBean thirdUserSucBean = new Gson().fromJson(jsonStr, ThirdUserSucBean.class);
                    ThirdUserSucBean.PayloadBean payloadBean = thirdUserSucBean.getPayload();
                    payloadBean.getThirdpartyUser();
                    mAccountManager.saveUserId(payloadBean.getUserId());
                    mAccountManager.saveUserType(AccountUtil.getAccountTypeInt(payloadBean.getUserType()));
                    String userName = payloadBean.getUserName();
                    mAccountManager.savePhoneNum(userName);
                    hideLoadingDialog();
                    ToastUtil.showToastShort(mContext.getString(R.string.login_success));

                    // MainActivity opens once the permission request completes, whatever its
                    // outcome, because granted is not checked.
                    SzosPermissionHelper.request(this, SzosPermissionHelper.Scene.BLUETOOTH, granted -> {
                        startActivity(new Intent(this, MainActivity.class));
                        finish();
                    });


                } else {
                    hideLoadingDialog();
                    ErrorCodeParser.processAccountError(mContext, mAccountManager, event.getStateCode(), (String) event.getT());
                }
                break;
            }

            // For code 1003 the dialog is hidden and the toast is shown before the JSON is parsed,
            // and the user type is always saved as 1.
            case 1003: {
                if (event.isOk()) {

                    hideLoadingDialog();
                    Toast.makeText(mContext, mContext.getString(R.string.login_success), Toast.LENGTH_SHORT).show();
                    String jsonStr = (String) event.getT();//这个就是我需要的json串

                    Gson gson = new Gson();

                    LoginSucBean loginSucBean = gson.fromJson(jsonStr, LoginSucBean.class);

                    Log.e("LogSus", event.toString());

                    Log.e("loginSucBean", loginSucBean.getPayload().getUserId());

                    LoginSucBean.PayloadBean payloadBean = loginSucBean.getPayload();
                    mAccountManager.saveUserId(payloadBean.getUserId());//登录用户ID
                    mAccountManager.saveNickname(payloadBean.getNickname());//登录用户昵称
                    mAccountManager.savePhoneNum(payloadBean.getUserName());
                    mAccountManager.saveIsAuth(payloadBean.isAuth());
                    mAccountManager.saveAvatar(payloadBean.getAvatar());
                    mAccountManager.saveUserType(1);

                    //判断是否是第一次登录，第一次登录则完善用户信息

                    boolean b = payloadBean.isFirstLogin();
                    Log.e("isfasetLog", b + "");
                    // A first login goes straight to UserInfoActivity and skips the Bluetooth
                    // request; otherwise the permission is requested before MainActivity opens.
                    if (b) {
                        Intent i = new Intent(this, UserInfoActivity.class);
                        startActivity(i);
                        finish();
                    } else {
                        SzosPermissionHelper.request(this, SzosPermissionHelper.Scene.BLUETOOTH, granted -> {
                            startActivity(new Intent(this, MainActivity.class));
                            finish();
                        });
                    }

                } else {
                    hideLoadingDialog();
                    ErrorCodeParser.processAccountError(mContext, mAccountManager, event.getStateCode(), (String) event.getT());
                }
                break;
            }
            // Code 1023 is only logged.
            case 1023: {
                Log.e("QUERU", event.getT().toString());
                break;
            }
            // Code 1028 saves an empty phone number. The loading dialog and success toast wait
            // inside the permission callback, so the dialog stays up until the request completes.
            case 1028: {
                if (event.isOk()) {

                    String jsonStr = (String) event.getT();//这个就是我需要的json串

                    Gson gson = new Gson();

                    LoginSucBean loginSucBean = gson.fromJson(jsonStr, LoginSucBean.class);

                    Log.e("LogSus", event.toString());

                    Log.e("loginSucBean", loginSucBean.getPayload().getUserId());

                    LoginSucBean.PayloadBean payloadBean = loginSucBean.getPayload();
                    mAccountManager.saveUserId(payloadBean.getUserId());//登录用户ID
                    mAccountManager.saveNickname(payloadBean.getNickname());//登录用户昵称
                    mAccountManager.savePhoneNum("");

                    SzosPermissionHelper.request(this, SzosPermissionHelper.Scene.BLUETOOTH, granted -> {
                        startActivity(new Intent(this, MainActivity.class));
                        hideLoadingDialog();
                        ToastUtil.showToastShort(mContext.getString(R.string.login_success));
                        finish();
                    });


                } else {
                    hideLoadingDialog();
                    ErrorCodeParser.processAccountError(mContext, mAccountManager, event.getStateCode(), (String) event.getT());
                }
                break;
            }
            // Unhandled event codes are logged and otherwise ignored.
            default: {
                Log.e(TAG, "unsupport type");
                break;
            }
        }
    }

    /**
     * 0x91 is TYPE_CLASS_TEXT with visible-password variation, and 0x81 is TYPE_CLASS_TEXT with
     * password variation, the same value set in onCreate. Toggling between them switches between
     * showing and masking the text.
     */
    private void showPasswd() {
        if (mPasswdInput.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)) {
            mPasswdInput.setInputType(0x00000091);
            hide_show_iv.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.user_login_eye_open));
        } else {
            mPasswdInput.setInputType(0x00000081);
            hide_show_iv.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.user_login_eye_close));
        }
        // Moves the cursor back to the end of the text after the input type changes.
        mPasswdInput.setSelection(mPasswdInput.getText().length());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a QQAcount receives forwarded activity results; other third-party accounts get
        // nothing here.
        if (mThirdAccount instanceof QQAcount) {
            ((QQAcount) mThirdAccount).onActivityResultData(requestCode, resultCode, data);
        }
    }

    /**
     * Each element of the parsed array is converted with Gson into clazz, so "[]" yields an empty
     * list, while non-array JSON makes getAsJsonArray throw IllegalStateException.
     */
    public static <T> List<T> jsonToList(String jsonArray, Class<T> clazz) {
        JsonArray asJsonArray = new JsonParser().parse(jsonArray).getAsJsonArray();
        List<T> users = new ArrayList<>();
        for (JsonElement jsonElement : asJsonArray) {
            users.add(new Gson().fromJson(jsonElement, clazz));
        }
        return users;
    }

    private boolean checkNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active, which counts as offline.
        NetworkInfo ni = cm.getActiveNetworkInfo();
        return ni != null && ni.isConnected();
    }

}
