package cn.lanbefen.tasksdk;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import org.robolectric.RuntimeEnvironment;

import cn.lanbefen.tasksdk.api.HostTaskHandler;
import cn.lanbefen.tasksdk.api.SocialAccountBinder;
import cn.lanbefen.tasksdk.api.TaskServiceConfig;
import cn.lanbefen.tasksdk.api.WebContainerConfig;
import cn.lanbefen.tasksdk.api.WebContainerDelegate;
import cn.lanbefen.tasksdk.api.WebPageRequest;
import cn.lanbefen.tasksdk.request.engine.RequestManager;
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
public final class TaskSdkTesting {
    public static final String LOGIN_ID = "device-uid-1";
    public static final Gson GSON = new Gson();

    /** What the host's delegate was told. */
    public static final List<String> delegateCalls = Collections.synchronizedList(new ArrayList<>());
    public static final List<TaskResult<Task>> taskResults = Collections.synchronizedList(new ArrayList<>());

    private TaskSdkTesting() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    public static TaskServiceConfig config(String baseUrl, String domain) {
        TaskServiceConfig d = new TaskServiceConfig();
        return new TaskServiceConfig(true, true, d.getNetworkConfig(), "task-client", LOGIN_ID, LOGIN_ID,
                "com.szos.watch", domain, null, null, d.getAdditionalCookieUrls(), d.getStoreUrlTemplate(),
                d.getReviewUrlTemplate(), d.getInviteShareTextTemplate(), baseUrl);
    }

    public static void init(TaskServer server, HostTaskHandler... handlers) {
        init(config(server.baseUrl, "szos.example"), handlers);
    }

    public static void init(TaskServiceConfig config, HostTaskHandler... handlers) {
        init(config, null, handlers);
    }

    public static void init(TaskServiceConfig config, SocialAccountBinder binder, HostTaskHandler... handlers) {
        for (TaskRuntimeRecord record : TaskRuntimeStore.INSTANCE.snapshot()) {
            TaskRuntimeStore.INSTANCE.remove(record.getTask().getId());
        }
        delegateCalls.clear();
        taskResults.clear();
        // Robolectric drops the main looper's tasks between tests, so a request whose answer was
        // still queued there would stay "in flight" for the next test: forget those.
        try {
            java.lang.reflect.Field ongoing = RequestManager.class.getDeclaredField("ongoingRequests");
            ongoing.setAccessible(true);
            ((java.util.Map<?, ?>) ongoing.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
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
        WebContainerSdk.INSTANCE.init(new WebContainerConfig(app(), delegate, null, binder, hostHandlers,
                Collections.emptySet(), config));
    }

    /** Runs the main looper until the condition holds (network answers come back on it). */
    public static void until(BooleanSupplier condition) {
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

    /** Runs the main looper until the server has had no new request for a while. */
    public static void settle(TaskServer server) {
        int quiet = 0;
        int seen = -1;
        while (quiet < 4) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            int now = server.requests.size();
            quiet = now == seen && shadowOf(Looper.getMainLooper()).isIdle() ? quiet + 1 : 0;
            seen = now;
        }
    }

    /** Calls an SDK method that answers a kotlin Result through a callback and returns its value. */
    @SuppressWarnings("unchecked")
    public static <T> T call(Consumer<Function1<Object, Unit>> method) {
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
    public static Throwable failure(Consumer<Function1<Object, Unit>> method) {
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

    public static Task task(String json) {
        return TaskBridgeDtoMapper.INSTANCE.mapToTask(GSON.fromJson(json, TaskDto.class));
    }

    public static ActivityController<WebContainerActivity> openTaskPage(WebPageRequest request) {
        Intent intent = new Intent(app(), WebContainerActivity.class).putExtra(WebContainerActivity.EXTRA_REQUEST, request);
        return Robolectric.buildActivity(WebContainerActivity.class, intent).setup();
    }

    /** Records every script that the SDK hands a WebView while the main looper runs. */
    public static final class Scripts {
        final List<String> seen = new ArrayList<>();
        private final ShadowWebView web;
        private String last;
        static Object debug;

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
                if (System.currentTimeMillis() > end) fail("no script with " + text + " in " + seen + " " + debug);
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
