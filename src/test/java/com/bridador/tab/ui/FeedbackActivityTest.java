package com.bridador.tab.ui;

import android.app.Application;
import android.widget.EditText;

import com.bridador.tab.R;
import com.jieli.component.utils.ToastUtil;
import com.szos.watch.host.server.AppServer;
import com.szos.watch.host.server.FeedbackEndpoints;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The feedback form is posted to the app server and answered; a too short contact is refused first. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FeedbackActivityTest {
    @Test
    public void formIsPostedAndAnswered() throws Exception {
        ToastUtil.init(RuntimeEnvironment.getApplication());
        try (AppServer server = AppServer.start()) {
            FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
            EditText content = feedback.findViewById(R.id.feedback_content_edit);
            EditText contact = feedback.findViewById(R.id.phone_edit);
            content.setText("The watch loses its link at night");
            contact.setText("138");
            feedback.findViewById(R.id.Submitfeedback_btn).performClick();
            assertEquals("Invalid phone number", ShadowToast.getTextOfLatestToast());

            contact.setText("13800138000");
            feedback.findViewById(R.id.function_suggestion).performClick();
            feedback.findViewById(R.id.Submitfeedback_btn).performClick();
            FeedbackEndpoints received = server.area(FeedbackEndpoints.class);
            for (int i = 0; i < 100 && content.length() > 0; i++) {
                Thread.sleep(50);
                ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            }
            Map<String, String> form = received.received.get(0);
            assertEquals("The watch loses its link at night", form.get("body"));
            assertEquals("0", form.get("type "));
            assertEquals("13800138000", form.get("phone"));
            assertEquals("Thank you for your feedback", ShadowToast.getTextOfLatestToast());
            assertTrue(contact.getText().toString().isEmpty());
        }
    }

    @Test
    public void emailContactIsSent() throws Exception {
        ToastUtil.init(RuntimeEnvironment.getApplication());
        try (AppServer server = AppServer.start()) {
            FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
            EditText content = feedback.findViewById(R.id.feedback_content_edit);
            content.setText("Steps stay at zero");
            feedback.<EditText>findViewById(R.id.phone_edit).setText("li.wei@mail.example");
            feedback.findViewById(R.id.Submitfeedback_btn).performClick();
            for (int i = 0; i < 100 && content.length() > 0; i++) {
                Thread.sleep(50);
                ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            }
            assertEquals("Steps stay at zero", server.area(FeedbackEndpoints.class).received.get(0).get("body"));
        }
    }
}
