/*
 * Provides a test screen that sends typed hex bytes to a device over SPP (Bluetooth serial) and
 * shows hex text of data received back. onCreate binds the views, wires the three buttons to
 * onClick and registers a receive callback with the SPP manager; onDestroy unregisters it.
 * Received data is appended to the read box only when it arrives on the custom SPP UUID.
 */
package com.bridador.tab.ui.test;

import android.bluetooth.BluetoothDevice;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.clj.fastble.utils.HexUtil;
import com.bridador.tab.R;
import com.bridador.tab.bluetotohspp.library.SppManager;
import com.bridador.tab.bluetotohspp.library.interfaces.SppEventCallback;
import com.bridador.tab.ui.BaseActivity;

import java.util.UUID;

/**
 * Desc：蓝牙测试界面
 */

public class McdTestActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.wirte_edit)
    EditText wirte_edit;
    @BindView(R.id.read_edit)
    EditText read_edit;
    @BindView(R.id.send_btn)
    Button send_btn;
    @BindView(R.id.cler_btn)
    Button cler_btn;
    @BindView(R.id.delete_ben)
    Button delete_ben;

    /**
     * Callbacks are registered on this manager instance in onCreate and removed from it in
     * onDestroy, so both calls must use the same object.
     */
    SppManager sppManager = SppManager.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mcdtext);
        ButterKnife.bind(this);
        send_btn.setOnClickListener(this);
        delete_ben.setOnClickListener(this);
        cler_btn.setOnClickListener(this);
        // Registration comes after ButterKnife.bind because the callback writes into read_edit,
        // which is null until binding.
        sppManager.registerSppEventCallback(sppEventCallback);

    }

    private SppEventCallback sppEventCallback = new SppEventCallback() {
        @Override
        public void onReceiveSppData(BluetoothDevice device, UUID uuid, byte[] sppData) {
            super.onReceiveSppData(device, uuid, sppData);
            // Data arriving on any other UUID is ignored.
            if (uuid.equals(SppManager.UUID_CUSTOM_SPP)) {  //SPP 接收到数据
                // Each packet goes on a new line after the existing text, so the box grows until
                // the delete button clears it.
                read_edit.setText(read_edit.getText().toString() + "\n" + HexUtil.formatHexString(sppData));
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.send_btn:
                String s = wirte_edit.getText().toString();
                // The typed text is parsed as hex, so "0A1B" is sent as the two bytes 0x0A and
                // 0x1B.
                sppManager.sendCustomDataToDevice(HexUtil.hexStringToBytes(s));
                break;
            case R.id.delete_ben:
                read_edit.setText("");
                break;
            case R.id.cler_btn:
                wirte_edit.setText("");
                break;
        }

    }

    /**
     * 字符串转换为16进制字符串
     *
     */
    public static String str2HexStr(String str) {

        // Each byte becomes two hex digits plus a space; with ASCII text "AB" the bytes 0x41 and
        // 0x42 give "41 42".
        char[] chars = "0123456789ABCDEF".toCharArray();
        StringBuilder sb = new StringBuilder("");
        byte[] bs = str.getBytes();
        int bit;

        for (int i = 0; i < bs.length; i++) {
            // Masking before the shift keeps only bits 4 to 7, so a negative byte still yields an
            // index from 0 to 15.
            bit = (bs[i] & 0x0f0) >> 4;
            sb.append(chars[bit]);
            bit = bs[i] & 0x0f;
            sb.append(chars[bit]);
            sb.append(' ');
        }
        // trim drops the trailing space after the last byte.
        return sb.toString().trim();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        sppManager.unregisterSppEventCallback(sppEventCallback);
    }

}
