package cn.lanbefen.tasksdk;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import cn.lanbefen.tasksdk.api.BalanceConsumeRequest;
import cn.lanbefen.tasksdk.api.BalanceConsumeResult;
import cn.lanbefen.tasksdk.api.HostTaskHandler;
import cn.lanbefen.tasksdk.api.InsufficientBalanceHandler;
import cn.lanbefen.tasksdk.api.TaskApiCaller;
import cn.lanbefen.tasksdk.api.TaskListSnapshot;
import cn.lanbefen.tasksdk.api.TaskStartAck;
import cn.lanbefen.tasksdk.api.TaskUserInfo;
import cn.lanbefen.tasksdk.common.TaskSdkLogger;
import cn.lanbefen.tasksdk.request.action.TaskSdkApiAction;
import cn.lanbefen.tasksdk.taskcore.data.TaskApiResponse;
import cn.lanbefen.tasksdk.taskcore.data.TaskStartDto;
import cn.lanbefen.tasksdk.taskcore.dialog.WatchFaceTaskDialogTheme;
import cn.lanbefen.tasksdk.taskcore.domain.Task;
import cn.lanbefen.tasksdk.taskcore.domain.TaskQueries;
import cn.lanbefen.tasksdk.taskcore.domain.TaskType;

import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import kotlin.coroutines.Continuation;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;
import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;

import cn.lanbefen.tasksdk.api.WebPageRequest;
import cn.lanbefen.tasksdk.web.WebContainerActivity;
import cn.lanbefen.tasksdk.web.WebContainerJavascriptBridge;
import cn.lanbefen.tasksdk.web.WebContainerFragment;

