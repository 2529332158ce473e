package com.bridador.tab.tasksdk;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import cn.lanbefen.taskcoreplugin.googlebind.GoogleBindPlugin;
import cn.lanbefen.taskcoreplugin.googlebind.GoogleBindPluginConfig;
import cn.lanbefen.taskcoreplugin.googlebind.GoogleSignInTrampolineActivity;

import com.szos.watch.host.TaskServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static cn.lanbefen.tasksdk.TaskSdkTesting.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The host's Google bind screen runs the binding of its task and tells how it ended. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TaskGoogleBindActivityTest {
    private TaskServer server;

    @Before
    public void setUp() throws Exception {
        server = new TaskServer();
        init(config(server.baseUrl, "szos.example"),
                GoogleBindPlugin.INSTANCE.createBinder(new GoogleBindPluginConfig("web-client.apps.example", false)));
    }

    @After
    public void tearDown() {
        server.close();
    }

    @Test
    public void canceledSignInIsToldAndTheScreenCloses() {
        Intent intent = TaskGoogleBindActivity.Companion.buildIntent(app(),
                task("{\"taskUniqueId\":\"bind_google\",\"taskType\":\"BIND_SOCIAL_ACCOUNT\",\"name\":\"Bind\"}"));
        ActivityController<TaskGoogleBindActivity> bind = Robolectric.buildActivity(TaskGoogleBindActivity.class, intent).setup();
        until(() -> shadowOf(bind.get()).peekNextStartedActivity() != null);
        Intent trampolineIntent = shadowOf(bind.get()).getNextStartedActivity();
        GoogleSignInTrampolineActivity trampoline =
                Robolectric.buildActivity(GoogleSignInTrampolineActivity.class, trampolineIntent).setup().get();
        ShadowActivity.IntentForResult signIn = shadowOf(trampoline).getNextStartedActivityForResult();
        shadowOf(trampoline).receiveResult(signIn.intent, Activity.RESULT_CANCELED, null);

        until(() -> bind.get().isFinishing());
        assertTrue(ShadowToast.showedToast("Binding canceled"));
        assertTrue(server.user(LOGIN_ID).bindings.isEmpty());
    }
}
