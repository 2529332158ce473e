/*
 * Shows the about screen: two clickable rows open the sports health notice and legal information
 * screens, and a label shows the app version. It also holds two bottom-dialog builders and a
 * phone-call flow. In that flow, call asks checkReadPermission for CALL_PHONE, a missing
 * permission is requested from the system, and the answer arrives in onRequestPermissionsResult,
 * which either shows a toast or calls call again.
 */
package com.bridador.tab.ui;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bridador.tab.R;
import com.bridador.tab.ui.dialog.BottomDialog;
import com.bridador.tab.util.VersionCodeUtil;

public class AboutActivity extends BaseActivity implements View.OnClickListener{

    @BindView(R.id.movement_healthly_notice)
    RelativeLayout movement_healthly_notice;
    @BindView(R.id.leal_info_rl)
    RelativeLayout leal_info_rl;
    @BindView(R.id.version_code_tx)
    TextView version_code_tx;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        // Binding needs the layout set first; the bound fields stay null until this call.
        ButterKnife.bind(this);
        setTitle(R.string.about);

        movement_healthly_notice.setOnClickListener(this);
        leal_info_rl.setOnClickListener(this);
        // Name and code are joined by the literal build with no spaces, so a name of 1.2 and a
        // code of 5 read 1.2build5.
        version_code_tx.setText(VersionCodeUtil.getVersion(this)+"build"+VersionCodeUtil.getVersionCode(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.movement_healthly_notice:
                Intent intent = new Intent(AboutActivity.this, SportsHealthyNoticeActivity.class);
                startActivity(intent);
                break;
            case R.id.leal_info_rl:
                Intent intent1 = new Intent(AboutActivity.this, LegalInformationActivity.class);
                startActivity(intent1);
                break;
        }
    }

    /**
     * 底部弹出的对话框
     */
    private void showTwoButtonDialog() {
        final BottomDialog dialog = new BottomDialog(this, R.style.MyDialogStyleBottomactivity);
        dialog.show();
        dialog.setDialogOnClickListener(new BottomDialog.dialogButtonClick() {
            @Override
            public void buttonCancelClick() {
            }
        });
    }

    private void showDialog(){   // 自定义dialog设置布局的弹出方式
        final AlertDialog mDialog = new AlertDialog.Builder(this).create();
        // The dialog is shown before its window is customised, because AlertDialog builds its own
        // content on first show and the custom view set afterwards replaces it.
        mDialog.show();
        Window window=mDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.popupAnimation);
        View view = View.inflate(this,R.layout.service_hotline_dialog,null);
        TextView call_btn = (TextView) view.findViewById(R.id.call_btn);
        Button dialog_cancel = (Button)view.findViewById(R.id.dialog_cancel);
        call_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL only opens the dialer with the number filled in, so it needs no
                // CALL_PHONE permission, unlike call.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:5550100"));
                startActivity(intent);
            }
        });
        dialog_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        window.setContentView(view);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setCancelable(true);
    }


    public static final int REQUEST_CALL_PERMISSION = 10111;
    /**
     * Returns true only when the permission is already granted; otherwise it starts the
     * asynchronous system request and returns false, and the answer arrives later in
     * onRequestPermissionsResult under requestCode.
     */
    public boolean checkReadPermission(String Permission,int requestCode){
        boolean flag = true;
        if(ContextCompat.checkSelfPermission(this,Permission)
                != PackageManager.PERMISSION_GRANTED){
            flag = false;
            ActivityCompat.requestPermissions(this,new String[]{ Permission },requestCode);
        }
        return flag;
    }

    /**
     * 请求权限后回调的方法
     * @param requestCode  是我们自己定义的权限请求码
     * @param permissions  是我们请求的权限名称数组
     * @param grantResults 是我们在弹出页面后是否允许权限的标识数组，数组的长度对应的是权限名称数组的长度，数组的数据0表示允许权限，-1表示我们点击了禁止权限
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        switch (requestCode){
            case REQUEST_CALL_PERMISSION:
                // Only the first result is read, as one permission is requested at a time; an
                // empty permissions array takes the else branch, where call checks the permission
                // again and, if needed, requests it again.
                if(permissions.length != 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED){
                    Toast.makeText(this,"请允许拨号权限后再试",Toast.LENGTH_SHORT).show();
                }else{
                    call("tel:5550100");
                }
                break;
        }
    }

    public void call(String pnumber){
        // ACTION_CALL dials at once and needs CALL_PHONE, so the intent starts only when the check
        // passes.
        if(checkReadPermission(Manifest.permission.CALL_PHONE,REQUEST_CALL_PERMISSION)) {
            Intent intent = new Intent(Intent.ACTION_CALL,
                    Uri.parse(pnumber));
            startActivity(intent);
        }
    }
}
