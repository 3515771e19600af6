package com.belravel.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

/**
 * Stand-in for the accounts (SSO) service, not the real service. Accounts with salted PBKDF2
 * password hashes, sign-in tickets with an expiry, registration, password reset, profile segments
 * (combined on read), gated features with terms acceptance, the info-gate configs and the app's
 * onboarding pages. The config, the info gates, the onboarding pages and the seeded accounts come
 * from stubs/server/resources/accounts.json ("{base}" in it becomes this server's URL); everything
 * else is kept in memory.
 * <ul>
 * <li>GET /SSO/Config: gated features (with their info gate) and the login/registration workflows
 * <li>POST /SSO/Login {account, password}, POST /SSO/Register {email, first, last, password,
 * emailOptOut, fields}: the signed-in account (ticket, validSpan in seconds, yinzId, email,
 * customUserName, segmentationToken, acceptedTerms, profile, and the account's loyalty ticket
 * loyaltyTicket with loyaltyValidSpan, under which the loyalty part keeps the user's records)
 * <li>POST /SSO/PasswordReset {email, newPassword}; POST /SSO/Logout (ticket)
 * <li>GET /SSO/Profile[?keys=a,b], POST /SSO/Profile/&lt;segment&gt; {key: value}: {profile}
 * <li>POST /SSO/Features/&lt;id&gt;/Authenticate {acceptTerms}: {featureId, authenticated, termsAccepted}
 * <li>GET /SSO/Legal/&lt;name&gt;: the terms and privacy pages
 * <li>GET /Config/LoyaltySignIn/&lt;id&gt; (ticket): the info gate's pages and fields
 * <li>GET /Config/Onboarding: the app's onboarding pages {pages: [{id, title, text}]}
 * </ul>
 * The ticket travels in X-BelraVel-Ticket; errors answer {title, message}.
 */
public final class AccountsService {

    static final long TICKET_SECONDS = 24 * 3600;
    private static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
    private static final String PASSWORD = "((?=.*\\d)(?=.*[a-z])(?=.*[A-Z]).{8,20})";
    private static final String NAME = "[a-zA-Z-' ]+";

    private static final class Account {
        String email, yinzId, salt, hash, loyaltyTicket;
        final Map<String, Map<String, String>> segments = new LinkedHashMap<>();
        final Set<String> acceptedTerms = new LinkedHashSet<>();
    }

    private static final class Session {
        Account account;
        long expiresAt;
    }

    private final JsonObject data;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Account> accounts = new HashMap<>();
    private final Map<String, Session> sessions = new HashMap<>();

    private AccountsService(JsonObject data) {
        this.data = data;
        for (JsonElement seed : data.getAsJsonArray("accounts")) {
            JsonObject s = seed.getAsJsonObject();
            Account account = create(s.get("email").getAsString(), s.get("first").getAsString(), s.get("last").getAsString(),
                    s.get("password").getAsString());
            for (Map.Entry<String, JsonElement> segment : s.getAsJsonObject("profile").entrySet()) {
                for (Map.Entry<String, JsonElement> value : segment.getValue().getAsJsonObject().entrySet()) {
                    segment(account, segment.getKey()).put(value.getKey(), value.getValue().getAsString());
                }
            }
        }
    }

    public static void register(StandInServer server) throws IOException {
        Path file = Paths.get(System.getProperty("standin.dir", "stubs/server"), "resources", "accounts.json");
        AccountsService service = new AccountsService(
                JsonParser.parseString(new String(Files.readAllBytes(file), StandardCharsets.UTF_8)).getAsJsonObject());
        server.handle("/SSO/", service::sso);
        server.handle("/Config/LoyaltySignIn/", service::infoGate);
        server.handle("/Config/Onboarding", call -> reply(call, 200, service.data.get("onboarding")));
    }

