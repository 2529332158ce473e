// Replacement for the app's account API (under the base URL that ConfigEndpoints hands out): verification
// codes, registration, phone/visitor/third-party login with the X-Y-P-Token header, password reset and change,
// profile store and enquiry, nickname, phone check, feedback and log-off; accounts, codes and
// tokens in memory.
package com.szos.watch.host.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.security.SecureRandom;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class AccountEndpoints implements AppServer.Endpoints {
    public static final int PORT = 8100;

    /** An account as the server keeps it. */
    public static final class Account {
        public final String userId;
        public String userName;
        public String password;
        public String nickname;
        public String type;
        public boolean firstLogin = true;
        public JsonObject profile;
        public final List<String> feedback = new CopyOnWriteArrayList<>();

        Account(String userId, String userName, String type) {
            this.userId = userId;
            this.userName = userName;
            this.nickname = userName;
            this.type = type;
        }
    }

    private final AtomicInteger ids = new AtomicInteger(10000);
    private final SecureRandom random = new SecureRandom();
    /** Accounts by user name (phone number, visitor id, or type:id for third-party accounts). */
    public final Map<String, Account> accounts = new ConcurrentHashMap<>();
    /** The verification code last sent to each phone. */
    public final Map<String, String> codes = new ConcurrentHashMap<>();
    /** Signed-in sessions: token to user id. */
    public final Map<String, String> tokens = new ConcurrentHashMap<>();

    /** Adds an account as registration would, for a test's starting state. */
    public Account register(String userName, String password) {
        Account account = new Account(String.valueOf(ids.incrementAndGet()), userName, "P");
        account.password = password;
        accounts.put(userName, account);
        return account;
    }

    private Account byId(String userId) {
        for (Account a : accounts.values()) {
            if (a.userId.equals(userId)) return a;
        }
        return null;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    /** True when the request's vCode matches the code sent to that phone; the code is used up. */
    private boolean codeMatches(String phone, JsonObject request) {
        JsonObject vCode = request.has("vCode") && request.get("vCode").isJsonObject() ? request.getAsJsonObject("vCode") : null;
        String sent = codes.get(phone);
        if (sent == null || !sent.equals(str(vCode, "code"))) return false;
        codes.remove(phone);
        return true;
    }

    private void signIn(AppServer.Call call, Account account, JsonObject payload) throws IOException {
        String token = UUID.randomUUID().toString();
        tokens.put(token, account.userId);
        call.setHeader("X-Y-P-Token", token);
        call.ok(payload);
    }

    private static JsonObject loginPayload(Account a) {
        JsonObject p = new JsonObject();
        p.addProperty("userId", a.userId);
        p.addProperty("nickname", a.nickname);
        p.addProperty("userName", a.userName);
        p.addProperty("auth", a.password != null);
        p.addProperty("avatar", "");
        p.addProperty("firstLogin", a.firstLogin);
        return p;
    }

    /** The signed-in account whose id is in the path, else null after an error answer (U1017–U1019). */
    private Account authorized(AppServer.Call call) throws IOException {
        String token = call.header("X-Y-P-Token");
        if (blank(token)) {
            call.error(401, "U1017");
            return null;
        }
        String userId = tokens.get(token);
        if (userId == null) {
            call.error(401, "U1018");
            return null;
        }
        Account account = byId(userId);
        if (account == null || !userId.equals(call.param("id"))) {
            call.error(403, "U1019");
            return null;
        }
        return account;
    }

    private interface UserHandler {
        void handle(AppServer.Call call, Account account, JsonObject request) throws IOException;
    }

    private void user(AppServer server, String path, UserHandler handler) {
        server.on(PORT, "POST", "/users/{id}/" + path, call -> {
            Account account = authorized(call);
            if (account != null) handler.handle(call, account, call.payload());
        });
    }

    @Override
    public void register(AppServer server) {
        server.on(PORT, "POST", "/vCode", call -> {
            JsonObject r = call.payload();
            String phone = str(r, "userPhoneNum");
            String type = str(r, "vCodeType");
            if (blank(phone) || !phone.matches("\\+?\\d{5,15}")) {
                call.error(400, "U1008");
            } else if ("R".equals(type) && accounts.containsKey(phone)) {
                call.error(400, "U1016");
            } else if ("N".equals(type) && !accounts.containsKey(phone)) {
                call.error(400, "U1003");
            } else {
                String code = String.format("%06d", random.nextInt(1000000));
                codes.put(phone, code);
                JsonObject vCode = new JsonObject();
                vCode.addProperty("code", code);
                vCode.addProperty("countdown", "60");
                JsonObject p = new JsonObject();
                p.add("vCode", vCode);
                call.ok(p);
            }
        });
        server.on(PORT, "POST", "/user/register", call -> {
            JsonObject r = call.payload();
            String name = str(r, "userName");
            String password = str(r, "userPassword");
            if (blank(name)) {
                call.error(400, "U1008");
            } else if (accounts.containsKey(name)) {
                call.error(400, "U1016");
            } else if (blank(password) || password.length() < 6) {
                call.error(400, "U1006");
            } else if (!codeMatches(name, r)) {
                call.error(400, "U1007");
            } else {
                JsonObject p = new JsonObject();
                p.addProperty("userId", register(name, password).userId);
                call.ok(p);
            }
        });
        server.on(PORT, "POST", "/user/login", call -> {
            JsonObject r = call.payload();
            String name = str(r, "userName");
            if ("V".equals(str(r, "userType"))) {
                Account visitor = accounts.computeIfAbsent("V:" + name,
                        k -> new Account(String.valueOf(ids.incrementAndGet()), name, "V"));
                visitor.firstLogin = false;
                signIn(call, visitor, loginPayload(visitor));
                return;
            }
            Account a = name == null ? null : accounts.get(name);
            if (a == null || a.password == null || !a.password.equals(str(r, "userPassword"))) {
                call.error(400, "U1013");
                return;
            }
            JsonObject payload = loginPayload(a);
            a.firstLogin = false;
            signIn(call, a, payload);
        });
        server.on(PORT, "POST", "/user/resetPassword", call -> {
            JsonObject r = call.payload();
            String name = str(r, "userName");
            Account a = name == null ? null : accounts.get(name);
            String password = str(r, "newUserPassword");
            if (a == null) {
                call.error(400, "U1003");
            } else if (blank(password) || password.length() < 6) {
                call.error(400, "U1006");
            } else if (!codeMatches(name, r)) {
                call.error(400, "U1007");
            } else {
                a.password = password;
                call.ok(new JsonObject());
            }
        });
        server.on(PORT, "POST", "/user/thirdpartyLogin", call -> {
            JsonObject r = call.payload();
            String type = str(r, "userType");
            JsonObject user = r.has("thirdpartyUser") && r.get("thirdpartyUser").isJsonObject() ? r.getAsJsonObject("thirdpartyUser") : null;
            String id = str(user, "id");
            if (blank(type) || blank(id)) {
                call.error(400, "T1002");
                return;
            }
            Account a = accounts.computeIfAbsent(type + ":" + id,
                    k -> new Account(String.valueOf(ids.incrementAndGet()), k, type));
            if (str(user, "nickname") != null) a.nickname = str(user, "nickname");
            JsonObject p = new JsonObject();
            p.add("thirdpartyUser", user);
            p.addProperty("userId", a.userId);
            p.addProperty("userType", type);
            p.addProperty("userName", a.userName);
            signIn(call, a, p);
        });
        user(server, "logoff", (call, a, r) -> {
            accounts.values().remove(a);
            tokens.values().removeIf(a.userId::equals);
            call.ok(new JsonObject());
        });
        user(server, "modifyPassword", (call, a, r) -> {
            String password = str(r, "newUserPassword");
            if (a.password == null || !a.password.equals(str(r, "userPassword"))) {
                call.error(400, "U1005");
            } else if (blank(password) || password.length() < 6) {
                call.error(400, "U1006");
            } else {
                a.password = password;
                call.ok(new JsonObject());
            }
        });
        user(server, "userInformationStore", (call, a, r) -> {
            JsonObject profile = new JsonObject();
            for (String key : new String[]{"gender", "height", "heightUnit", "weight", "weightUnit", "birthDate", "nickName", "notifies"}) {
                if (r.has(key)) profile.add(key, r.get(key));
            }
            a.profile = profile;
            if (r.has("nickName")) a.nickname = str(r, "nickName");
            call.ok(profile);
        });
        user(server, "userInformationEnquiry", (call, a, r) -> call.ok(a.profile == null ? new JsonObject() : a.profile));
        user(server, "nickname", (call, a, r) -> {
            String nickname = str(r, "nickname");
            if (blank(nickname)) {
                call.error(400, "U1012");
            } else {
                a.nickname = nickname;
                call.ok(new JsonObject());
            }
        });
        user(server, "authenticateCellphone", (call, a, r) -> {
            String phone = str(r, "userPhone");
            if (blank(phone) || !codeMatches(phone, r)) {
                call.error(400, "U1007");
            } else {
                call.ok(new JsonObject());
            }
        });
        user(server, "feedback", (call, a, r) -> {
            String content = str(r, "content");
            if (blank(content)) {
                call.error(400, "U1014");
            } else {
                a.feedback.add(content);
                call.ok(new JsonObject());
            }
        });
    }
}
