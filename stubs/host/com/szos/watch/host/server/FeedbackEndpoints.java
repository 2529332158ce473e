// Replacement for the app's feedback server (POST form http://feedback.example:8100/find/dict/feedback): keeps
// each feedback in memory; a form without a body is refused.
package com.szos.watch.host.server;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class FeedbackEndpoints implements AppServer.Endpoints {
    /** The feedback received, each as its form fields (keys exactly as sent). */
    public final List<Map<String, String>> received = new CopyOnWriteArrayList<>();

    @Override
    public void register(AppServer server) {
        server.on(AccountEndpoints.PORT, "POST", "/find/dict/feedback", call -> {
            Map<String, String> form = call.form();
            String body = form.get("body");
            if (body == null || body.trim().isEmpty()) {
                call.error(400, "F1001");
                return;
            }
            received.add(form);
            call.reply(200, "{\"code\":200,\"data\":{\"id\":" + received.size() + "}}");
        });
    }
}
