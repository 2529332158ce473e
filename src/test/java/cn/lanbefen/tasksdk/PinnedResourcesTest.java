package cn.lanbefen.tasksdk;

import android.app.Application;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The task SDK's committed R keeps its ids: aapt gives the resources exactly those numbers. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PinnedResourcesTest {
    @Test
    public void committedIdsNameTheAppsResources() {
        Application app = RuntimeEnvironment.getApplication();
        ContextThemeWrapper themed = new ContextThemeWrapper(app, com.bridador.tab.R.style.AppTheme);
        View page = LayoutInflater.from(themed).inflate(R.layout.activity_task_web, null);
        assertTrue(page.findViewById(R.id.webView) instanceof WebView);
        assertEquals("task_sdk_error_retry", app.getResources().getResourceEntryName(R.string.task_sdk_error_retry));
        assertEquals(0xFFFFFFFF, app.getColor(R.color.task_sdk_white));
        View dialog = LayoutInflater.from(new ContextThemeWrapper(app, R.style.TaskSdk_WatchFaceTaskDialog_Dark)).inflate(R.layout.dialog_watch_face_task, null);
        assertTrue(dialog.findViewById(R.id.tvTitle) instanceof TextView);
    }
}
