/*
 * Stand-in for the tracking server, written for this project's tests and runs (not the real
 * server). Sign-in and account calls: token and auth-hash login, session duplication, logout,
 * session check, tokens (locator and video), user locale, DST, keys, password change, push
 * (mobile app) registration, session properties, render locale and account expiration.
 */
package stubs.server;

import static stubs.server.Json.arr;
import static stubs.server.Json.obj;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.time.Instant;
import java.time.zone.ZoneOffsetTransition;
import java.time.zone.ZoneRules;
import java.util.List;
import java.util.Map;
import stubs.server.DataSet.User;
import stubs.server.StubServer.Call;
import stubs.server.StubServer.Ctx;

final class AccountCalls {
    private static final List<String> SERVICES = List.of("google_service", "own_google_service", "yandex_service",
            "own_yandex_service", "messages", "locator", "videomonitoring", "videoBilling", "monitoring_dashboard",
            "reporttemplates", "zones_library", "notifications", "notifications.action.event",
            "notifications.action.mobile_apps", "notifications.trigger.geozone", "notifications.trigger.alarm",
            "notifications.trigger.msg_param", "notifications.trigger.speed", "mobile_apps", "unit_sensors");

    private final StubServer server;

    AccountCalls(StubServer server) {
        this.server = server;
    }

    void register(Map<String, Call> m) {
        m.put("token/login", this::loginToken);
        m.put("core/use_auth_hash", this::loginAuthHash);
        m.put("core/duplicate", c -> login(c.user(), c));
        m.put("core/logout", this::logout);
        m.put("core/check_session", c -> obj("tm", c.now, "user", c.user().name()));
        m.put("token/update", this::updateToken);
        m.put("token/list", this::listTokens);
        m.put("user/get_locale", c -> {
            User u = ownUser(c);
            return obj("dateTimeFormate", u.dateFormat, "firstWeekDay", u.firstWeekDay);
        });
        m.put("user/get_dst_time", this::dstTime);
        m.put("user/get_keys", c -> c.user().keys.deepCopy());
        m.put("user/update_password", this::changePassword);
        m.put("user/update_mobile_app", this::updateMobileApp);
        m.put("core/set_session_property", c -> {
            c.session.properties.addProperty(c.s("prop_name", ""), c.s("prop_value", ""));
            return c.session.properties.deepCopy();
        });
        m.put("render/set_locale", c -> {
            c.session.renderLocale = c.p.deepCopy();
            return c.session.renderLocale.deepCopy();
        });
        m.put("core/get_account_expiration", this::expiration);
    }

    private Object loginToken(Ctx c) {
        String hash = c.s("token", "");
        for (User u : c.data.users.values()) {
            for (JsonObject t : u.tokens) {
                if (!t.get("h").getAsString().equals(hash)) continue;
                long duration = t.get("dur").getAsLong();
                if (duration > 0 && t.get("at").getAsLong() + duration < c.now) throw new ApiError(8, "Token expired");
                return login(u, c);
            }
        }
        throw new ApiError(4, "Unknown token");
    }

    private Object loginAuthHash(Ctx c) {
        String hash = c.s("authHash", "");
        User user = c.data.users.values().stream().filter(u -> u.authHash().equals(hash)).findFirst()
                .orElseThrow(() -> new ApiError(4, "Unknown auth hash"));
        String operateAs = c.s("operateAs", "");
        if (!operateAs.isEmpty() && !operateAs.equals(user.name())) throw new ApiError(7, "Cannot operate as " + operateAs);
        return login(user, c);
    }

    /** The login answer of a new session for the user. */
    private JsonObject login(User u, Ctx c) {
        if (u.blocked) throw new ApiError(7, "Access denied");
        Session s = server.newSession(u);
        JsonObject services = new JsonObject();
        SERVICES.forEach(name -> services.addProperty(name, 1));
        String base = server.baseUrl();
        return obj("sessionId", s.sid, "ajaxVersion", "1.300", "localVersion", c.data.version, "sessionStartTime", s.created,
                "baseUrl", base, "videoApiUrl", base, "gisSessionId", s.gisSid, "gisGeocode", base, "gisRender", base,
                "user", ItemCalls.itemJson(u, -1, u, c.now), "features", obj("allowedServices", services));
    }

    private Object logout(Ctx c) {
        server.closeSession(c.session);
        return obj("sid", c.session.sid, "closed", 1);
    }

