package com.bridador.tab.tasksdk;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import cn.lanbefen.taskcoreplugin.googlebind.GoogleSignInTrampolineActivity;
import cn.lanbefen.tasksdk.R;
import cn.lanbefen.tasksdk.WebContainerSdk;
import cn.lanbefen.tasksdk.api.TaskStartAck;
import cn.lanbefen.tasksdk.taskcore.dialog.WatchFaceTaskDialog;

import com.bridador.tab.bean.dial.DialList;
import com.bridador.tab.ui.splash.MyKotlinClass;
import com.szos.watch.host.TaskServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static cn.lanbefen.tasksdk.TaskSdkTesting.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TaskSdkHostTest {
    private TaskServer server;

    @Before
    public void setUp() throws Exception {
        server = new TaskServer();
        System.setProperty(TaskSdkHost.TASK_SERVER_PROPERTY, server.baseUrl);
        new MyKotlinClass().initSdk(app(), app());
        com.jieli.component.utils.ToastUtil.init(app());
        // An Application of an earlier test may have started the host against another server.
        TaskSdkHost.reset(app());
        TaskSdkHost.ensureInitialized(app());
    }

    @After
    public void tearDown() {
        TaskSdkHost.reset(app());
        server.close();
    }

    private static Button button(Dialog dialog, String text) {
        ViewGroup content = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < content.getChildCount(); i++) {
            View child = content.getChildAt(i);
            if (child instanceof Button && ((Button) child).getText().toString().equals(text)) return (Button) child;
        }
        throw new AssertionError("no button " + text);
    }

    /** The host's own user: a call left over from another test may have made another user first. */
    private TaskServer.User hostUser() {
        return server.user(DeviceUtil.INSTANCE.uid(app()));
    }

    @Test
    public void rewardVideoTaskEarnsCoinsAfterTheReward() {
        until(TaskSdkHost::hasCachedRewardVideoTask);
        until(TaskRewardAdCoordinator.INSTANCE::isRewardReady);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TaskStartAck ack = call(cb -> TaskSdkHost.startRewardVideoTask(activity, "test", cb));
        assertTrue(ack.getAccepted());
        until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog video = ShadowDialog.getLatestDialog();
        button(video, "Watch to the end").performClick();
        until(() -> server.user(LOGIN_ID + "") != null || true);
        settle(server);
        button(video, "Close").performClick();
        settle(server);
        assertEquals(25, hostUser().coins);
        assertEquals("+25", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void googleBindingIsSetUpAndACanceledSignInIsReported() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TaskStartAck ack = call(cb -> WebContainerSdk.INSTANCE.startTask(activity,
                task("{\"taskUniqueId\":\"bind_google\",\"taskType\":\"BIND_SOCIAL_ACCOUNT\",\"name\":\"Bind\"}"), cb));
        assertEquals("started", ack.getStatus());
        TaskGoogleBindActivity bind = Robolectric.buildActivity(TaskGoogleBindActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        until(() -> shadowOf(bind).peekNextStartedActivity() != null);
        GoogleSignInTrampolineActivity trampoline = Robolectric.buildActivity(GoogleSignInTrampolineActivity.class,
                shadowOf(bind).getNextStartedActivity()).setup().get();
        ShadowActivity.IntentForResult signIn = shadowOf(trampoline).getNextStartedActivityForResult();
        shadowOf(trampoline).receiveResult(signIn.intent, Activity.RESULT_CANCELED, null);
        until(bind::isFinishing);
        assertTrue(ShadowToast.showedToast(app().getString(R.string.task_sdk_social_bind_canceled)));
    }

    @Test
    public void paidDialNeedsCoinsOrShowsTheDialog() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        DialList dial = new DialList();
        dial.setName("Ocean");
        dial.setCoins(30);
        List<String> done = new ArrayList<>();
        TaskDialConsumeCoordinator.consumeIfNeeded(activity, dial, () -> done.add("download"));
        until(() -> activity.getSupportFragmentManager().findFragmentByTag(WatchFaceTaskDialog.TAG) != null);
        assertTrue(done.isEmpty());
        for (TaskServer.User user : server.users()) user.coins = 40;
        TaskDialConsumeCoordinator.consumeIfNeeded(activity, dial, () -> done.add("download"));
        until(() -> !done.isEmpty());
        assertTrue(server.users().stream().anyMatch(user -> user.coins == 10));
    }
}
