/*
 * Stand-in for the tracking server's video service, written for this project's tests and runs
 * (not the real service). Paths (also accepted under /video), authorised by the raw video token
 * ("Video service" token hash) in the Authorization header:
 *   GET    /v1/files/{unit}?from=&to=               recorded files by channel
 *   POST   /v1/files/{unit}?cha_n=&time=&duration=  save playback (body {"tags":[…]})
 *   DELETE /v1/files/{unit}?names=a,b  or  /v1/files/{unit}/{name}
 *   GET    /v1/live/{unit}/{channel}[?time=]         302 to the live (or archive) stream link
 *   GET    /v1/media/{unit}/{name}                   a placeholder HLS playlist for a link
 * Errors are answered as {"error":N,"reason":"..."} with HTTP 200, like the ajax API.
 */
package stubs.server;

import static stubs.server.Json.obj;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import stubs.server.DataSet.Unit;
import stubs.server.DataSet.User;

final class VideoApi {
    private static final String VIDEO_APP = "Video service";

    private final StubServer server;

    VideoApi(StubServer server) {
        this.server = server;
    }

    /** Answers a video path; false when the path is not a video path. */
    boolean handle(HttpExchange ex, String path, Map<String, String> query) throws IOException {
        String[] parts = path.split("/");
        if (parts.length < 4 || !parts[1].equals("v1") || !List.of("files", "live", "media").contains(parts[2])) {
            return false;
        }
        Object answer;
        try {
            String method = ex.getRequestMethod();
            Unit unit = parts[2].equals("media") ? null : unit(ex, parts[3]);
            answer = switch (parts[2] + " " + method) {
                case "files GET" -> files(unit, query);
                case "files POST" -> savePlayback(unit, query,
                        new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                case "files DELETE" -> delete(unit, parts.length > 4 ? List.of(parts[4])
                        : Arrays.asList(query.getOrDefault("names", "").split(",")));
                case "live GET" -> stream(ex, unit, parts, query);
                case "media GET" -> media(ex, parts);
                default -> StubServer.error(4, "Unsupported method " + method);
            };
        } catch (ApiError e) {
            answer = StubServer.error(e.code, e.getMessage());
        } catch (NumberFormatException e) {
            answer = StubServer.error(4, "Invalid number: " + e.getMessage());
        }
        if (answer != null) {
            StubServer.send(ex, 200, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
        }
        return true;
    }

    /** The unit, if the token's user may see its video. */
    private Unit unit(HttpExchange ex, String id) {
        String token = ex.getRequestHeaders().getFirst("Authorization");
        User user = null;
        for (User u : server.data().users.values()) {
            for (JsonObject t : u.tokens) {
                if (t.get("h").getAsString().equals(token) && t.get("app").getAsString().equals(VIDEO_APP)) user = u;
            }
        }
        if (user == null) throw new ApiError(1, "Invalid video token");
        long unitId;
        try {
            unitId = Long.parseLong(id);
        } catch (NumberFormatException e) {
            throw new ApiError(4, "Invalid unit id " + id);
        }
        Unit u = server.data().units.get(unitId);
        long acl = user.acl(unitId);
        if (u == null || acl == 0) throw new ApiError(6, "No such unit " + id);
        if ((acl & DataSet.ACL_VIDEO) != DataSet.ACL_VIDEO) throw new ApiError(7, "No video access to unit " + id);
        if (!u.video) throw new ApiError(6, "Unit has no video");
        return u;
    }

    private Object files(Unit u, Map<String, String> query) {
        long from, to;
        try {
            from = Long.parseLong(query.getOrDefault("from", "0"));
            to = Long.parseLong(query.getOrDefault("to", String.valueOf(Long.MAX_VALUE)));
        } catch (NumberFormatException e) {
            throw new ApiError(4, "from and to must be unix times");
        }
        JsonObject byChannel = new JsonObject();
        for (JsonObject f : u.files) {
            long start = f.get("start_time").getAsLong();
            if (start < from || start > to) continue;
            String channel = f.get("cha_n").getAsString();
            if (!byChannel.has(channel)) byChannel.add(channel, new JsonArray());
            String url = server.baseUrl() + "/v1/media/" + u.id + "/" + f.get("name").getAsString() + ".m3u8";
            byChannel.getAsJsonArray(channel).add(obj("url", url, "tags", Json.arr(f.deepCopy())));
        }
        return obj("files", byChannel);
    }

    /** Saves [time, time+duration] of a channel as a file, if the unit recorded then (ignition on). */
    private Object savePlayback(Unit u, Map<String, String> query, String body) {
        long channel, start, duration;
        try {
            channel = Long.parseLong(query.get("cha_n"));
            start = (long) Double.parseDouble(query.get("time"));
            duration = Long.parseLong(query.get("duration"));
        } catch (RuntimeException e) {
            throw new ApiError(4, "cha_n, time and duration are required");
        }
        if (u.cameras.stream().noneMatch(c -> c.get("channel").getAsLong() == channel)) {
            throw new ApiError(6, "No camera on channel " + channel);
        }
        boolean recorded = Tracks.ignitions(u.msgs).stream()
                .anyMatch(s -> s.from().t() <= start && start + duration <= s.to().t());
        if (!recorded) throw new ApiError(6, "Nothing recorded in that interval");
        JsonElement parsed = Json.parse(body);
        JsonArray tags = parsed.isJsonObject() ? Json.getArray(parsed.getAsJsonObject(), "tags") : new JsonArray();
        JsonObject tag = tags.isEmpty() ? new JsonObject() : tags.get(0).getAsJsonObject();
        String name = "u" + u.id + "_c" + channel + "_" + start + "_saved.mp4";
        u.files.add(obj("name", name, "cha_n", channel, "start_time", start,
                "event_time", (long) Json.getDouble(tag, "event_time", start), "duration", duration, "dur", duration * 1000,
                "size", duration * 80_000, "type", Json.getString(tag, "type", "manual"), "manual", 1, "starred", 0));
        return obj("files", Json.arr(name));
    }

    private Object delete(Unit u, List<String> names) {
        List<JsonObject> found = new ArrayList<>();
        for (String name : names) {
            JsonObject f = u.files.stream().filter(x -> x.get("name").getAsString().equals(name)).findFirst()
                    .orElseThrow(() -> new ApiError(6, "No such file " + name));
            found.add(f);
        }
        u.files.removeAll(found);
        return obj("deleted", Json.arrOf(names));
    }

    /** 302 to a stream link; live needs the unit online, archive ("time") a recorded moment. */
    private Object stream(HttpExchange ex, Unit u, String[] parts, Map<String, String> query) throws IOException {
        if (parts.length < 5) throw new ApiError(4, "Channel required");
        String channel = parts[4];
        if (u.cameras.stream().noneMatch(c -> c.get("channel").getAsString().equals(channel))) {
            throw new ApiError(6, "No camera on channel " + channel);
        }
        String time = query.get("time");
        String name;
        if (time == null || time.isEmpty()) {
            if (u.netconn == 0) throw new ApiError(6, "Unit is offline");
            name = "live_" + channel + ".m3u8";
        } else {
            long t = (long) Double.parseDouble(time);
            if (Tracks.ignitions(u.msgs).stream().noneMatch(s -> s.from().t() <= t && t <= s.to().t())) {
                throw new ApiError(6, "Nothing recorded at " + t);
            }
            name = "archive_" + channel + "_" + t + ".m3u8";
        }
        ex.getResponseHeaders().set("Location", server.baseUrl() + "/v1/media/" + u.id + "/" + name);
        StubServer.send(ex, 302, "text/plain; charset=utf-8", new byte[0]);
        return null;
    }

    /** Links carry no token, so media needs none. */
    private Object media(HttpExchange ex, String[] parts) throws IOException {
        Unit u = server.data().units.get(parts[3].matches("\\d+") ? Long.parseLong(parts[3]) : -1);
        String name = parts.length > 4 ? parts[4] : "";
        boolean known = u != null && u.video && (name.startsWith("live_") || name.startsWith("archive_")
                || u.files.stream().anyMatch(f -> (f.get("name").getAsString() + ".m3u8").equals(name)));
        if (!known) throw new ApiError(6, "No such media " + name);
        String playlist = "#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:1\n#EXT-X-ENDLIST\n";
        StubServer.send(ex, 200, "application/vnd.apple.mpegurl", playlist.getBytes(StandardCharsets.UTF_8));
        return null;
    }
}