    private synchronized void sso(StandInServer.Call call) throws IOException {
        String base = "http://" + call.header("Host");
        JsonObject body = call.body.isEmpty() ? new JsonObject() : JsonParser.parseString(call.body).getAsJsonObject();
        String[] path = call.path.split("/");
        String key = call.method + " " + path[0];
        if (key.equals("GET Config")) {
            reply(call, 200, withBase(data.get("config"), base));
        } else if (key.equals("GET Legal") && path.length > 1 && data.getAsJsonObject("legal").has(path[1])) {
            StandInServer.send(call.exchange, 200, "text/html",
                    data.getAsJsonObject("legal").get(path[1]).getAsString().getBytes(StandardCharsets.UTF_8));
        } else if (key.equals("POST Login")) {
            Account account = accounts.get(lower(string(body, "account")));
            if (account == null || !account.hash.equals(hash(string(body, "password"), account.salt))) {
                error(call, 401, "Sign in failed", "The email or password is incorrect.");
            } else {
                reply(call, 200, signIn(account));
            }
        } else if (key.equals("POST Register")) {
            register(call, body);
        } else if (key.equals("POST PasswordReset")) {
            Account account = accounts.get(lower(string(body, "email")));
            if (account == null) {
                error(call, 404, "No account", "There is no account for this email.");
            } else if (!string(body, "newPassword").matches(PASSWORD)) {
                error(call, 400, "Incorrect password format", "Valid passwords have 8-20 characters with an uppercase letter, a lowercase letter and a number.");
            } else {
                account.salt = salt();
                account.hash = hash(string(body, "newPassword"), account.salt);
                sessions.values().removeIf(s -> s.account == account);
                reply(call, 200, new JsonObject());
            }
        } else {
            Session session = session(call);
            if (session == null) {
                error(call, 401, "Sign in required", "Please sign in again.");
            } else if (key.equals("POST Logout")) {
                sessions.values().remove(session);
                reply(call, 200, new JsonObject());
            } else if (key.equals("GET Profile")) {
                String keys = call.query.get("keys");
                reply(call, 200, profile(session.account, keys == null ? null : keys.split(",")));
            } else if (key.equals("POST Profile") && path.length > 1) {
                for (Map.Entry<String, JsonElement> value : body.entrySet()) {
                    segment(session.account, path[1]).put(value.getKey(), value.getValue().getAsString());
                }
                reply(call, 200, profile(session.account, null));
            } else if (key.equals("POST Features") && path.length > 2 && path[2].equals("Authenticate")) {
                if (!data.getAsJsonObject("config").getAsJsonObject("features").has(path[1])) {
                    error(call, 404, "Unknown feature", "No sign-in feature " + path[1] + ".");
                    return;
                }
                if (body.has("acceptTerms") && body.get("acceptTerms").getAsBoolean()) {
                    session.account.acceptedTerms.add(path[1]);
                }
                JsonObject out = new JsonObject();
                out.addProperty("featureId", path[1]);
                out.addProperty("authenticated", true);
                out.addProperty("termsAccepted", session.account.acceptedTerms.contains(path[1]));
                reply(call, 200, out);
            } else {
                error(call, 404, "Not found", call.method + " /SSO/" + call.path);
            }
        }
    }

    private synchronized void infoGate(StandInServer.Call call) throws IOException {
        JsonObject gates = data.getAsJsonObject("infoGates");
        if (session(call) == null) {
            error(call, 401, "Sign in required", "Please sign in again.");
        } else if (!gates.has(call.path)) {
            error(call, 404, "Not found", "No info gate " + call.path + ".");
        } else {
            reply(call, 200, withBase(gates.get(call.path), "http://" + call.header("Host")));
        }
    }

    private void register(StandInServer.Call call, JsonObject body) throws IOException {
        String email = lower(string(body, "email"));
        if (!EMAIL.matcher(email).matches()) {
            error(call, 400, "Incorrect email format", "Please enter a valid email to register this account.");
        } else if (!string(body, "password").matches(PASSWORD)) {
            error(call, 400, "Incorrect password format", "Valid passwords have 8-20 characters with an uppercase letter, a lowercase letter and a number.");
        } else if (!string(body, "first").matches(NAME) || !string(body, "last").matches(NAME)) {
            error(call, 400, "Incorrect name format", "Valid names must not contain numbers.");
        } else if (accounts.containsKey(email)) {
            error(call, 409, "Account exists", "An account with this email already exists. Please sign in.");
        } else {
            Account account = create(email, string(body, "first"), string(body, "last"), string(body, "password"));
            if (body.has("fields")) {
                for (Map.Entry<String, JsonElement> field : body.getAsJsonObject("fields").entrySet()) {
                    segment(account, "USER").put(field.getKey(), field.getValue().getAsString());
                }
            }
            reply(call, 200, signIn(account));
        }
    }

