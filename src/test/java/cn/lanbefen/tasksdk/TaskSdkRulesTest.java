package cn.lanbefen.tasksdk;

import android.app.Application;
import android.app.NotificationManager;

import cn.lanbefen.tasksdk.api.TaskUserInfo;
import cn.lanbefen.tasksdk.request.action.BaseResultAction;
import cn.lanbefen.tasksdk.taskcore.BuiltInTaskExecutorsKt;
import cn.lanbefen.tasksdk.taskcore.data.CommonRequestParams;
import cn.lanbefen.tasksdk.taskcore.data.CommonRequestParamsDecorator;
import cn.lanbefen.tasksdk.taskcore.data.TaskApiResponse;
import cn.lanbefen.tasksdk.taskcore.data.TaskDto;
import cn.lanbefen.tasksdk.taskcore.data.TaskMapper;
import cn.lanbefen.tasksdk.taskcore.data.TaskStartDto;
import cn.lanbefen.tasksdk.taskcore.domain.Task;
import cn.lanbefen.tasksdk.taskcore.domain.TaskMatchKt;
import cn.lanbefen.tasksdk.taskcore.domain.TaskQueries;
import cn.lanbefen.tasksdk.taskcore.domain.TaskResult;
import cn.lanbefen.tasksdk.taskcore.engine.TaskRegistry;
import cn.lanbefen.tasksdk.taskcore.impl.ad.H5ArticleTaskSupport;
import cn.lanbefen.tasksdk.taskcore.impl.system.SystemNotificationTaskExecutor;

