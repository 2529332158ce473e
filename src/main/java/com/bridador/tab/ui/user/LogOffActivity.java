/*
 * Shows the stored phone number and user id, opens the password-change screen, and logs the
 * account off after a confirmation dialog. onCreate binds views with ButterKnife, reads account
 * data from the AccountManager singleton and wires three click handlers. Confirming in
 * LogOffDialog clears SDK and account state, then restarts at the login screen in a fresh task.
 */
package com.bridador.tab.ui.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bridador.tab.R;
import com.bridador.tab.account.AccountManager;
import com.bridador.tab.model.event.BaseEvent;
import com.bridador.tab.tasksdk.TaskSdkHost;
import com.bridador.tab.ui.dialog.LogOffDialog;

public class LogOffActivity extends BaseActivity {


    /**
     * Despite its name, this TextView is bound to phone_tx and displays the stored phone number.
     */
    @BindView(R.id.phone_tx)
    TextView phone_bakc_btn;
    @BindView(R.id.log_off_btn)
    Button log_off_btn;
    @BindView(R.id.update_password_rl)
    RelativeLayout update_password_rl;
    @BindView(R.id.user_account_name_tx)
    TextView user_account_name_tx;


    /**
     * The user id is read once in onCreate and reused on confirmation as the account passed to
     * logoff.
     */
    String user_name;

    @BindView(R.id.log_off_return_btn)
    ImageButton log_off_return_btn;


    private AccountManager mAccountManager;


    /**
     * 注销账号,需要二次提示
     */


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_management);

        // Binding must follow setContentView because the views are looked up in the inflated
        // layout; the annotated fields are null before this call.
        ButterKnife.bind(this);

        mAccountManager = AccountManager.getInstance(getApplicationContext());
        String phoneNum = mAccountManager.getPhoneNum();
        user_name = AccountManager.getUserId(LogOffActivity.this);
        mAccountManager.getUserType();
        // When no phone number is stored, the view keeps the text from the layout.
        if (!TextUtils.isEmpty(phoneNum)) {
            phone_bakc_btn.setText(phoneNum);
        }
        user_account_name_tx.setText(user_name);

        log_off_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTwoButtonDialog();
            }
        });

        log_off_return_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        update_password_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(LogOffActivity.this,ChangePasswordActivity.class);
                startActivity(i);
            }
        });


    }


    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    @Override
    protected void receiveEvent(BaseEvent event) {
        // Only events with code 1024 are inspected, and nothing on screen or in the account
        // changes in response.
        if (event.getEventCode() == 1024) {
            event.isOk();
        }
        return;
    }

    private void showTwoButtonDialog() {

        // The dialog is shown before its listener is set, which works because its buttons only act
        // once the user presses them.
        final LogOffDialog dialog = new LogOffDialog(this, R.style.dialog);
        dialog.show();

        dialog.setDialogOnClickListener(new LogOffDialog.dialogButtonClick() {
            @Override
            public void buttonOkClick() {

                // SDK state is reset, the account is logged off, and the stored account (user id,
                // token, phone) is cleared, all before going to login, so the new screen starts
                // with no user.
                TaskSdkHost.reset(LogOffActivity.this);
                mAccountManager.logoff(user_name);
                mAccountManager.logout();
                Intent intent = new Intent(LogOffActivity.this, LogingActivity.class);
                // Clearing the task leaves the login screen as the only activity, so Back cannot
                // return to screens of the account that was just logged off.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                dialog.dismiss();
                finish();
                dialog.dismiss();

            }

            @Override
            public void buttonCancelClick() {
                // Cancelling only closes the dialog and leaves the account untouched.
                dialog.dismiss();

            }
        });


    }


}
