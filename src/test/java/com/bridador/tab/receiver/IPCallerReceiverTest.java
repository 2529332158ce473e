package com.bridador.tab.receiver;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** An outgoing call to a 021 number gets the IP prefix; others are dialled as they are. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class IPCallerReceiverTest {
    private String dial(String number) {
        String[] placed = new String[1];
        RuntimeEnvironment.getApplication().sendOrderedBroadcast(new Intent(Intent.ACTION_NEW_OUTGOING_CALL), null,
                new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        placed[0] = getResultData();
                    }
                }, null, Activity.RESULT_OK, number, null);
        shadowOf(Looper.getMainLooper()).idle();
        return placed[0];
    }

    @Test
    public void shanghaiNumbersGetTheIpPrefix() {
        assertEquals("179510211234567", dial("0211234567"));
        assertEquals("13800138000", dial("13800138000"));
    }

    @Test
    public void aCallCancelledByAnEarlierReceiverStaysCancelled() {
        assertNull(dial(null));
    }
}
