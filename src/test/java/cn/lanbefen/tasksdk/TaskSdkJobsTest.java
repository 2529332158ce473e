package cn.lanbefen.tasksdk;

import android.app.Application;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;

import cn.lanbefen.tasksdk.api.WebPageRequest;
import cn.lanbefen.tasksdk.web.WebContainerActivity;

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
        init(server);
    }

    @After
    public void tearDown() {
        server.close();
    }

    private static WebView webView(ActivityController<WebContainerActivity> page) {
        return page.get().findViewById(R.id.webView);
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
}
