/*
 * Shows privacy settings. One switch is stored under "yinsi" as "100" when on and "0" when off,
 * and each change asks BandApplication to resync crash-reporting consent. One row, after
 * confirmation in a dialog, clears the app cache on a background thread while a loading dialog is
 * shown. The ClearCache thread sends CLEAR_TAG_SUCCESS through handler so the dialog is dismissed
 * on the main thread. initView and ClearCache set isClear by whether the cache size string starts
 * with "0".
 */
package com.bridador.tab.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bridador.tab.R;
import com.bridador.tab.Tools.SPUtil;
import com.bridador.tab.application.BandApplication;
import com.bridador.tab.ui.dialog.LoadingDialog;
import com.bridador.tab.util.CaCheUtil;
import com.bridador.tab.view.SwitchView;
import com.bridador.tab.view.TwoButtonDialog;

import java.util.Objects;

public class PrivacyActivity extends AppCompatActivity implements View.OnClickListener{


  /**
   * 清除用户信息按钮
   */
  @BindView(R.id.delete_info_rl)
  RelativeLayout delete_info_rl;
  /**
   * 返回按钮
   */
  @BindView(R.id.privacy_delte_return)
  ImageButton privacy_delte_return;
  /**
   * 清除缓存时的加载框
   */
  private LoadingDialog mLoadingDialog;
  /**
   * 是否有可清除的缓存
   */
  private boolean isClear;
  private final int CLEAR_TAG_SUCCESS = 0;
  /**
   * 隐私开关
   */
  @BindView(R.id.msg_message_push_sw)
  SwitchView msg_message_push_sw;
  /**
   * 初始化
   *
   * @param savedInstanceState
   */
  @SuppressLint("HandlerLeak")
  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.privacy_activity);
    ButterKnife.bind(this);
    delete_info_rl.setOnClickListener(this);
    privacy_delte_return.setOnClickListener(this);
    initView();

    // The switch starts closed unless the stored value is exactly "100". requireNonNull throws if
    // SPUtil returns null.
    if(Objects.requireNonNull(SPUtil.get(this, "yinsi", "0")).toString().equals("100")){
      msg_message_push_sw.setOpened(true);
    }
    // 开关点击
    msg_message_push_sw.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // Stores the state the switch reports at click time, "100" when opened and "0" otherwise,
        // and only then asks the application to resync, so the resync reads the new value.
        if (msg_message_push_sw.isOpened()) {
          Log.i("TAG", "onClick:取消了1 ");
          SPUtil.put(getApplicationContext(), "yinsi", "100");
        } else {
          Log.i("TAG", "onClick:取消了 ");
          SPUtil.put(getApplicationContext(), "yinsi", "0");
        }
        BandApplication application = (BandApplication) getApplication();
        if (null != application) {
          application.syncCrashReportingConsent();
        }

      }

    });
  }
  /**
   * 当按钮被点击的时候执行的方法
   * @param v
   */
  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      // 清除用户信息
      case R.id.delete_info_rl:
        showTwoButtonDialog();
        break;
      //返回按钮
      case R.id.privacy_delte_return:
        finish();
        break;


    }
  }

  private void showTwoButtonDialog() {
    // A new dialog is built on every tap. Only the OK button does anything.
    final TwoButtonDialog mDialog = new TwoButtonDialog(this, R.style.dialog);
    mDialog.show();
    mDialog.setDialogOnClickListener(new TwoButtonDialog.dialogButtonClick() {

      @Override
      public void buttonOkClick() {
        // The loading dialog is shown before the thread starts, so mLoadingDialog is set by the
        // time the success message arrives.
        showLoadingDialog();
        new Thread(new ClearCache()).start();
      }

      @Override
      public void buttonCancelClick() {

      }
    });
  }



  /**
   * Built on the main thread without a Looper argument, so dismissals run on the UI thread.
   */
  private Handler handler = new Handler() {
    @Override
    public void handleMessage(@NonNull Message msg) {
      if (msg.what == CLEAR_TAG_SUCCESS) {
        mLoadingDialog.dismiss();
      }
    }
  };
  // 删除用户缓存
  private class ClearCache implements Runnable {

    @Override
    public void run() {
      try {
        CaCheUtil.getInstance(PrivacyActivity.this).clearAllCache();
        // The pause keeps the loading dialog on screen for at least 1.5 seconds. The size is then
        // read again, both branches send the dismiss message, and only a size starting with "0"
        // resets isClear.
        Thread.sleep(1500);
        if (!CaCheUtil.getInstance(PrivacyActivity.this).getTotalCacheSize()
            .startsWith("0")) {
          handler.sendEmptyMessage(CLEAR_TAG_SUCCESS);
        } else {
          handler.sendEmptyMessage(CLEAR_TAG_SUCCESS);
          isClear = false;
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  public void doCacheClear() {
  }
  public void initView() {
    try {
      String totalCacheSize = CaCheUtil.getInstance(PrivacyActivity.this)
          .getTotalCacheSize();
      Log.e("cache",totalCacheSize);
      // A size string beginning with "0" counts as no cache to clear. Any other leading character
      // sets isClear to true.
      if (!totalCacheSize.startsWith("0")) {
        isClear = true;

      } else {
        isClear = false;
      }

    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * 显示加载框
   */
  private void showLoadingDialog() {
    // Fragments cannot be shown on a destroyed activity, so this returns early.
    if(this.isDestroyed()) {
      return;
    }
    // The dialog is created once and reused, and the isShow check keeps a second copy from being
    // added to the fragment manager.
    if (mLoadingDialog == null) {
      mLoadingDialog = new LoadingDialog(getString(R.string.clear_data));
      mLoadingDialog.setCancelable(false);
      mLoadingDialog.updateTips(getString(R.string.clear_data));
    }
    if (!mLoadingDialog.isShow()) {
      mLoadingDialog.show(getSupportFragmentManager(), "LoadingDialog");
    }
  }
}
