// Replacement for the watch-link endpoints of the app's server (port 8100, whichever placeholder host names it):
// the device configuration per watch type (POST find/dict/fasong), the night's sleep upload (POST find/dict/add)
// and the workout upload (POST api/sport/{userId}/store). Keeps the configurations and what it receives in memory.
package com.szos.watch.host.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class WatchLinkEndpoints implements AppServer.Endpoints {
    /** Device configuration by watch type (the first part of the watch's version, e.g. "Z9"). */
    public final Map<String, JsonObject> devices = new ConcurrentHashMap<>();
    /** Sleep uploads, each as its form fields. */
    public final List<Map<String, String>> sleepUploads = new CopyOnWriteArrayList<>();
    /** Workout uploads: the user id, then the JSON body as sent. */
    public final List<String[]> workoutUploads = new CopyOnWriteArrayList<>();

    public WatchLinkEndpoints() {
        JsonObject z9 = new JsonObject();
        z9.addProperty("id", "1");
        z9.addProperty("name", "Z9");
        z9.addProperty("shape", "1");
        z9.addProperty("resolutionRatio", "240*280");
        z9.addProperty("thumbnailUrl", "");
        z9.addProperty("isHaveBind", "1");
        z9.addProperty("musicEx", "0");
        z9.addProperty("dialCount", "14");
        z9.addProperty("contactsNumber", "20");
        devices.put("Z9", z9);
    }

    @Override
    public void register(AppServer server) {
        server.on(8100, "POST", "/find/dict/fasong", call -> {
            Map<String, String> form = call.form();
            if (form.get("name") == null || form.get("time") == null || form.get("lable") == null) {
                call.error(400, "D1001");
                return;
            }
            JsonObject answer = new JsonObject();
            answer.add("data", devices.get(form.get("name")));
            call.reply(200, answer.toString());
        });
        server.on(8100, "POST", "/find/dict/add", call -> {
            Map<String, String> form = call.form();
            if (form.get("user_id") == null || form.get("sleep") == null) {
                call.error(400, "S2001");
                return;
            }
            sleepUploads.add(form);
            call.reply(200, "{\"code\":200}");
        });
        server.on(8100, "POST", "/api/sport/{id}/store", call -> {
            JsonObject body = JsonParser.parseString(call.body()).getAsJsonObject();
            if (!body.has("sports")) {
                call.error(400, "S3001");
                return;
            }
            workoutUploads.add(new String[]{call.param("id"), body.toString()});
            call.reply(200, "{\"code\":200}");
        });
    }
}
