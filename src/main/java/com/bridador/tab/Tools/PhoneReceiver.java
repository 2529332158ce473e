/*
 * Tracks the phone's call state by copying each reported state into the static field phone, which
 * other code can read without holding a reference to the listener.
 */
package com.bridador.tab.Tools;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

public class PhoneReceiver extends PhoneStateListener {
    /**
     * 0 for idle, 1 for off-hook, 2 for ringing; any other reported state leaves the previous
     * value in place.
     */
    public static  int phone ;
    @Override
    public void onCallStateChanged(int state, String incomingNumber) {
        switch (state) {
            case TelephonyManager.CALL_STATE_IDLE:
                phone = 0;
                Log.d("phone001", "***空闲状态中****");
                break;
            case TelephonyManager.CALL_STATE_RINGING:
                phone = 2;
                Log.d("phone001", "***通话中****");
                break;
            case TelephonyManager.CALL_STATE_OFFHOOK:
                phone = 1;
                Log.d("phone001", "***振铃中****");
                break;
        }
    }

}
