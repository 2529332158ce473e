package com.bridador.tab.ui.test;

import android.app.Application;
import android.widget.EditText;

import com.bridador.tab.LinkedWatch;
import com.bridador.tab.R;
import com.szos.watch.host.StandInWatch;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static com.szos.watch.host.StandInWatch.await;
import static org.junit.Assert.assertEquals;

/** A hex frame typed in the raw console reaches the watch, and its answer is shown in hex. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = {StandInWatch.Device.class, StandInWatch.Adapter.class})
public class McdTestActivityTest {
    @Rule
    public final LinkedWatch link = new LinkedWatch();

    @Test
    public void aTypedFrameIsSentAndTheAnswerShown() {
        StandInWatch watch = link.connect();
        McdTestActivity console = Robolectric.setupActivity(McdTestActivity.class);
        EditText read = console.findViewById(R.id.read_edit);
        ((EditText) console.findViewById(R.id.wirte_edit)).setText("CC010808");
        console.findViewById(R.id.send_btn).performClick();
        await(() -> read.getText().length() > 0);
        assertEquals("\n2c0156", read.getText().toString());
        assertEquals(1, watch.received(0xCC).size());
        console.findViewById(R.id.delete_ben).performClick();
        assertEquals("", read.getText().toString());
    }
}
