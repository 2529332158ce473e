// Replacement for the app's config server (POST http://www.cloud-host.example:9966/api/config): hands out the API
// base URL for each api type asked for, how long it may be cached, the WeChat sign-in secret, and the key headers
// the app keeps.
package com.szos.watch.host.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class ConfigEndpoints implements AppServer.Endpoints {
    /** The API base URL that the config answer hands out (a placeholder host, resolved to this machine). */
    public static final String API_URL = "http://www.cloud-host.example:8100";
    public static final String MAX_AGE_SECONDS = "3600";

    /** Config requests answered so far. */
    public final AtomicInteger requests = new AtomicInteger();
    /** The last request's payload, as the app sent it. */
    public volatile JsonObject lastRequest;

    @Override
    public void register(AppServer server) {
        server.on(9966, "POST", "/api/config", call -> {
            JsonObject request = call.payload();
            JsonArray types = request.has("apiTypes") ? request.getAsJsonArray("apiTypes") : new JsonArray();
            List<JsonObject> apis = new ArrayList<>();
            for (JsonElement type : types) {
                if ("I".equals(type.getAsString())) {
                    JsonObject api = new JsonObject();
                    api.addProperty("type", "I");
                    api.addProperty("url", API_URL);
                    api.addProperty("sParameter", "P");
                    api.addProperty("configMaxAccessIntervalAge", MAX_AGE_SECONDS);
                    api.addProperty("wxSecret", "wx-secret");
                    apis.add(api);
                }
            }
            if (apis.isEmpty()) {
                call.error(400, "C1001");
                return;
            }
            lastRequest = request;
            int n = requests.incrementAndGet();
            call.setHeader("X-Y-A-Name", "band");
            call.setHeader("X-Y-P-Key", "A");
            call.setHeader("X-Y-P-Number", String.valueOf(10000000 + n));
            call.setHeader("X-Y-S-Direction", "S");
            JsonObject payload = new JsonObject();
            JsonArray list = new JsonArray();
            apis.forEach(list::add);
            payload.add("apis", list);
            payload.addProperty("timestamp", String.valueOf(System.currentTimeMillis()));
            call.ok(payload);
        });
    }
}
