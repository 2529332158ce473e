package cn.lanbefen.tasksdk;

import android.app.Application;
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
        assertTrue(context, context.contains("\"source\":\"gift_tab\"") && context.contains(server.baseUrl));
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

        page.bridge.getUserSession("{\"callbackId\":\"u1\"}");
        assertTrue(page.scripts.await("\"callbackId\":\"u1\"").contains("\"cookieSynced\":true"));

        page.bridge.getTaskStatus("{\"callbackId\":\"t1\",\"data\":{\"taskId\":\"game_play\"}}");
        assertTrue(page.scripts.await("\"callbackId\":\"t1\"").contains("\"code\":-1"));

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
}