import com.google.gson.reflect.TypeToken;
import com.szos.watch.host.TaskServer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import kotlin.coroutines.Continuation;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okio.Buffer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static cn.lanbefen.tasksdk.TaskSdkTesting.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rules that the task SDK's jobs rest on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TaskSdkRulesTest {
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

    /** An action whose answer is always the same business code. */
    static final class Answering extends BaseResultAction<String> {
        final int code;
        int attempts;

        Answering(int code) {
            this.code = code;
        }

        @Override
        public String getActionName() {
            return "Answering" + code;
        }

        @Override
        public Object fetch(Continuation<? super TaskApiResponse<String>> c) {
            attempts++;
            return new TaskApiResponse<String>(code, "no", null, null);
        }
    }

    @Test
    public void authFailuresRefreshTheSessionAndRetryUpToTheLimit() {
        TaskUserInfo me = call(cb -> WebContainerSdk.INSTANCE.getMineInfo(false, false, cb));
        assertEquals(1, server.count("POST /passport/quick_login"));

        server.revokeTokens();
        assertEquals(me.getUserId(), ((TaskUserInfo) call(cb -> WebContainerSdk.INSTANCE.getMineInfo(false, false, cb))).getUserId());
        assertEquals(2, server.count("POST /passport/quick_login"));

        server.expireTokens();
        call(cb -> WebContainerSdk.INSTANCE.getMineInfo(false, false, cb));
        assertEquals(3, server.count("POST /passport/quick_login"));

        Answering expired = new Answering(20401);
        assertTrue(failure(cb -> WebContainerSdk.INSTANCE.executeAction(expired, cb)).getMessage().equals("no"));
        assertEquals(3, expired.attempts);
        Answering broken = new Answering(500);
        failure(cb -> WebContainerSdk.INSTANCE.executeAction(broken, cb));
        assertEquals(1, broken.attempts);
    }

    @Test
    public void commonParamsAreRequiredAndKeepTheCallersValues() throws Exception {
        init(config(server.baseUrl, " "));
        Throwable error = failure(cb -> WebContainerSdk.INSTANCE.ensureWebReady(false, cb));
        assertEquals("domain must not blank", error.getMessage());
        assertTrue(server.requests.isEmpty());

        CommonRequestParams params = new CommonRequestParams(Map.of("clientId", "c1"),
                Map.of("clientId", "c1", "lang", "en"), Map.of("clientId", "c1", "lang", "en"));
        CommonRequestParamsDecorator decorator = new CommonRequestParamsDecorator();
        Request get = decorator.decorateRequest(new Request.Builder().url("http://h/x?clientId=mine").build(), params);
        assertEquals("mine", get.url().queryParameter("clientId"));
        assertEquals("en", get.url().queryParameter("lang"));
        assertEquals("c1", get.header("clientId"));
        Request post = decorator.decorateRequest(new Request.Builder().url("http://h/x")
                .post(RequestBody.create("{\"lang\":\"fr\"}", MediaType.get("application/json"))).build(), params);
        Buffer body = new Buffer();
        post.body().writeTo(body);
        assertEquals("{\"lang\":\"fr\",\"clientId\":\"c1\"}", body.readUtf8());
        Request array = decorator.decorateRequest(new Request.Builder().url("http://h/x")
                .post(RequestBody.create("[1]", MediaType.get("application/json"))).build(), params);
        array.body().writeTo(body);
        assertEquals("[1]", body.readUtf8());
    }

    @Test
    public void homeQueryAndDisplayFilterPickTheRightTasks() {
        List<TaskDto> dtos = GSON.fromJson("[{\"taskUniqueId\":\"n1\",\"taskType\":\"H5_FOR_ARTICLE\","
                + "\"extra\":{\"uniqueName\":\"taboolanews\",\"supportHome\":\" TRUE \"}},"
                + "{\"taskUniqueId\":\"n2\",\"taskType\":\"H5_FOR_ARTICLE\",\"extra\":{\"uniqueName\":\"TaboolaNews\",\"supportHome\":\"0\"}},"
                + "{\"taskUniqueId\":\"n3\",\"taskType\":\"h5_for_article\",\"extra\":\"{\\\"uniqueName\\\":\\\"TaboolaNews\\\",\\\"supportHome\\\":\\\"1\\\"}\"},"
                + "{\"taskUniqueId\":\"p1\",\"taskType\":\"SYSTEM_NOTIFICATION\"},"
                + "{\"taskUniqueId\":\"bad\",\"taskType\":\"NOPE\"}]", new TypeToken<List<TaskDto>>() {}.getType());
        List<Task> tasks = new ArrayList<>();
        for (TaskDto dto : dtos.subList(0, 4)) tasks.add(new TaskMapper().mapToDomain(dto));
        assertEquals(List.of("n1", "n3"), TaskMatchKt.matching(tasks, TaskQueries.INSTANCE.getTaboolaNewsHome())
                .stream().map(Task::getId).collect(Collectors.toList()));

        TaskRegistry registry = new TaskRegistry(Set.of(new SystemNotificationTaskExecutor()));
        assertEquals(List.of("n1", "n2", "n3", "bad"), ids(BuiltInTaskExecutorsKt.filterTasksForDisplay(app(), dtos, registry)));
        shadowOf(app().getSystemService(NotificationManager.class)).setNotificationsEnabled(false);
        assertEquals(5, BuiltInTaskExecutorsKt.filterTasksForDisplay(app(), dtos, registry).size());
    }

    private static List<String> ids(List<TaskDto> dtos) {
        return dtos.stream().map(TaskDto::getTaskUniqueId).collect(Collectors.toList());
    }

    @Test
    public void noTimerArticleDurationComesFromTheLink() {
        H5ArticleTaskSupport support = H5ArticleTaskSupport.INSTANCE;
        assertEquals(Integer.valueOf(45), support.parseMinDurationFromLink("https://a.example/x?id=1&minDuration=45"));
        assertNull(support.parseMinDurationFromLink("https://a.example/x?minDuration=0"));
        assertNull(support.parseMinDurationFromLink("https://a.example/x?minDuration=soon"));
        assertEquals(20, support.resolveRequiredDurationSec(GSON.fromJson("{\"link\":\"https://a.example/x\"}", TaskStartDto.class)));
    }

    private TaskResult.Failure failureOf(String taskJson) {
        taskResults.clear();
        call(cb -> WebContainerSdk.INSTANCE.startTask(app(), task(taskJson), cb));
        until(() -> !taskResults.isEmpty());
        return (TaskResult.Failure) taskResults.get(0);
    }

    @Test
    public void executorsFailOnStatesAndLinksTheyCannotUse() {
        TaskResult.Failure state = failureOf("{\"taskUniqueId\":\"book_tomorrow\",\"taskType\":\"BOOK_TOMORROW\",\"completionStatus\":\"COMPLETED\"}");
        assertEquals("unsupported BOOK_TOMORROW state=COMPLETED", state.getMessage());

        server.task("game_play").link = null;
        assertEquals("MISSING_URL", failureOf("{\"taskUniqueId\":\"game_play\",\"taskType\":\"H5_FOR_GAME\"}").getCode());

        server.task("app_activate").link = "market://details?id=org.example";
        assertEquals("INVALID_URL", failureOf("{\"taskUniqueId\":\"app_activate\",\"taskType\":\"APP_ACTIVATE_CODE\"}").getCode());
        assertEquals(0, server.count("POST /v2/task/complete"));
    }
}
