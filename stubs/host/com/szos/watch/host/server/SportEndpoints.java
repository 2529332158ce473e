// Replacement for the app's workout records (port 8100): POST /api/sport/{user}/store takes {"sports": record or
// [records]} as JSON with the X-Y-P-Token header (without it: 401 U1017); /api/sport/{user}/enquiry (form
// enquiryDay=yyyy-MM-dd) answers that day's records and /api/sport/{user}/latest the latest record up to that day,
// both as {"sports":[…]}. Records stay in memory.
package com.szos.watch.host.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class SportEndpoints implements AppServer.Endpoints {
    /** Records stored, by user id, in the order they came. */
    public final Map<String, List<JsonObject>> records = new ConcurrentHashMap<>();

    @Override
    public void register(AppServer server) {
        server.on(AccountEndpoints.PORT, "POST", "/api/sport/{user}/store", call -> {
            if (call.header("X-Y-P-Token") == null) {
                call.error(401, "U1017");
                return;
            }
            JsonElement sports = JsonParser.parseString(call.body()).getAsJsonObject().get("sports");
            JsonArray list = new JsonArray();
            if (sports != null && sports.isJsonArray()) list = sports.getAsJsonArray();
            else if (sports != null && sports.isJsonObject()) list.add(sports);
            for (JsonElement e : list) {
                JsonObject r = e.getAsJsonObject();
                if (!r.has("sportType") || !r.has("recordStartTime") || !r.has("recordEndTime")) {
                    call.error(400, "P1002");
                    return;
                }
            }
            if (list.size() == 0) {
                call.error(400, "P1002");
                return;
            }
            List<JsonObject> mine = records.computeIfAbsent(call.param("user"), k -> new CopyOnWriteArrayList<>());
            for (JsonElement e : list) mine.add(e.getAsJsonObject());
            call.reply(200, "{\"code\":200}");
        });
        server.on(AccountEndpoints.PORT, "POST", "/api/sport/{user}/enquiry", call -> {
            String day = call.form().get("enquiryDay");
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject r : records.getOrDefault(call.param("user"), new ArrayList<>())) {
                if (day != null && day(r).equals(day)) found.add(r);
            }
            call.reply(200, answer(found));
        });
        server.on(AccountEndpoints.PORT, "POST", "/api/sport/{user}/latest", call -> {
            String day = call.form().get("enquiryDay");
            JsonObject latest = null;
            for (JsonObject r : records.getOrDefault(call.param("user"), new ArrayList<>())) {
                if (day != null && day(r).compareTo(day) > 0) continue;
                if (latest == null || end(r).compareTo(end(latest)) >= 0) latest = r;
            }
            List<JsonObject> found = new ArrayList<>();
            if (latest != null) found.add(latest);
            call.reply(200, answer(found));
        });
    }

    /** The yyyy-MM-dd that a record starts on. */
    private static String day(JsonObject r) {
        String start = r.get("recordStartTime").getAsString();
        return start.length() >= 10 ? start.substring(0, 10) : start;
    }

    private static String end(JsonObject r) {
        return r.get("recordEndTime").getAsString();
    }

    private static String answer(List<JsonObject> found) {
        JsonObject answer = new JsonObject();
        JsonArray sports = new JsonArray();
        for (JsonObject r : found) sports.add(r);
        answer.add("sports", sports);
        return answer.toString();
    }
}