import com.szos.watch.host.TaskServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import static cn.lanbefen.tasksdk.TaskSdkTesting.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The task SDK's jobs, joined as the host joins them, against the replacement task server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TaskSdkJobsTest {
    private TaskServer server;

    @Before
    public void setUp() throws Exception {
        server = new TaskServer();
        Scripts.debug = server.requests;
        init(server);
    }

    @After
    public void tearDown() {
        server.close();
    }

    private static WebView webView(ActivityController<WebContainerActivity> page) {
        return page.get().findViewById(R.id.webView);
    }

    /** An open task page whose content has loaded, with the page's side of the bridge. */
    private static final class Page {
        final ActivityController<WebContainerActivity> controller;
        final WebView web;
        final Scripts scripts;
        final WebContainerJavascriptBridge bridge;

        Page(WebPageRequest request) {
            controller = openTaskPage(request);
            web = webView(controller);
            until(() -> shadowOf(web).getLastLoadedUrl() != null);
            scripts = new Scripts(web);
            shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
            scripts.await("__WEB_CONTAINER_CONTEXT__");
            bridge = (WebContainerJavascriptBridge) shadowOf(web).getJavascriptInterface("LanbeFenWebBridge");
        }

        Page(TaskServer server) {
            this();
            settle(server);
        }

        Page() {
            this(new WebPageRequest(null, null, "test", null, null, null));
        }

        /** Starts a task as the page does and returns the start acknowledgement sent back. */
        String startTask(String taskJson) {
            bridge.startTask("{\"callbackId\":\"start\",\"data\":" + taskJson + "}");
            return scripts.await("\"callbackId\":\"start\"");
        }

        Intent nextStarted() {
            until(() -> shadowOf(controller.get()).peekNextStartedActivity() != null);
            return shadowOf(controller.get()).getNextStartedActivity();
        }

        void resume() {
            controller.pause().resume();
        }
    }

    @Test
    public void bootstrapLogsInAndLoadsTheTaskPage() {
        ActivityController<WebContainerActivity> page = openTaskPage(new WebPageRequest(null, null, "gift_tab", null, 3, null));
        WebView web = webView(page);
        until(() -> shadowOf(web).getLastLoadedUrl() != null);

        assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl().startsWith(server.taskUrl + "?appId="));
        assertEquals(1, server.count("POST /passport/quick_login"));
        assertEquals(1, server.count("GET /v1/app/info"));
        String cookies = CookieManager.getInstance().getCookie(server.taskUrl);
        assertTrue(cookies, cookies.contains("loginId=" + LOGIN_ID) && cookies.contains("token="));

        Scripts scripts = new Scripts(web);
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        String context = scripts.await("__WEB_CONTAINER_CONTEXT__");
        assertTrue(context, context.contains("\"source\":\"gift_tab\",\"tabId\":3") && context.contains(server.baseUrl));
    }

    @Test
    public void fragmentPageShowsTheErrorPageAndRetries() {
        server.taskUrl = null;
        FragmentActivity host = org.robolectric.Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, WebContainerSdk.INSTANCE.createFragment(new WebPageRequest(null, null, "gift_tab", null, 3, null)))
                .commitNow();
        View errorLayout = host.findViewById(R.id.errorLayout);
        until(() -> errorLayout.getVisibility() == View.VISIBLE);
        assertEquals("task url is missing", ((TextView) host.findViewById(R.id.errorMessage)).getText().toString());

        server.taskUrl = server.baseUrl + "/h5/task";
        host.findViewById(R.id.retryButton).performClick();
        WebView web = host.findViewById(R.id.webView);
        until(() -> shadowOf(web).getLastLoadedUrl() != null);
        assertEquals(View.GONE, errorLayout.getVisibility());
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith(server.taskUrl));
    }

    @Test
    public void pageBridgeAnswersAndEventsReachThePage() {
        WebContainerSdk.INSTANCE.dispatchBizEvent("promoChanged", java.util.Map.of("promo", 1), null, null);
        Page page = new Page();
        page.scripts.await("promoChanged");

        page.bridge.getMineInfo("{\"callbackId\":\"m1\"}");
        assertTrue(page.scripts.await("\"callbackId\":\"m1\"").contains("\"coins\":0"));

        page.bridge.getTaskList("{\"callbackId\":\"l1\",\"data\":{\"force\":true}}");
        String list = page.scripts.await("\"callbackId\":\"l1\"");
        assertTrue(list, list.contains("article_read") && !list.contains("open_push"));

        page.bridge.request("{\"callbackId\":\"r1\",\"data\":{\"method\":\"POST\",\"path\":\"/user/setting/save\","
                + "\"body\":{\"settings\":[{\"uuid\":\"night\",\"value\":1}]}}}");
        page.scripts.await("\"callbackId\":\"r1\"");
        assertEquals(1, server.user(LOGIN_ID).settings.get("night").getAsInt());
        page.bridge.request("{\"callbackId\":\"r2\",\"data\":{\"method\":\"POST\",\"path\":\"/user/setting/save\","
                + "\"body\":{\"settings\":[{\"uuid\":\"a\",\"value\":2}]}}}");
        page.bridge.request("{\"callbackId\":\"r3\",\"data\":{\"method\":\"POST\",\"path\":\"/user/setting/save\","
                + "\"body\":{\"settings\":[{\"uuid\":\"b\",\"value\":3}]}}}");
        page.scripts.await("\"callbackId\":\"r2\"");
        page.scripts.await("\"callbackId\":\"r3\"");
        assertEquals(3, server.user(LOGIN_ID).settings.get("b").getAsInt());

        page.bridge.getUserSession("{\"callbackId\":\"u1\"}");
        assertTrue(page.scripts.await("\"callbackId\":\"u1\"").contains("\"cookieSynced\":true"));

        page.bridge.getTaskStatus("{\"callbackId\":\"t1\",\"data\":{\"taskId\":\"game_play\"}}");
        assertTrue(page.scripts.await("\"callbackId\":\"t1\"").contains("\"code\":-1"));
        page.bridge.getTaskStatus("{\"callbackId\":\"t2\"}");
        assertTrue(page.scripts.await("\"callbackId\":\"t2\"").contains("taskId is required"));

        page.bridge.closePage("{\"callbackId\":\"c1\"}");
        until(() -> page.controller.get().isFinishing());
    }

    @Test
    public void articleTaskIsReportedOnceBrowsedLongEnough() throws Exception {
        server.task("article_read").link = server.baseUrl + "/h5/article?minDuration=1";
        Page page = new Page(server);
        String ack = page.startTask("{\"taskUniqueId\":\"article_read\",\"taskType\":\"H5_FOR_ARTICLE\",\"name\":\"Read\","
                + "\"rewardAmount\":10,\"extra\":{\"uniqueName\":\"NoTimerH5\"}}");
        settle(server);
        assertTrue(ack, ack.contains("\"accepted\":true"));
        Intent browser = page.nextStarted();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertTrue(browser.getDataString().startsWith(server.baseUrl + "/h5/article?minDuration=1&appId="));

        page.resume();
        settle(server);
        assertEquals(0, server.count("POST /v2/task/complete"));

        Thread.sleep(1100);
        page.resume();
        String result = page.scripts.await("\"taskResult\"");
        assertTrue(result, result.contains("\"status\":\"success\"") && result.contains("remote_report_ok"));
        assertEquals(10, server.user(LOGIN_ID).coins);
    }

    @Test
    public void gameTaskCompletesWhenItsSiteReportsIt() {
        Page page = new Page(server);
        page.startTask("{\"taskUniqueId\":\"game_play\",\"taskType\":\"H5_FOR_GAME\",\"name\":\"Play\",\"rewardAmount\":20}");
        assertTrue(page.nextStarted().getDataString().startsWith(server.baseUrl + "/h5/game"));
        page.resume();
        settle(server);
        assertEquals(1, server.count("GET /v2/task/log_status"));
        assertEquals(0, server.user(LOGIN_ID).coins);

        server.finishOnSite(server.lastLog().taskNo, 60);
        page.resume();
        assertTrue(page.scripts.await("\"taskResult\"").contains("remote_status_completed"));
        assertEquals(20, server.user(LOGIN_ID).coins);
    }

    @Test
    public void activationCodeTaskReportsAtOnceWithItsCode() {
        server.task("app_activate").cdKey = "K-7";
        Page page = new Page(server);
        page.startTask("{\"taskUniqueId\":\"app_activate\",\"taskType\":\"APP_ACTIVATE_CODE\",\"name\":\"Activate\","
                + "\"rewardAmount\":30,\"cdKey\":\"K-7\"}");
        assertTrue(page.scripts.await("\"taskResult\"").contains("\"status\":\"success\""));
        assertEquals(30, server.user(LOGIN_ID).coins);
    }

    @Test
    public void bookTomorrowTaskStartsThenClaims() {
        Page page = new Page(server);
        String dto = "{\"taskUniqueId\":\"book_tomorrow\",\"taskType\":\"BOOK_TOMORROW\",\"name\":\"Book\",\"rewardAmount\":50,"
                + "\"completionStatus\":\"%s\"}";
        page.startTask(String.format(dto, "NEW"));
        assertTrue(page.scripts.await("\"taskResult\"").contains("remote_start_ok"));
        settle(server);
        assertEquals(0, server.user(LOGIN_ID).coins);

        page.startTask(String.format(dto, "VERIFYING"));
        assertTrue(page.scripts.await("\"taskResult\"").contains("remote_report_ok"));
        assertEquals(50, server.user(LOGIN_ID).coins);
    }

    @Test
    public void reviewTaskOpensTheReviewPage() {
        Page page = new Page(server);
        Uri review = Uri.parse("https://play.google.com/store/apps/details?id=com.szos.watch&reviewId=0&canUpdate=true");
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "org.example.browser";
        browser.activityInfo.name = "org.example.browser.Main";
        shadowOf(app().getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, review), browser);

        page.startTask("{\"taskUniqueId\":\"rate_app\",\"taskType\":\"GIVE_APP_GOOD_REVIEW\",\"name\":\"Rate\",\"rewardAmount\":15}");
        Intent chooser = page.nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(review, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getData());
        assertTrue(page.scripts.await("\"taskResult\"").contains("step_ok"));
    }

    @Test
    public void notificationTaskAsksThenSavesTheSettingOnResume() {
        ShadowNotificationManager notifications = shadowOf(app().getSystemService(NotificationManager.class));
        notifications.setNotificationsEnabled(false);
        Page page = new Page(server);
        page.startTask("{\"taskUniqueId\":\"open_push\",\"taskType\":\"SYSTEM_NOTIFICATION\",\"name\":\"Push\",\"rewardAmount\":10}");
        settle(server);
        assertEquals(101, shadowOf(page.controller.get()).getLastRequestedPermission().requestCode);
        assertTrue(server.user(LOGIN_ID).settings.isEmpty());

        notifications.setNotificationsEnabled(true);
        page.resume();
        assertTrue(page.scripts.await("\"taskResult\"").contains("user_setting_saved"));
        assertEquals(1, server.user(LOGIN_ID).settings.get("open_push_notification").getAsInt());
    }

    /** The host's handler for reward videos: it keeps the start, the host shows the video. */
    static final class VideoHandler implements HostTaskHandler {
        TaskStartDto start;

        @Override
        public TaskType getTaskType() {
            return TaskType.WATCH_A_VIDEO;
        }

        @Override
        public Object startTask(Context context, Task task, TaskStartDto start, Continuation<? super TaskStartAck> c) {
            this.start = start;
            return new TaskStartAck(true, null, null, "started", null, Collections.emptyMap());
        }
    }

    @Test
    public void hostTaskIsStartedThenReportedByTheHost() {
        VideoHandler handler = new VideoHandler();
        init(server, handler);
        Page page = new Page(server);
        String video = "{\"taskUniqueId\":\"watch_video\",\"taskType\":\"WATCH_A_VIDEO\",\"name\":\"Video\",\"rewardAmount\":25}";
        String ack = page.startTask(video);
        assertTrue(ack, ack.contains("\"acceptedBy\":\"host\"") && ack.contains("host_exec_"));
        assertEquals(server.lastLog().taskNo, handler.start.getTaskNo());

        call(cb -> WebContainerSdk.INSTANCE.reportTaskComplete(task(video), false, cb));
        assertTrue(page.scripts.await("\"taskResult\"").contains("\"status\":\"success\""));
        assertEquals(25, server.user(LOGIN_ID).coins);

        String other = page.startTask("{\"taskUniqueId\":\"x\",\"taskType\":\"INSTALL_APP\",\"name\":\"Install\"}");
        assertTrue(other, other.contains("\"status\":\"not_supported\""));
    }

    @Test
    public void taskListRefreshTellsTheHost() {
        TaskListSnapshot snapshot = call(cb -> WebContainerSdk.INSTANCE.refreshTaskList(true, cb));
        assertEquals(8, snapshot.getTasks().size());
        assertTrue(delegateCalls.toString(), delegateCalls.contains("taskListSynced 9"));
        assertEquals("news_home", WebContainerSdk.INSTANCE.firstTask(TaskQueries.INSTANCE.getTaboolaNewsHome()).getId());
        settle(server);
        assertEquals(1, server.count("GET /member/me"));
    }

    @Test
    public void consumeWithBalanceShowsTheDialogOrDeducts() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        List<String> handled = new ArrayList<>();
        InsufficientBalanceHandler handler = new InsufficientBalanceHandler() {
            @Override
            public void onPrimaryAction(BalanceConsumeRequest request, TaskUserInfo userInfo) {
                handled.add("tasks " + userInfo.getCoins());
            }
        };
        BalanceConsumeRequest request = new BalanceConsumeRequest(10, "表盘购买", "Ocean", 7,
                WatchFaceTaskDialogTheme.TEAL, true, true, handler);
        BalanceConsumeResult result = call(cb -> WebContainerSdk.INSTANCE.consumeWithBalance(activity, request, cb));
        assertEquals(BalanceConsumeResult.STATUS_INSUFFICIENT_DIALOG_SHOWN, result.getStatus());
        until(() -> activity.getSupportFragmentManager().findFragmentByTag("WatchFaceTaskDialog") != null);
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("WatchFaceTaskDialog");
        until(() -> dialog.getDialog() != null && dialog.getDialog().isShowing());
        dialog.getDialog().findViewById(R.id.btnPrimary).performClick();
        assertEquals(List.of("tasks 0"), handled);

        server.user(LOGIN_ID).coins = 50;
        result = call(cb -> WebContainerSdk.INSTANCE.consumeWithBalance(activity, request, cb));
        assertEquals(BalanceConsumeResult.STATUS_DEDUCTED, result.getStatus());
        assertEquals(40, result.getBalanceAfterConsume());
        assertEquals(40, server.user(LOGIN_ID).coins);
    }

    /** A generic API action of the host's kind: the dial settings upload. */
    static final class DialUpload extends TaskSdkApiAction<JsonElement> {
        @Override
        public String getActionName() {
            return "DialUpload";
        }

        @Override
        public Object fetch(TaskApiCaller caller, Continuation<? super TaskApiResponse<JsonElement>> c) {
            Map<String, Object> body = Map.of("packageName", "com.szos.watch",
                    "settings", List.of(Map.of("dialId", 7, "name", "Ocean")));
            return caller.post("/v1/dial_settings/upload", body, JsonElement.class, c);
        }
    }

    @Test
    public void executeActionRunsAGenericApiAction() {
        JsonElement answer = call(cb -> WebContainerSdk.INSTANCE.executeAction(new DialUpload(), cb));
        assertEquals(7, answer.getAsJsonArray().get(0).getAsJsonObject().get("dialId").getAsInt());
        assertEquals(1, server.user(LOGIN_ID).dialSettings.size());
    }

    @Test
    public void debugLogPanelShowsAndExportsLogsAndTheTaskUrlCanBeOverridden() {
        WebContainerSdk.setDebugLogPanelEnabled(app(), true);
        WebContainerSdk.setDebugTaskUrlOverride(app(), server.baseUrl + "/h5/task-beta");
        init(server);
        Page page = new Page();
        assertTrue(shadowOf(page.web).getLastLoadedUrl().startsWith(server.baseUrl + "/h5/task-beta?"));
        View toggle = find(page.controller.get().findViewById(R.id.taskWebRoot), "Logs");
        assertEquals(View.VISIBLE, page.controller.get().findViewById(R.id.debugLogPanelSwitch).getVisibility());

        TaskSdkLogger.INSTANCE.d("PanelTest", "hello panel");
        until(() -> find(page.controller.get().findViewById(R.id.taskWebRoot), "hello panel") != null);
        toggle.performClick();
        find(page.controller.get().findViewById(R.id.taskWebRoot), "Export").performClick();
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("Logs exported"));
        assertEquals(1, app().getExternalFilesDir("task_sdk_logs").list().length);
    }

    /** The view below root whose text contains the given text. */
    private static View find(View root, String text) {
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(text)) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
