package cn.lanbefen.taskcoreplugin.googlebind;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import cn.lanbefen.tasksdk.WebContainerSdk;
import cn.lanbefen.tasksdk.api.SocialAccountBindingResult;
import cn.lanbefen.tasksdk.api.TaskStartAck;
import cn.lanbefen.tasksdk.taskcore.domain.TaskResult;

import com.szos.watch.host.TaskServer;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import static cn.lanbefen.tasksdk.TaskSdkTesting.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Google account binding task: the plug-in's sign-in, then the binding on the task server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GoogleBindTest {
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
    public void signInGoesThroughTheTrampolineAndACancelFailsTheTask() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TaskStartAck ack = call(cb -> WebContainerSdk.INSTANCE.startTask(activity,
                task("{\"taskUniqueId\":\"bind_google\",\"taskType\":\"BIND_SOCIAL_ACCOUNT\",\"name\":\"Bind\"}"), cb));
        assertTrue(ack.getAccepted());
        until(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent trampolineIntent = shadowOf(activity).getNextStartedActivity();
        assertEquals(GoogleSignInTrampolineActivity.class.getName(), trampolineIntent.getComponent().getClassName());

        GoogleSignInTrampolineActivity trampoline =
                Robolectric.buildActivity(GoogleSignInTrampolineActivity.class, trampolineIntent).setup().get();
        ShadowActivity.IntentForResult signIn = shadowOf(trampoline).getNextStartedActivityForResult();
        shadowOf(trampoline).receiveResult(signIn.intent, Activity.RESULT_CANCELED, null);
        until(() -> !taskResults.isEmpty());
        assertEquals("SOCIAL_BIND_CANCELED", ((TaskResult.Failure) taskResults.get(0)).getCode());
        assertTrue(server.user(LOGIN_ID).bindings.isEmpty());
    }

    @Test
    public void signedInAccountIsBoundOnTheServer() throws Exception {
        SocialAccountBindingResult result = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, c) -> WebContainerSdk.INSTANCE.submitGoogleBinding("id-token", "g-1", "a@example.org",
                        "Ann", "Ann", "Lee", null, c));
        assertTrue(result.getSuccess());
        assertEquals("a@example.org", result.getPayload().getEmail());
        assertEquals(java.util.List.of("google"), server.user(LOGIN_ID).bindings);
    }
}
