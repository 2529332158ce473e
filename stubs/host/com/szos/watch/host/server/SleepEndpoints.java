// Replacement for the app's sleep records (POST form /find/dict/add and /find/dict/cha on port 8100): keeps each
// user's night of sleep per day in memory, the JSON the app sent ("sleep") with the time it was stored.
package com.szos.watch.host.server;

import com.google.gson.JsonObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SleepEndpoints implements AppServer.Endpoints {
    /** Stored sleep, by "user_id|yyyy-MM-dd": {"sleep": json text, "date": ms}. */
    public final Map<String, JsonObject> records = new ConcurrentHashMap<>();

    @Override
    public void register(AppServer server) {
        server.on(AccountEndpoints.PORT, "POST", "/find/dict/add", call -> {
            Map<String, String> form = call.form();
            if (isBlank(form.get("user_id")) || isBlank(form.get("data")) || isBlank(form.get("sleep"))) {
                call.error(400, "P1001");
                return;
            }
            JsonObject record = new JsonObject();
            record.addProperty("sleep", form.get("sleep"));
            record.addProperty("date", System.currentTimeMillis());
            records.put(form.get("user_id") + "|" + form.get("data"), record);
            call.reply(200, "{\"code\":200}");
        });
        server.on(AccountEndpoints.PORT, "POST", "/find/dict/cha", call -> {
            Map<String, String> form = call.form();
            JsonObject answer = new JsonObject();
            answer.addProperty("code", 200);
            answer.add("data", records.get(form.get("user_id") + "|" + form.get("data")));
            call.reply(200, answer.toString());
        });
    }

    private static boolean isBlank(String s) {
        return s == null || s.trim().isEmpty();
    }
}
