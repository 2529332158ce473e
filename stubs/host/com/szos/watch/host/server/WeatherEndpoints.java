// Replacement for the weather API (POST form http://api.example:8100/api/weather/enquiry): answers for the place
// asked from the server's own climate table (each place gets a fixed base temperature and weather cycle, kept in
// memory), with five days of forecast and one frame per day for the watch (E6 05 day condition low high, Base64).
// The X_Y_PLATFORM_TOKEN header must be a session that the account API handed out.
package com.szos.watch.host.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.format.TextStyle;
import java.util.Base64;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class WeatherEndpoints implements AppServer.Endpoints {
    static final String[] CONDITIONS = {"晴", "多云", "阴", "小雨", "中雨", "小雪"};
    static final String[] WIND = {"North", "Northeast", "East", "Southeast", "South", "Southwest", "West", "Northwest"};

    /** The base temperature of each place asked for so far (country/province/city). */
    public final Map<String, Integer> climate = new ConcurrentHashMap<>();
    /** The forms received, keys as sent. */
    public final List<Map<String, String>> requests = new CopyOnWriteArrayList<>();

    @Override
    public void register(AppServer server) {
        server.on(AccountEndpoints.PORT, "POST", "/api/weather/enquiry", call -> {
            String token = call.header("X_Y_PLATFORM_TOKEN");
            if (token == null || !server.area(AccountEndpoints.class).tokens.containsKey(token)) {
                call.reply(403, "{\"status\":1,\"message\":\"token invalid\"}");
                return;
            }
            Map<String, String> form = call.form();
            String city = form.get("city");
            if (city == null || city.trim().isEmpty()) {
                call.reply(200, "{\"status\":2,\"message\":\"city missing\"}");
                return;
            }
            requests.add(form);
            String place = form.get("country") + "/" + form.get("province") + "/" + city;
            int base = climate.computeIfAbsent(place, p -> 5 + Math.floorMod(p.hashCode(), 25));
            int cycle = Math.floorMod(place.hashCode() / 7, CONDITIONS.length);
            LocalDate today = LocalDate.now();
            JsonArray forecasts = new JsonArray();
            JsonArray frames = new JsonArray();
            for (int day = 0; day < 5; day++) {
                LocalDate date = today.plusDays(day);
                int condition = (cycle + day) % CONDITIONS.length;
                int low = base - 4 + day % 3;
                int high = base + 5 + day % 2;
                JsonObject f = new JsonObject();
                f.addProperty("date", date.toString());
                f.addProperty("week", date.getDayOfWeek().getDisplayName(TextStyle.FULL, Locale.ENGLISH));
                f.addProperty("text_day", CONDITIONS[condition]);
                f.addProperty("low", low);
                f.addProperty("high", high);
                forecasts.add(f);
                byte[] frame = {(byte) 0xE6, 0x05, (byte) day, (byte) condition, (byte) low, (byte) high};
                frames.add(Base64.getEncoder().encodeToString(frame));
            }
            JsonObject now = new JsonObject();
            now.addProperty("text", CONDITIONS[cycle]);
            now.addProperty("temp", base);
            now.addProperty("feels_like", base + 2);
            now.addProperty("wind_class", "3");
            now.addProperty("wind_dir", WIND[Math.floorMod(place.hashCode(), WIND.length)]);
            JsonObject result = new JsonObject();
            result.add("now", now);
            result.add("forecasts", forecasts);
            JsonObject answer = new JsonObject();
            answer.addProperty("status", 0);
            answer.add("result", result);
            answer.add("data", frames);
            call.reply(200, answer.toString());
        });
    }
}
