package com.bridador.tab.tasksdk;

import android.app.Application;

import com.bridador.tab.bean.dial.DialList;
import com.szos.watch.host.TaskServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static cn.lanbefen.tasksdk.TaskSdkTesting.*;
import static org.junit.Assert.assertEquals;

/** The dial market list goes to the task server, and the market shows the server's copy. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TaskDialSettingsSyncTest {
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

    @Test
    public void marketListIsUploadedOnceAndTheServersCopyComesBack() {
        DialList dial = new DialList();
        dial.setId("D-17");
        dial.setName("Ocean");
        List<List<DialList>> answers = new ArrayList<>();
        TaskDialSettingsSync.MarketUploadCallback callback = new TaskDialSettingsSync.MarketUploadCallback() {
            @Override
            public void onSuccess(List<? extends DialList> replacedList) {
                answers.add(new ArrayList<>(replacedList));
            }

            @Override
            public void onFailure(String message) {
                throw new AssertionError(message);
            }
        };
        TaskDialSettingsSync.syncDialMarketList(app(), "market", List.of(dial), "{}", callback);
        until(() -> answers.size() == 1);
        assertEquals("D-17", answers.get(0).get(0).getId());
        assertEquals("Ocean", server.user(LOGIN_ID).dialSettings.get(0).getAsJsonObject().get("name").getAsString());

        TaskDialSettingsSync.syncDialMarketList(app(), "market", List.of(dial), "{}", callback);
        until(() -> answers.size() == 2);
        assertEquals(1, server.count("POST /v1/dial_settings/upload"));
    }
}
