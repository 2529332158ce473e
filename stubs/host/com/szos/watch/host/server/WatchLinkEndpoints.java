// Replacement for the watch-link endpoints of the app's server (port 8100, whichever placeholder host names it):
// the device configuration per watch type (POST find/dict/fasong), kept in memory. The night's sleep upload
// (find/dict/add) and the workout upload (api/sport/{userId}/store) are SleepEndpoints' and SportEndpoints'.
package com.szos.watch.host.server;

import com.google.gson.JsonObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class WatchLinkEndpoints implements AppServer.Endpoints {
    /** Device configuration by watch type (the first part of the watch's version, e.g. "Z9"). */
    public final Map<String, JsonObject> devices = new ConcurrentHashMap<>();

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
        server.on(AccountEndpoints.PORT, "POST", "/find/dict/fasong", call -> {
            Map<String, String> form = call.form();
            if (form.get("name") == null || form.get("time") == null || form.get("lable") == null) {
                call.error(400, "D1001");
                return;
            }
            JsonObject answer = new JsonObject();
            answer.add("data", devices.get(form.get("name")));
            call.reply(200, answer.toString());
        });
    }
}
