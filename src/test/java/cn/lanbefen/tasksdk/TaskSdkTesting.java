package cn.lanbefen.tasksdk;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import org.robolectric.RuntimeEnvironment;

import cn.lanbefen.tasksdk.api.HostTaskHandler;
import cn.lanbefen.tasksdk.api.TaskServiceConfig;
import cn.lanbefen.tasksdk.api.WebContainerConfig;
import cn.lanbefen.tasksdk.api.WebContainerDelegate;
import cn.lanbefen.tasksdk.api.WebPageRequest;
import cn.lanbefen.tasksdk.taskcore.TaskBridgeDtoMapper;
import cn.lanbefen.tasksdk.taskcore.data.TaskDto;
import cn.lanbefen.tasksdk.taskcore.domain.Task;
import cn.lanbefen.tasksdk.taskcore.domain.TaskResult;
import cn.lanbefen.tasksdk.taskcore.engine.TaskRuntimeRecord;
import cn.lanbefen.tasksdk.taskcore.engine.TaskRuntimeStore;
import cn.lanbefen.tasksdk.web.WebContainerActivity;

import com.google.gson.Gson;
import com.szos.watch.host.TaskServer;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import kotlin.Result;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Joins the SDK to the replacement task server the way the host does, and waits for its answers. */
final class TaskSdkTesting {
    static final String LOGIN_ID = "device-uid-1";
    static final Gson GSON = new Gson();

    /** What the host's delegate was told. */
    static final List<String> delegateCalls = Collections.synchronizedList(new ArrayList<>());
    static final List<TaskResult<Task>> taskResults = Collections.synchronizedList(new ArrayList<>());

    private TaskSdkTesting() {
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static TaskServiceConfig config(String baseUrl, String domain) {
        TaskServiceConfig d = new TaskServiceConfig();
        return new TaskServiceConfig(true, true, d.getNetworkConfig(), "task-client", LOGIN_ID, LOGIN_ID,
                "com.szos.watch", domain, null, null, d.getAdditionalCookieUrls(), d.getStoreUrlTemplate(),
                d.getReviewUrlTemplate(), d.getInviteShareTextTemplate(), baseUrl);
    }

    static void init(TaskServer server, HostTaskHandler... handlers) {
        init(config(server.baseUrl, "szos.example"), handlers);
    }

    static void init(TaskServiceConfig config, HostTaskHandler... handlers) {
        for (TaskRuntimeRecord record : TaskRuntimeStore.INSTANCE.snapshot()) {
            TaskRuntimeStore.INSTANCE.remove(record.getTask().getId());
        }
        delegateCalls.clear();
        taskResults.clear();
        WebContainerDelegate delegate = new WebContainerDelegate() {
            @Override
            public void onTaskListSynced(cn.lanbefen.tasksdk.api.TaskCatalog catalog) {
                delegateCalls.add("taskListSynced " + catalog.getTasks().size());
            }

            @Override
            public Object onTaskResult(Task task, TaskResult<Task> result, Continuation<? super Unit> c) {
                taskResults.add(result);
                return Unit.INSTANCE;
            }
        };
        Set<HostTaskHandler> hostHandlers = new HashSet<>(java.util.Arrays.asList(handlers));
        WebContainerSdk.INSTANCE.init(new WebContainerConfig(app(), delegate, null, null, hostHandlers,
                Collections.emptySet(), config));
    }

    /** Runs the main looper until the condition holds (network answers come back on it). */
    static void until(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15_000;
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out");
            looper.idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Calls an SDK method that answers a kotlin Result through a callback and returns its value. */
    @SuppressWarnings("unchecked")
    static <T> T call(Consumer<Function1<Object, Unit>> method) {
        AtomicReference<Object> box = new AtomicReference<>();
        method.accept(result -> {
            box.set(result);
            return Unit.INSTANCE;
        });
        until(() -> box.get() != null);
        Object value = unbox(box.get());
        if (value instanceof Result.Failure) {
            Throwable error = ((Result.Failure) value).exception;
            throw new AssertionError("failed: " + error, error);
        }
        return (T) value;
    }

    /** The error of an SDK call that fails. */
    static Throwable failure(Consumer<Function1<Object, Unit>> method) {
        AtomicReference<Object> box = new AtomicReference<>();
        method.accept(result -> {
            box.set(result);
            return Unit.INSTANCE;
        });
        until(() -> box.get() != null);
        Object value = unbox(box.get());
        if (!(value instanceof Result.Failure)) fail("expected a failure, got " + value);
        return ((Result.Failure) value).exception;
    }

    private static Object unbox(Object result) {
        try {
            Method unbox = Result.class.getMethod("unbox-impl");
            return unbox.invoke(result);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    static Task task(String json) {
        return TaskBridgeDtoMapper.INSTANCE.mapToTask(GSON.fromJson(json, TaskDto.class));
    }

    static ActivityController<WebContainerActivity> openTaskPage(WebPageRequest request) {
        Intent intent = new Intent(app(), WebContainerActivity.class).putExtra(WebContainerActivity.EXTRA_REQUEST, request);
        return Robolectric.buildActivity(WebContainerActivity.class, intent).setup();
    }

    /** Records every script that the SDK hands a WebView while the main looper runs. */
    static final class Scripts {
        final List<String> seen = new ArrayList<>();
        private final ShadowWebView web;
        private String last;

        Scripts(WebView webView) {
            web = shadowOf(webView);
        }

        /** Runs the main looper one task at a time until a script containing the text was seen. */
        String await(String text) {
            long end = System.currentTimeMillis() + 15_000;
            ShadowLooper looper = shadowOf(Looper.getMainLooper());
            while (true) {
                for (String script : seen) {
                    if (script.contains(text)) {
                        seen.remove(script);
                        return script;
                    }
                }
                if (System.currentTimeMillis() > end) fail("no script with " + text + " in " + seen);
                if (!looper.isIdle()) {
                    looper.runOneTask();
                } else {
                    try {
                        Thread.sleep(5);
                    } catch (InterruptedException e) {
                        throw new AssertionError(e);
                    }
                }
                String script = web.getLastEvaluatedJavascript();
                if (script != null && script != last) {
                    last = script;
                    seen.add(script);
                }
            }
        }
    }
}
