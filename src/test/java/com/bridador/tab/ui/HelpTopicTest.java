package com.bridador.tab.ui;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.bridador.tab.R;
import com.bridador.tab.ui.help.HelpBluetoothCall;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** From the help menu, a topic opens titled, with its text. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HelpTopicTest {
    @Test
    public void menuOpensTopicWithItsTitleAndText() {
        HelpActivity menu = Robolectric.buildActivity(HelpActivity.class).setup().get();
        menu.findViewById(R.id.ble_call_rdbtn).performClick();
        Intent started = shadowOf(menu).getNextStartedActivity();
        assertEquals(HelpBluetoothCall.class.getName(), started.getComponent().getClassName());

        HelpBluetoothCall topic = Robolectric.buildActivity(HelpBluetoothCall.class, started).setup().get();
        assertEquals(topic.getString(R.string.help_bluetooth_call), topic.getTitle().toString());
        assertEquals(topic.getString(R.string.help_bluetooth_call_text),
                ((TextView) topic.findViewById(R.id.help_topic_text)).getText().toString());
    }
}
