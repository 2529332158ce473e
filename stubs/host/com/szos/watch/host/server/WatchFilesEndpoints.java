// Replacement for the app's watch-face, song and firmware servers under the discovered API base URL:
// POST /users/{id}/dials (the dial market's list), /users/{id}/songs (the cloud song list) and
// /users/{id}/firmwareUpgradeEnquiry (the newest firmware for a watch type), plus GET /files/{kind}/{name},
// which serves the dial, song and firmware files that those lists point at. Lists and files are kept in
// memory; the tests and the start put them here.
package com.szos.watch.host.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class WatchFilesEndpoints implements AppServer.Endpoints {
    /** Where the files that the lists name are served (the API base URL, resolved to this machine). */
    public static final String FILES_URL = ConfigEndpoints.API_URL + "/files/";

    /** Dials of the market: each a DialList as JSON; the list answers those of the asked device type. */
    public final List<JsonObject> dials = new CopyOnWriteArrayList<>();
    /** Cloud songs: each a SongList as JSON (name, artistName, beUrl, webUrl …). */
    public final List<JsonObject> songs = new CopyOnWriteArrayList<>();
    /** Newest firmware per device type: version, upgradeUrl, description (the file's MD5). */
    public final Map<String, JsonObject> firmware = new ConcurrentHashMap<>();
    /** Files by "kind/name". */
    public final Map<String, byte[]> files = new ConcurrentHashMap<>();
    /** The last request bodies (inner payload), by path kind. */
    public final Map<String, JsonObject> lastRequest = new ConcurrentHashMap<>();

    /** Puts a file on the server and gives its URL. */
    public String putFile(String kind, String name, byte[] data) {
        files.put(kind + "/" + name, data);
        return FILES_URL + kind + "/" + name;
    }

    /** Adds a dial of a watch type whose file is served under its name (the name it gets on the watch). */
    public JsonObject addDial(String deviceType, String fileName, byte[] data, int coins) {
        JsonObject dial = new JsonObject();
        dial.addProperty("id", String.valueOf(dials.size() + 1));
        dial.addProperty("dialId", String.valueOf(dials.size() + 1));
        dial.addProperty("name", fileName);
        dial.addProperty("deviceType", deviceType);
        dial.addProperty("thumbnailUrl", putFile("thumb", fileName + ".png", new byte[0]));
        dial.addProperty("fileUrl", putFile("dial", fileName, data));
        dial.addProperty("fileSize", data.length);
        dial.addProperty("fileUnit", "B");
        dial.addProperty("coins", coins);
        dial.addProperty("isCharge", coins > 0 ? 1 : 0);
        dials.add(dial);
        return dial;
    }

    public JsonObject addSong(String name, String artist, byte[] data) {
        JsonObject song = new JsonObject();
        song.addProperty("id", String.valueOf(songs.size() + 1));
        song.addProperty("songId", String.valueOf(songs.size() + 1));
        song.addProperty("name", name);
        song.addProperty("artistName", artist);
        String url = putFile("song", name + ".mp3", data);
        song.addProperty("beUrl", url);
        song.addProperty("webUrl", url);
        songs.add(song);
        return song;
    }

    @Override
    public void register(AppServer server) {
        server.on(AccountEndpoints.PORT, "POST", "/users/{id}/dials", call -> {
            JsonObject request = call.payload();
            lastRequest.put("dials", request);
            String type = request.has("dial") && request.getAsJsonObject("dial").has("deviceType")
                    ? request.getAsJsonObject("dial").get("deviceType").getAsString() : null;
            JsonObject page = request.has("pageInfo") ? request.getAsJsonObject("pageInfo") : new JsonObject();
            JsonArray list = new JsonArray();
            for (JsonObject d : page(dials, page)) {
                if (type == null || type.equalsIgnoreCase(d.get("deviceType").getAsString())) list.add(d);
            }
            JsonObject info = new JsonObject();
            info.add("list", list);
            JsonObject payload = new JsonObject();
            payload.add("dialPageInfo", info);
            call.ok(payload);
        });
        server.on(AccountEndpoints.PORT, "POST", "/users/{id}/songs", call -> {
            JsonObject request = call.payload();
            lastRequest.put("songs", request);
            JsonArray list = new JsonArray();
            for (JsonObject s : page(songs, request.has("pageInfo") ? request.getAsJsonObject("pageInfo") : new JsonObject())) {
                list.add(s);
            }
            JsonObject info = new JsonObject();
            info.add("list", list);
            JsonObject payload = new JsonObject();
            payload.add("songPageInfo", info);
            call.ok(payload);
        });
        server.on(AccountEndpoints.PORT, "POST", "/users/{id}/firmwareUpgradeEnquiry", call -> {
            JsonObject request = call.payload();
            lastRequest.put("firmware", request);
            JsonObject asked = request.has("firmware") ? request.getAsJsonObject("firmware") : null;
            if (asked == null || !asked.has("deviceType")) {
                call.error(400, "U1001");
                return;
            }
            JsonObject newest = firmware.get(asked.get("deviceType").getAsString());
            JsonObject payload = new JsonObject();
            payload.addProperty("needUpgrade", newest != null && asked.has("version")
                    && !newest.get("version").getAsString().equals(asked.get("version").getAsString()));
            payload.addProperty("timestamp", String.valueOf(System.currentTimeMillis()));
            if (newest != null) payload.add("firmware", newest);
            call.ok(payload);
        });
        server.on(AccountEndpoints.PORT, "GET", "/files/{kind}/{name}", call -> {
            byte[] data = files.get(call.param("kind") + "/" + call.param("name"));
            if (data == null) {
                call.error(404, "S1404");
                return;
            }
            call.reply(200, "application/octet-stream", data);
        });
    }

    private static List<JsonObject> page(List<JsonObject> all, JsonObject page) {
        int size = page.has("pageSize") ? page.get("pageSize").getAsInt() : all.size();
        int num = page.has("pageNum") ? Math.max(1, page.get("pageNum").getAsInt()) : 1;
        int from = Math.min(all.size(), (num - 1) * size);
        return all.subList(from, Math.min(all.size(), from + size));
    }
}
