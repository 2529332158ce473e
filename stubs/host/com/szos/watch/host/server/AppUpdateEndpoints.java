// Replacement for the app's update server (POST form http://update.example:8100/find/dict/jie): keeps each
// enquiry's form and answers with the newest app version that the test or the start put here.
package com.szos.watch.host.server;

import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class AppUpdateEndpoints implements AppServer.Endpoints {
    /** The enquiries received, each as its form fields (keys exactly as sent). */
    public final List<Map<String, String>> received = new CopyOnWriteArrayList<>();
    /** The newest app: vendor (version name), vendorint (version code), describe, isf ("1" forced), apk, size. */
    public volatile JsonObject newest;

    @Override
    public void register(AppServer server) {
        server.on(AccountEndpoints.PORT, "POST", "/find/dict/jie", call -> {
            Map<String, String> form = call.form();
            if (form.get("vendorint") == null || form.get("typand") == null) {
                call.error(400, "A1001");
                return;
            }
            received.add(form);
            JsonObject data = newest != null ? newest.deepCopy() : new JsonObject();
            if (newest == null) {  // nothing newer: the asker's own version
                data.addProperty("vendor", form.get("vendor"));
                data.addProperty("vendorint", Integer.parseInt(form.get("vendorint")));
                data.addProperty("describe", "");
                data.addProperty("isf", "0");
                data.addProperty("apk", "");
                data.addProperty("size", "0");
            }
            data.addProperty("body", data.has("describe") ? data.get("describe").getAsString() : "");
            data.addProperty("time", form.get("time"));
            JsonObject answer = new JsonObject();
            answer.addProperty("code", 200);
            answer.add("data", data);
            call.reply(200, answer.toString());
        });
    }
}