    /** callMode "create" answers the new token object (hash in "h"); "delete" removes the token "h". */
    private Object updateToken(Ctx c) {
        User u = c.user();
        String mode = c.s("callMode", "create");
        if (mode.equals("create")) {
            JsonObject t = c.data.addToken(u, c.s("app", ""), c.data.newHash(32), Json.getLong(c.p, "dur", 0), c.now);
            t.addProperty("at", Json.getLong(c.p, "at", 0) == 0 ? c.now : c.l("at"));
            t.addProperty("fl", Json.getLong(c.p, "fl", -1));
            t.addProperty("p", c.s("p", "{}"));
            t.add("items", Json.getArray(c.p, "items").deepCopy());
            return t.deepCopy();
        }
        if (!mode.equals("delete")) throw new ApiError(4, "Unknown callMode " + mode);
        String hash = c.s("h", "");
        JsonObject token = u.tokens.stream().filter(t -> t.get("h").getAsString().equals(hash)).findFirst()
                .orElseThrow(() -> new ApiError(6, "No such token"));
        u.tokens.remove(token);
        return obj("h", hash, "deleted", 1);
    }

    /** The user's tokens, optionally only those of one application ("app"). */
    private Object listTokens(Ctx c) {
        String app = c.s("app", "");
        JsonArray out = new JsonArray();
        c.user().tokens.stream().filter(t -> app.isEmpty() || t.get("app").getAsString().equals(app))
                .forEach(t -> out.add(t.deepCopy()));
        return out;
    }

    private static User ownUser(Ctx c) {
        long id = Json.getLong(c.p, "userId", c.user().id());
        if (id != c.user().id()) throw new ApiError(7, "Access denied to user " + id);
        return c.user();
    }

    /** Start, every DST transition and end of the interval, each with 1 if DST is in force then. */
    private Object dstTime(Ctx c) {
        ZoneRules rules = ownUser(c).zone.getRules();
        long from = c.l("timeFrom"), to = c.l("timeTo");
        JsonObject out = new JsonObject();
        if (rules.isFixedOffset()) return out;
        out.addProperty(String.valueOf(from), rules.isDaylightSavings(Instant.ofEpochSecond(from)) ? 1 : 0);
        for (ZoneOffsetTransition t = rules.nextTransition(Instant.ofEpochSecond(from));
             t != null && t.toEpochSecond() < to; t = rules.nextTransition(t.getInstant())) {
            out.addProperty(String.valueOf(t.toEpochSecond()), rules.isDaylightSavings(t.getInstant()) ? 1 : 0);
        }
        out.addProperty(String.valueOf(to), rules.isDaylightSavings(Instant.ofEpochSecond(to)) ? 1 : 0);
        return out;
    }

    private Object changePassword(Ctx c) {
        User u = ownUser(c);
        if ((u.flags & 2) != 0) throw new ApiError(7, "This user cannot change the password");
        // The reasons the app's password screen tells apart: a wrong current password, and a new
        // password that is the current one.
        if (!u.password().equals(c.s("oldPassword", ""))) throw new ApiError(8, "SET_PASSWORD_FAILED");
        String password = c.s("newPassword", "");
        if (password.isBlank()) throw new ApiError(4, "Empty password");
        if (password.equals(u.password())) throw new ApiError(4, "PASSWORD_NOT_BE_CURRENT_PASSWORD");
        u.setPassword(password);
        return new JsonObject();
    }

    /**
     * Push registration. callMode "create" (default without an id), "update" or "delete" (by id);
     * the other params except userId become the app object. Answers [id, app or null].
     */
    private Object updateMobileApp(Ctx c) {
        User u = ownUser(c);
        long id = Json.getLong(c.p, "id", 0);
        String mode = c.s("callMode", id > 0 ? "update" : "create");
        JsonObject app = null;
        if (mode.equals("create")) {
            id = u.apps.isEmpty() ? 1 : u.apps.lastKey() + 1;
        } else if (!u.apps.containsKey(id)) {
            throw new ApiError(6, "No such mobile app " + id);
        }
        if (mode.equals("delete")) {
            u.apps.remove(id);
        } else {
            app = c.p.deepCopy();
            app.remove("userId");
            app.remove("callMode");
            app.addProperty("id", id);
            u.apps.put(id, app);
        }
        server.emit(u.id(), "u", obj("mappsu", arr(id, app)));
        return arr(id, app);
    }

    private Object expiration(Ctx c) {
        User u = c.user();
        long days = Math.max(0, (u.expiresAt - c.now) / 86400);
        JsonObject out = obj("daysCounter", days);
        if (c.l("type") == 2) out.add("settings", obj("combined", obj("flags", days <= 7 ? 1 : 0, "minDaysCounter", 7)));
        return out;
    }
}