    private Account create(String email, String first, String last, String password) {
        Account account = new Account();
        account.email = lower(email);
        account.yinzId = "yinz-" + (accounts.size() + 1001);
        account.loyaltyTicket = token("LT-");
        account.salt = salt();
        account.hash = hash(password, account.salt);
        segment(account, "ACCOUNT").put("email", account.email);
        segment(account, "ACCOUNT").put("first_name", first);
        segment(account, "ACCOUNT").put("last_name", last);
        accounts.put(account.email, account);
        return account;
    }

    private JsonObject signIn(Account account) {
        Session session = new Session();
        session.account = account;
        session.expiresAt = System.currentTimeMillis() + TICKET_SECONDS * 1000;
        String ticket = token("ST-");
        sessions.put(ticket, session);
        JsonObject out = profile(account, null);
        out.addProperty("ticket", ticket);
        out.addProperty("validSpan", Long.toString(TICKET_SECONDS));
        out.addProperty("loyaltyTicket", account.loyaltyTicket);
        out.addProperty("loyaltyValidSpan", Long.toString(TICKET_SECONDS));
        out.addProperty("yinzId", account.yinzId);
        out.addProperty("email", account.email);
        if (profileValue(account, "username") != null) {
            out.addProperty("customUserName", profileValue(account, "username"));
        }
        JsonObject segmentation = new JsonObject();
        segmentation.addProperty("token", token("SEG-"));
        segmentation.addProperty("issueTime", System.currentTimeMillis());
        segmentation.addProperty("refreshInterval", 3600_000L);
        out.add("segmentationToken", segmentation);
        JsonArray terms = new JsonArray();
        account.acceptedTerms.forEach(terms::add);
        out.add("acceptedTerms", terms);
        return out;
    }

    /** The signed-in session of the call's ticket, or null (an expired one is dropped). */
    private Session session(StandInServer.Call call) {
        String ticket = call.header("X-BelraVel-Ticket");
        Session session = ticket == null ? null : sessions.get(ticket);
        if (session != null && session.expiresAt < System.currentTimeMillis()) {
            sessions.remove(ticket);
            return null;
        }
        return session;
    }

    /** The combined profile (every segment; a later segment's value wins), only keys when given. */
    private JsonObject profile(Account account, String[] keys) {
        Map<String, String> combined = new LinkedHashMap<>();
        account.segments.values().forEach(combined::putAll);
        JsonObject values = new JsonObject();
        if (keys == null) {
            combined.forEach(values::addProperty);
        } else {
            for (String key : keys) {
                if (combined.containsKey(key.trim())) {
                    values.addProperty(key.trim(), combined.get(key.trim()));
                }
            }
        }
        JsonObject out = new JsonObject();
        out.add("profile", values);
        return out;
    }

    private String profileValue(Account account, String key) {
        String value = null;
        for (Map<String, String> segment : account.segments.values()) {
            value = segment.getOrDefault(key, value);
        }
        return value;
    }

    private static Map<String, String> segment(Account account, String name) {
        return account.segments.computeIfAbsent(name, n -> new LinkedHashMap<>());
    }

    private String salt() {
        byte[] salt = new byte[16];
        random.nextBytes(salt);
        return Base64.getEncoder().encodeToString(salt);
    }

    private String token(String prefix) {
        byte[] bytes = new byte[18];
        random.nextBytes(bytes);
        return prefix + Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
    }

    static String hash(String password, String salt) {
        try {
            PBEKeySpec spec = new PBEKeySpec(password.toCharArray(), Base64.getDecoder().decode(salt), 10000, 256);
            return Base64.getEncoder().encodeToString(SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256").generateSecret(spec).getEncoded());
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static JsonElement withBase(JsonElement json, String base) {
        return JsonParser.parseString(json.toString().replace("{base}", base));
    }

    private static String string(JsonObject body, String key) {
        return body.has(key) && !body.get(key).isJsonNull() ? body.get(key).getAsString() : "";
    }

    private static String lower(String s) {
        return s.trim().toLowerCase();
    }

    private static void error(StandInServer.Call call, int status, String title, String message) throws IOException {
        JsonObject out = new JsonObject();
        out.addProperty("title", title);
        out.addProperty("message", message);
        reply(call, status, out);
    }

    private static void reply(StandInServer.Call call, int status, JsonElement body) throws IOException {
        StandInServer.json(call.exchange, status, body.toString());
    }
}
