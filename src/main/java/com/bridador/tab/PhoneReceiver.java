/*
 * Stores the phone's current call state in a static int each time the receiver fires, so other
 * code can poll PhoneReceiver.Phone instead of listening itself.
 */
package com.bridador.tab;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.util.Log;

public class PhoneReceiver extends BroadcastReceiver {
    /**
     * 0 idle, 1 off-hook, 2 ringing. It holds 0 before the first broadcast and keeps its last
     * value for any other state.
     */
    public static int Phone;
    @Override
    public void onReceive(Context context, Intent intent) {
        //获取系统的TelephonyManager引用
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // The state comes from TelephonyManager at delivery time, not from the intent's extras.
        int state = tm.getCallState();
        switch (state) {
            case TelephonyManager.CALL_STATE_IDLE://空闲状态
                Phone = 0;
                Log.d("dddd001","***空闲状态中****");

                break;
            case TelephonyManager.CALL_STATE_OFFHOOK://摘机状态（接通）
                Phone = 1;
                Log.d("dddd001","***振铃中****");
                break;
            case TelephonyManager.CALL_STATE_RINGING://来电振铃
                Phone = 2;
                Log.d("dddd001","***通话中****");
                break;
        }

    }

}
