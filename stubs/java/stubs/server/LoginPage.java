/*
 * Stand-in for the tracking server's sign-in page (oauth), written for this project's tests and
 * runs (not the real page). GET /login.html shows a form for user and password that carries the
 * query's client_id, access_type, redirect_uri, activation_time, duration, flags and lang. A good
 * POST issues a new token for the user and answers 302 to redirect_uri with access_token and
 * user_name; a bad one shows the form again with an error. GET with access_token shows a
 * "signed in" page (the default redirect target is this page).
 */
package stubs.server;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import stubs.server.DataSet.User;

final class LoginPage {
    private static final List<String> CARRIED = List.of("client_id", "access_type", "redirect_uri", "css_url",
            "activation_time", "duration", "flags", "lang");

    private final StubServer server;

    LoginPage(StubServer server) {
        this.server = server;
    }

    void handle(HttpExchange ex, Map<String, String> form) throws IOException {
        if (ex.getRequestMethod().equals("POST")) {
            submit(ex, form);
        } else if (!form.getOrDefault("access_token", "").isEmpty()) {
            page(ex, "<h1>Signed in</h1><p>Signed in as " + esc(form.getOrDefault("user_name", ""))
                    + ". You can close this page.</p>");
        } else {
            page(ex, form(form, ""));
        }
    }

    private void submit(HttpExchange ex, Map<String, String> form) throws IOException {
        String name = form.getOrDefault("user", "");
        User user = server.data().user(name);
        if (user == null || !user.password().equals(form.getOrDefault("password", ""))) {
            page(ex, form(form, "Invalid user name or password"));
            return;
        }
        long now = StubServer.now();
        JsonObject token = server.data().addToken(user, form.getOrDefault("client_id", "oauth client"),
                server.data().newHash(32), number(form, "duration", 0), now);
        long activation = number(form, "activation_time", 0);
        token.addProperty("at", activation == 0 ? now : activation);
        token.addProperty("fl", number(form, "access_type", -1));
        String redirect = form.getOrDefault("redirect_uri", "");
        if (redirect.isEmpty()) redirect = server.baseUrl() + "/login.html";
        String location = redirect + (redirect.contains("?") ? "&" : "?") + "access_token="
                + URLEncoder.encode(token.get("h").getAsString(), StandardCharsets.UTF_8)
                + "&user_name=" + URLEncoder.encode(user.name(), StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Location", location);
        StubServer.send(ex, 302, "text/plain; charset=utf-8", new byte[0]);
    }

    private static long number(Map<String, String> form, String key, long def) {
        try {
            return Long.parseLong(form.getOrDefault(key, String.valueOf(def)));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private static String form(Map<String, String> query, String error) {
        StringBuilder b = new StringBuilder("<h1>Sign in</h1><p>Authorize application \"")
                .append(esc(query.getOrDefault("client_id", "unknown client"))).append("\" (oauth).</p>");
        if (!error.isEmpty()) b.append("<p class=\"error\" style=\"color:#c00\">").append(esc(error)).append("</p>");
        b.append("<form id=\"oauth-form\" method=\"post\" action=\"/login.html\">");
        for (String key : CARRIED) {
            if (query.containsKey(key)) {
                b.append("<input type=\"hidden\" name=\"").append(key).append("\" value=\"")
                        .append(esc(query.get(key))).append("\">");
            }
        }
        b.append("<label>User <input name=\"user\" value=\"").append(esc(query.getOrDefault("user", "")))
                .append("\"></label><br><label>Password <input type=\"password\" name=\"password\"></label><br>")
                .append("<button type=\"submit\">Sign in</button></form>");
        return b.toString();
    }

    private static void page(HttpExchange ex, String body) throws IOException {
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Sign in (oauth)</title></head><body>"
                + body + "</body></html>";
        StubServer.send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
