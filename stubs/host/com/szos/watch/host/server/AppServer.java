// Replacement for the app's own servers (config discovery, the account API, find/dict/*, api/*): one small HTTP
// server on this machine, on the ports the code names, keeping its state in memory. Each area adds its endpoints in
// its own class in this package: a class named *Endpoints that implements Endpoints is found and registered here.
package com.szos.watch.host.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class AppServer implements AutoCloseable {
    /** The ports that the code's fixed addresses name. */
    public static final int[] PORTS = {9966, 8100};

    /** An area's endpoints; registered on a fresh server, so their fields are that server's state. */
    public interface Endpoints {
        void register(AppServer server);
    }

    public interface Handler {
        void handle(Call call) throws IOException;
    }

    private static final class Route {
        final int port;
        final String method;
        final Pattern path;
        final List<String> names = new ArrayList<>();
        final Handler handler;

        Route(int port, String method, String template, Handler handler) {
            this.port = port;
            this.method = method;
            this.handler = handler;
            Matcher m = Pattern.compile("\\{(\\w+)\\}").matcher(template);
            StringBuffer regex = new StringBuffer();
            while (m.find()) {
                names.add(m.group(1));
                m.appendReplacement(regex, "([^/]+)");
            }
            m.appendTail(regex);
            this.path = Pattern.compile(regex.toString());
        }
    }

    private final List<HttpServer> servers = new ArrayList<>();
    private final List<Route> routes = new ArrayList<>();
    private final Map<Class<?>, Endpoints> areas = new LinkedHashMap<>();

    private AppServer() {
    }

    /** Starts the server on 127.0.0.1 with every area's endpoints. */
    public static AppServer start() {
        AppServer server = new AppServer();
        try {
            for (Class<?> type : endpointClasses()) {
                Endpoints area = (Endpoints) type.getDeclaredConstructor().newInstance();
                server.areas.put(type, area);
                area.register(server);
            }
            for (int port : PORTS) {
                HttpServer http = bind(port);
                http.createContext("/", exchange -> server.dispatch(port, exchange));
                http.start();
                server.servers.add(http);
            }
        } catch (Exception e) {
            server.close();
            throw new IllegalStateException("app server did not start", e);
        }
        return server;
    }

    /** Binds the port, waiting while another run of the tests on this machine still holds it. */
    private static HttpServer bind(int port) throws IOException, InterruptedException {
        for (int attempt = 0; ; attempt++) {
            try {
                return HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            } catch (java.net.BindException e) {
                if (attempt >= 240) throw e;
                Thread.sleep(500);
            }
        }
    }

    /** The registered instance of an area's endpoints, to look at the state it keeps. */
    public <T extends Endpoints> T area(Class<T> type) {
        return type.cast(areas.get(type));
    }

    /** Adds an endpoint on a port; {name} in the path template matches one path segment. */
    public void on(int port, String method, String pathTemplate, Handler handler) {
        routes.add(new Route(port, method, pathTemplate, handler));
    }

    /** Puts an endpoint before the areas' own, for a test that wants another answer on that path. */
    public void override(int port, String method, String pathTemplate, Handler handler) {
        routes.add(0, new Route(port, method, pathTemplate, handler));
    }

    @Override
    public void close() {
        for (HttpServer http : servers) {
            http.stop(0);
        }
        servers.clear();
    }

    private void dispatch(int port, HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            for (Route route : routes) {
                Matcher m = route.path.matcher(path);
                if (route.port == port && route.method.equals(exchange.getRequestMethod()) && m.matches()) {
                    Map<String, String> params = new LinkedHashMap<>();
                    for (int i = 0; i < route.names.size(); i++) {
                        params.put(route.names.get(i), m.group(i + 1));
                    }
                    route.handler.handle(new Call(exchange, params));
                    return;
                }
            }
            new Call(exchange, new LinkedHashMap<>()).error(404, "S1404");
        } catch (RuntimeException e) {
            new Call(exchange, new LinkedHashMap<>()).error(400, "S1400");
        } finally {
            exchange.close();
        }
    }

    private static List<Class<?>> endpointClasses() throws IOException, ClassNotFoundException {
        String pkg = AppServer.class.getPackage().getName();
        List<Class<?>> found = new ArrayList<>();
        Enumeration<URL> dirs = AppServer.class.getClassLoader().getResources(pkg.replace('.', '/'));
        while (dirs.hasMoreElements()) {
            URL url = dirs.nextElement();
            if (!"file".equals(url.getProtocol())) continue;
            File[] files = new File(URLDecoder.decode(url.getPath(), "UTF-8")).listFiles();
            if (files == null) continue;
            for (File f : files) {
                String name = f.getName();
                if (name.endsWith("Endpoints.class") && !name.contains("$")) {
                    Class<?> type = Class.forName(pkg + "." + name.substring(0, name.length() - 6), true,
                            AppServer.class.getClassLoader());
                    if (Endpoints.class.isAssignableFrom(type) && !found.contains(type)) found.add(type);
                }
            }
        }
        found.sort((a, b) -> a.getName().compareTo(b.getName()));
        return found;
    }

    /** One request and its answer. */
    public static final class Call {
        private final HttpExchange exchange;
        private final Map<String, String> params;
        private String body;

        Call(HttpExchange exchange, Map<String, String> params) {
            this.exchange = exchange;
            this.params = params;
        }

        public String param(String name) {
            return params.get(name);
        }

        public String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }

        public String body() throws IOException {
            if (body == null) {
                try (InputStream in = exchange.getRequestBody()) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    in.transferTo(out);
                    body = out.toString(StandardCharsets.UTF_8);
                }
            }
            return body;
        }

        /** The app's request body {"payload":"<json text>"} (or {"payload":{…}}, as MainActivity builds it), its inner JSON. */
        public JsonObject payload() throws IOException {
            JsonObject outer = JsonParser.parseString(body()).getAsJsonObject();
            com.google.gson.JsonElement inner = outer.get("payload");
            return inner.isJsonObject() ? inner.getAsJsonObject() : JsonParser.parseString(inner.getAsString()).getAsJsonObject();
        }

        /** A form body (application/x-www-form-urlencoded), keys exactly as sent. */
        public Map<String, String> form() throws IOException {
            Map<String, String> form = new LinkedHashMap<>();
            for (String pair : body().split("&")) {
                if (pair.isEmpty()) continue;
                int eq = pair.indexOf('=');
                form.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
            return form;
        }

        public void setHeader(String name, String value) {
            exchange.getResponseHeaders().set(name, value);
        }

        public void reply(int code, String json) throws IOException {
            reply(code, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
        }

        public void reply(int code, String contentType, byte[] bytes) throws IOException {
            exchange.getResponseHeaders().set("Content-Type", contentType);
            exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }

        /** 200 with {"payload": …}. */
        public void ok(Object payload) throws IOException {
            JsonObject answer = new JsonObject();
            answer.add("payload", new com.google.gson.Gson().toJsonTree(payload));
            reply(200, answer.toString());
        }

        /** An error answer {"errors":[{"reasonCode": …}]}. */
        public void error(int code, String reasonCode) throws IOException {
            reply(code, "{\"errors\":[{\"reasonCode\":\"" + reasonCode + "\"}]}");
        }
    }
}
