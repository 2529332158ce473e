// Replacement for the task SDK's server (TaskServiceConfig.userBaseUrl): quick login, app info, the
// member, the task list, task starts, logs and completions, coins, Google binding, settings and the
// dial settings upload, with users, tokens, tasks, task logs and coins held in memory. Every call
// needs the SDK's common params; all but quick login need a live token in Authorization (unknown:
// HTTP 401; expired: business code 20401). /h5/task is the task page that theme.taskUrl names; other /h5/ paths
// are plain pages, and their .png images (the home banner) a plain placeholder image.
package com.szos.watch.host;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class TaskServer implements AutoCloseable {
    private static final Gson GSON = new Gson();
    private static final String[] HEADER_PARAMS = {"platform", "clientId", "domain", "packageName", "device"};
    private static final String[] QUERY_PARAMS = {"platform", "clientId", "domain", "packageName"};
    private static final String[] BODY_PARAMS = {"clientId", "device", "domain", "packageName"};

    /** A task of the catalog; the user's progress is kept per user. */
    public static final class TaskDef {
        public final String id;
        public final String type;
        public final String name;
        public final int reward;
        public final int limit;
        public final JsonObject extra = new JsonObject();
        public String link;
        public String cdKey;

        TaskDef(String id, String type, String name, int reward, int limit, String link) {
            this.id = id;
            this.type = type;
            this.name = name;
            this.reward = reward;
            this.limit = limit;
            this.link = link;
        }
    }

    /** A user, made by the first quick login of a login id. */
    public static final class User {
        public final int id;
        public final String loginId;
        public final String uuid = UUID.randomUUID().toString();
        public int coins;
        public final List<String> bindings = new ArrayList<>();
        public final Map<String, JsonElement> settings = new HashMap<>();
        public JsonArray dialSettings = new JsonArray();
        final Map<String, Integer> completed = new HashMap<>();
        final Map<String, String> status = new HashMap<>();

        User(int id, String loginId) {
            this.id = id;
            this.loginId = loginId;
        }
    }

    /** A task log: one start of a task by a user, completed once. */
    public static final class TaskLog {
        public final int taskNo;
        public final String token = UUID.randomUUID().toString();
        public final User user;
        public final TaskDef task;
        public boolean completed;
        public int duration;

        TaskLog(int taskNo, User user, TaskDef task) {
            this.taskNo = taskNo;
            this.user = user;
            this.task = task;
        }
    }

    private final HttpServer server;
    public final String baseUrl;
    public final List<TaskDef> tasks = new ArrayList<>();
    /** The theme's taskUrl that /v1/app/info gives (null: none). */
    public volatile String taskUrl;
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, User> tokens = new HashMap<>();
    private final Map<String, User> expiredTokens = new HashMap<>();
    private final Map<Integer, TaskLog> logs = new HashMap<>();
    /** Method and path of every request, in order. */
    public final List<String> requests = new ArrayList<>();
    private int nextUserId = 1000;
    private int nextTaskNo = 1;

    public TaskServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
        taskUrl = baseUrl + "/h5/task";
        String h5 = baseUrl + "/h5/";
        TaskDef article = add("article_read", "H5_FOR_ARTICLE", "Read an article", 10, 3, h5 + "article?minDuration=20");
        article.extra.addProperty("uniqueName", "NoTimerH5");
        TaskDef news = add("news_home", "H5_FOR_ARTICLE", "Today's news", 5, 1, h5 + "news");
        news.extra.addProperty("uniqueName", "TaboolaNews");
        news.extra.addProperty("supportHome", "1");
        news.extra.addProperty("image", h5 + "banner.png");
        add("game_play", "H5_FOR_GAME", "Play a game", 20, 1, h5 + "game");
        add("app_activate", "APP_ACTIVATE_CODE", "Activate the app", 30, 1, h5 + "activate");
        add("book_tomorrow", "BOOK_TOMORROW", "Book tomorrow's coins", 50, 1, null);
        add("rate_app", "GIVE_APP_GOOD_REVIEW", "Rate the app", 15, 1, null);
        add("open_push", "SYSTEM_NOTIFICATION", "Turn on notifications", 10, 1, null);
        add("watch_video", "WATCH_A_VIDEO", "Watch a video", 25, 5, null);
        add("bind_google", "BIND_SOCIAL_ACCOUNT", "Bind your Google account", 40, 1, null);
        server.createContext("/", this::handle);
        server.start();
    }

    private TaskDef add(String id, String type, String name, int reward, int limit, String link) {
        TaskDef task = new TaskDef(id, type, name, reward, limit, link);
        tasks.add(task);
        return task;
    }

    @Override
    public void close() {
        server.stop(0);
    }

    public synchronized TaskDef task(String id) {
        for (TaskDef task : tasks) {
            if (task.id.equals(id)) return task;
        }
        return null;
    }

    public synchronized User user(String loginId) {
        return users.get(loginId);
    }

    public synchronized java.util.Collection<User> users() {
        return new ArrayList<>(users.values());
    }

    public synchronized TaskLog log(int taskNo) {
        return logs.get(taskNo);
    }

    public synchronized TaskLog lastLog() {
        return logs.get(nextTaskNo - 1);
    }

    public synchronized int count(String request) {
        int n = 0;
        for (String r : requests) {
            if (r.equals(request)) n++;
        }
        return n;
    }

    /** Every token given so far answers 20401 from now on. */
    public synchronized void expireTokens() {
        expiredTokens.putAll(tokens);
        tokens.clear();
    }

    /** Every token given so far is unknown from now on (HTTP 401). */
    public synchronized void revokeTokens() {
        tokens.clear();
        expiredTokens.clear();
    }

    /** What a task's own site (the game) reports when the user has finished it. */
    public synchronized void finishOnSite(int taskNo, int duration) {
        TaskLog log = logs.get(taskNo);
        complete(log, duration);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();
        requests.add(method + " " + path);
        try {
            if (path.startsWith("/h5/")) {
                page(exchange, path);
                return;
            }
            Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
            String raw = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            JsonObject body = raw.isEmpty() ? new JsonObject() : JsonParser.parseString(raw).getAsJsonObject();
            String missing = missingParam(exchange, method, query, body);
            if (missing != null) {
                reply(exchange, 400, envelope(400, missing + " is required", null));
                return;
            }
            if (path.equals("/passport/quick_login")) {
                reply(exchange, 200, quickLogin(body));
                return;
            }
            String token = exchange.getRequestHeaders().getFirst("Authorization");
            User user = token == null ? null : tokens.get(token);
            if (user == null) {
                if (token != null && expiredTokens.containsKey(token)) {
                    reply(exchange, 200, envelope(20401, "token expired", null));
                } else {
                    reply(exchange, 401, envelope(401, "unauthorized", null));
                }
                return;
            }
            JsonObject answer = route(method + " " + path, user, query, body);
            reply(exchange, answer == null ? 404 : 200, answer == null ? envelope(404, "not found", null) : answer);
        } catch (RuntimeException e) {
            reply(exchange, 500, envelope(500, String.valueOf(e), null));
        }
    }

    private static String missingParam(HttpExchange exchange, String method, Map<String, String> query, JsonObject body) {
        for (String name : HEADER_PARAMS) {
            if (isBlank(exchange.getRequestHeaders().getFirst(name))) return "header " + name;
        }
        String[] names = method.equals("GET") ? QUERY_PARAMS : BODY_PARAMS;
        for (String name : names) {
            String value = method.equals("GET") ? query.get(name)
                    : body.has(name) && !body.get(name).isJsonNull() ? body.get(name).getAsString() : null;
            if (isBlank(value)) return name;
        }
        return null;
    }

    private JsonObject quickLogin(JsonObject body) {
        String loginId = string(body, "loginId");
        if (isBlank(loginId)) return envelope(400, "loginId is required", null);
        User user = users.computeIfAbsent(loginId, id -> new User(nextUserId++, id));
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, user);
        JsonObject data = new JsonObject();
        data.addProperty("quickLoginId", loginId);
        data.addProperty("id", user.id);
        data.addProperty("token", token);
        data.addProperty("uuid", user.uuid);
        data.addProperty("username", "user" + user.id);
        data.addProperty("name", "User " + user.id);
        return envelope(0, "ok", data);
    }

    private JsonObject route(String request, User user, Map<String, String> query, JsonObject body) {
        switch (request) {
            case "GET /v1/app/info": {
                JsonObject theme = new JsonObject();
                if (taskUrl != null) theme.addProperty("taskUrl", taskUrl);
                theme.addProperty("primaryColor", "#FF6D00");
                JsonObject data = new JsonObject();
                data.add("theme", theme);
                return envelope(0, "ok", data);
            }
            case "GET /member/me":
                return envelope(0, "ok", member(user));
            case "GET /v2/task/list": {
                JsonArray list = new JsonArray();
                for (TaskDef task : tasks) list.add(taskDto(user, task));
                return envelope(0, "ok", list);
            }
            case "GET /v2/task/start":
                return start(user, task(query.get("taskUniqueId")));
            case "GET /v2/task/log_status": {
                TaskLog log = logs.get(parseInt(query.get("taskNo")));
                if (log == null || log.user != user) return envelope(404, "task log not found", null);
                JsonObject data = new JsonObject();
                data.addProperty("id", log.taskNo);
                data.addProperty("award", log.task.reward);
                data.addProperty("duration", log.duration);
                data.addProperty("status", log.completed ? "COMPLETED" : "STARTED");
                data.addProperty("taskUniqueId", log.task.id);
                data.addProperty("userId", user.id);
                return envelope(0, "ok", data);
            }
            case "POST /v2/task/complete":
                return completeByUser(user, body);
            case "POST /member/deduct_coins": {
                int value = body.has("value") ? body.get("value").getAsInt() : 0;
                if (value <= 0) return envelope(400, "value must be positive", null);
                if (user.coins < value) return envelope(400, "coins are insufficient", null);
                user.coins -= value;
                return envelope(0, "ok", new com.google.gson.JsonPrimitive("deducted " + value));
            }
            case "POST /user/social/google/binding": {
                JsonObject data = new JsonObject();
                boolean ok = !isBlank(string(body, "idTokenString"));
                if (ok && !user.bindings.contains("google")) user.bindings.add("google");
                data.addProperty("status", ok);
                return envelope(0, "ok", data);
            }
            case "POST /user/setting/save": {
                if (!body.has("settings")) return envelope(400, "settings is required", null);
                for (JsonElement item : body.getAsJsonArray("settings")) {
                    JsonObject setting = item.getAsJsonObject();
                    user.settings.put(string(setting, "uuid"), setting.get("value"));
                }
                return envelope(0, "ok", null);
            }
            case "POST /v1/dial_settings/upload": {
                if (!body.has("settings")) return envelope(400, "settings is required", null);
                user.dialSettings = body.getAsJsonArray("settings");
                return envelope(0, "ok", user.dialSettings);
            }
            default:
                return null;
        }
    }

    private JsonObject start(User user, TaskDef task) {
        if (task == null) return envelope(404, "task not found", null);
        if (done(user, task) >= task.limit) return envelope(400, "task already finished", null);
        TaskLog log = new TaskLog(nextTaskNo++, user, task);
        logs.put(log.taskNo, log);
        user.status.put(task.id, task.type.equals("BOOK_TOMORROW") ? "VERIFYING" : "PROGRESS");
        JsonObject data = new JsonObject();
        data.addProperty("link", task.link);
        data.addProperty("taskNo", log.taskNo);
        data.addProperty("taskType", task.type);
        data.addProperty("taskUniqueId", task.id);
        data.addProperty("token", log.token);
        return envelope(0, "ok", data);
    }

    private JsonObject completeByUser(User user, JsonObject body) {
        TaskLog log = logs.get(body.has("taskNo") ? body.get("taskNo").getAsInt() : -1);
        if (log == null || log.user != user) return envelope(404, "task log not found", null);
        if (body.has("taskSessionId") && !log.token.equals(string(body, "taskSessionId"))) {
            return envelope(400, "taskSessionId does not match", null);
        }
        if (log.task.cdKey != null && !log.task.cdKey.equals(string(body, "cdkey"))) {
            return envelope(400, "cdkey does not match", null);
        }
        int duration = body.has("duration") ? body.get("duration").getAsInt() : 0;
        Integer required = log.task.link == null ? null : minDuration(log.task.link);
        if (required != null && duration < required) return envelope(400, "duration is too short", null);
        if (log.completed) return envelope(400, "task already completed", null);
        complete(log, duration);
        JsonObject data = new JsonObject();
        data.addProperty("award", log.task.reward);
        data.addProperty("coins", user.coins);
        return envelope(0, "ok", data);
    }

    private void complete(TaskLog log, int duration) {
        log.completed = true;
        log.duration = duration;
        log.user.coins += log.task.reward;
        int count = done(log.user, log.task) + 1;
        log.user.completed.put(log.task.id, count);
        log.user.status.put(log.task.id, count >= log.task.limit ? "COMPLETED" : "AVAILABLE");
    }

    private static int done(User user, TaskDef task) {
        return user.completed.getOrDefault(task.id, 0);
    }

    private static Integer minDuration(String link) {
        int at = link.indexOf("minDuration=");
        if (at < 0) return null;
        String rest = link.substring(at + "minDuration=".length()).split("&")[0];
        return parseInt(rest);
    }

    private static JsonObject member(User user) {
        JsonObject data = new JsonObject();
        data.addProperty("userId", String.valueOf(user.id));
        data.addProperty("uuid", user.uuid);
        data.addProperty("name", "User " + user.id);
        data.addProperty("coins", String.valueOf(user.coins));
        data.addProperty("expired", 0);
        data.add("bindings", GSON.toJsonTree(user.bindings));
        return data;
    }

    private static JsonObject taskDto(User user, TaskDef task) {
        JsonObject dto = new JsonObject();
        dto.addProperty("taskUniqueId", task.id);
        dto.addProperty("taskType", task.type);
        dto.addProperty("name", task.name);
        dto.addProperty("description", task.name);
        dto.addProperty("actionText", "Go");
        dto.addProperty("rewardAmount", task.reward);
        dto.addProperty("limitNum", task.limit);
        dto.addProperty("completedNum", done(user, task));
        dto.addProperty("progress", 100.0 * done(user, task) / task.limit);
        dto.addProperty("completionStatus", user.status.getOrDefault(task.id, "NEW"));
        dto.addProperty("sorted", 0);
        if (task.cdKey != null) dto.addProperty("cdKey", task.cdKey);
        dto.add("extra", task.extra);
        return dto;
    }

    private void page(HttpExchange exchange, String path) throws IOException {
        String html = path.equals("/h5/task") ? TASK_PAGE
                : "<!doctype html><html><body><h1>" + path.substring(4) + "</h1></body></html>";
        boolean image = path.endsWith(".png");
        byte[] bytes = image ? placeholderPng() : html.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", image ? "image/png" : "text/html; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The pages' images (the home banner): a plain placeholder, one solid light grey-blue banner. */
    private static byte[] placeholderPng() throws IOException {
        BufferedImage image = new BufferedImage(320, 100, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(0xCFD8DC));
        g.fillRect(0, 0, 320, 100);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static JsonObject envelope(int code, String msg, JsonElement data) {
        JsonObject envelope = new JsonObject();
        envelope.addProperty("code", code);
        envelope.addProperty("msg", msg);
        if (data != null) envelope.add("data", data);
        return envelope;
    }

    private static void reply(HttpExchange exchange, int status, JsonObject json) throws IOException {
        byte[] bytes = json.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, String> parseQuery(String raw) {
        Map<String, String> query = new HashMap<>();
        if (raw == null) return query;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                query.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return query;
    }

    private static String string(JsonObject object, String name) {
        return object.has(name) && !object.get(name).isJsonNull() ? object.get(name).getAsString() : null;
    }

    private static int parseInt(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static boolean isBlank(String value) {
        return value == null || value.trim().isEmpty();
    }

    /** The task centre: lists the tasks and the coins through the SDK's JS bridge and starts tasks. */
    private static final String TASK_PAGE = "<!doctype html><html><head><meta charset=\"utf-8\">"
            + "<meta name=\"viewport\" content=\"width=device-width\"><title>Tasks</title></head><body>"
            + "<h1>Tasks</h1><p id=\"coins\"></p><ul id=\"tasks\"></ul><script>\n"
            + "var calls = {}, seq = 0;\n"
            + "function call(method, data, cb) { var id = 'c' + (++seq); calls[id] = cb;\n"
            + "  LanbeFenWebBridge[method](JSON.stringify({callbackId: id, data: data || {}})); }\n"
            + "window.LanbeFenWebContainer = {\n"
            + "  onNativeCallback: function (r) { var cb = calls[r.callbackId]; delete calls[r.callbackId]; if (cb) cb(r); },\n"
            + "  onNativeEvent: function (e) { if (e.event === 'taskResult' || e.data.action === 'taskListUpdated') load(); }\n"
            + "};\n"
            + "function load() {\n"
            + "  call('getMineInfo', {}, function (r) { document.getElementById('coins').textContent = 'Coins: ' + (r.data ? r.data.coins : '-'); });\n"
            + "  call('getTaskList', {force: false}, function (r) { render(r.data ? r.data.tasks : []); });\n"
            + "}\n"
            + "function render(tasks) { var ul = document.getElementById('tasks'); ul.innerHTML = '';\n"
            + "  tasks.forEach(function (t) { var li = document.createElement('li'), b = document.createElement('button');\n"
            + "    li.textContent = t.name + ' +' + t.rewardAmount + ' (' + t.completedNum + '/' + t.limitNum + ') ';\n"
            + "    b.textContent = t.actionText; b.onclick = function () { call('startTask', t); };\n"
            + "    li.appendChild(b); ul.appendChild(li); }); }\n"
            + "window.onload = load;\n"
            + "</script></body></html>";
}
