/*
 * Stand-in for the tracking server, written for this project's tests and runs (not the real
 * server). History calls over a unit's stored messages: messages in an interval (data messages
 * and registered events), the packed track, and events/load with its detectors (trips, ignition,
 * lls, speedings) and selectors (by type, a "trips{s>N}" filter, or "from-to|from-to" intervals,
 * none on a day without trips).
 */
package stubs.server;

import static stubs.server.Json.obj;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import stubs.server.DataSet.Msg;
import stubs.server.DataSet.Unit;
import stubs.server.StubServer.Call;
import stubs.server.StubServer.Ctx;
import stubs.server.Tracks.Span;

final class HistoryCalls {
    private static final Pattern INTERVALS = Pattern.compile("(\\d+-\\d+(\\|\\d+-\\d+)*)?");
    private static final Pattern TRIP_FILTER = Pattern.compile("trips\\{s>([0-9.]+)}");

    void register(Map<String, Call> m) {
        m.put("messages/load_interval", this::loadInterval);
        m.put("messages/get_packed_track", this::packedTrack);
        m.put("events/load", this::eventsLoad);
    }

    /**
     * Messages whose type bits match: (type & flagsMask) == (flags & flagsMask). Data messages
     * have type 0x1, registered events 0x600; loadCount limits the number returned.
     */
    private Object loadInterval(Ctx c) {
        Unit u = c.item(c.l("itemId"), Unit.class, 0);
        long from = c.l("timeFrom"), to = c.l("timeTo");
        long flags = Json.getLong(c.p, "flags", 0), mask = Json.getLong(c.p, "flagsMask", 0);
        long count = Json.getLong(c.p, "loadCount", -1);
        List<Msg> msgs = Tracks.slice(u, from, to);
        List<JsonObject> out = new ArrayList<>();
        if ((DataSet.MSG_DATA & mask) == (flags & mask)) {
            for (Msg m : msgs) {
                out.add(obj("t", m.t(), "f", DataSet.MSG_DATA, "tp", "ud", "pos", Tracks.pos(m), "p", Tracks.params(m)));
            }
        }
        if ((DataSet.MSG_EVENT & mask) == (flags & mask)) out.addAll(Tracks.registeredEvents(c.data, u, msgs));
        out.sort((a, b) -> Long.compare(a.get("t").getAsLong(), b.get("t").getAsLong()));
        if (count > 0 && out.size() > count) out = out.subList(0, (int) count);
        return obj("count", out.size(), "messages", Json.arrOf(out));
    }

    /** {"messages": JSON text of [{"timeMs","y" (lat),"x" (lon)}]} for the interval. */
    private Object packedTrack(Ctx c) {
        Unit u = c.item(c.l("itemId"), Unit.class, 0);
        JsonArray points = new JsonArray();
        for (Msg m : Tracks.slice(u, c.l("timeFrom"), c.l("timeTo"))) {
            points.add(obj("timeMs", m.t() * 1000, "y", m.lat(), "x", m.lon()));
        }
        return obj("messages", points.toString());
    }

    private Object eventsLoad(Ctx c) {
        Unit u = c.item(c.l("itemId"), Unit.class, 0);
        List<Msg> msgs = Tracks.slice(u, c.l("timeFrom"), c.l("timeTo"));
        int measure = (int) Json.getLong(c.p, "measure", 0);
        Set<String> detectors = new HashSet<>();
        Json.getArray(c.p, "detectors").forEach(d -> detectors.add(Json.getString(d.getAsJsonObject(), "type", "")));
        JsonObject selector = Json.getObject(c.p, "selector");
        long from = Json.getLong(selector, "timeFrom", 0), to = Json.getLong(selector, "timeTo", Long.MAX_VALUE);
        String expr = Json.getString(selector, "expr", null);
        JsonElement result;
        if (expr == null) {
            String type = Json.getString(selector, "type", "*");
            JsonObject sel = new JsonObject();
            for (String detector : detectors) {
                if (type.equals("*") || type.equals(detector)) {
                    sel.add(detector, detect(detector, u, msgs, from, to, measure));
                }
            }
            result = sel;
        } else if (INTERVALS.matcher(expr).matches()) {
            JsonArray sel = new JsonArray();
            for (String interval : expr.isEmpty() ? new String[0] : expr.split("\\|")) {
                long a = Long.parseLong(interval.split("-")[0]), b = Long.parseLong(interval.split("-")[1]);
                List<Msg> part = msgs.stream().filter(m -> m.t() >= a && m.t() <= b).toList();
                JsonObject d = new JsonObject();
                if (detectors.contains("trips")) d.add("trips", detect("trips", u, part, a, b, measure));
                if (detectors.contains("lls")) d.add("summary", obj("lls", fuelSummaries(u, part)));
                sel.add(obj("tf", a, "tt", b, "d", d));
            }
            result = sel;
        } else {
            Matcher filter = TRIP_FILTER.matcher(expr);
            if (!filter.matches()) throw new ApiError(4, "Unsupported selector expression " + expr);
            double limit = Double.parseDouble(filter.group(1));
            JsonArray trips = new JsonArray();
            for (Span s : Tracks.trips(msgs)) {
                if (s.maxSpeed() > limit && overlaps(s, from, to)) trips.add(Tracks.tripJson(s, measure));
            }
            result = obj("trips", obj("0", trips));
        }
        return obj("selector", result, "tm", c.now);
    }

    private static boolean overlaps(Span s, long from, long to) {
        return s.to().t() >= from && s.from().t() <= to;
    }

    /** One detector's events overlapping [from, to], keyed by sensor id (or "0" when sensorless). */
    private static JsonObject detect(String detector, Unit u, List<Msg> msgs, long from, long to, int measure) {
        JsonArray list = new JsonArray();
        switch (detector) {
            case "trips" -> Tracks.tripsAndStops(msgs).stream().filter(s -> overlaps(s, from, to))
                    .forEach(s -> list.add(Tracks.tripJson(s, measure)));
            case "ignition" -> Tracks.ignitions(msgs).stream().filter(s -> overlaps(s, from, to))
                    .forEach(s -> list.add(Tracks.ignitionJson(s)));
            case "lls" -> Tracks.fuelEvents(msgs).stream().filter(e -> e.to().t() >= from && e.from().t() <= to)
                    .forEach(e -> list.add(Tracks.fuelJson(e)));
            case "speedings" -> {
                double limit = u.reportSettings.get("speedLimit").getAsDouble();
                long minDuration = u.reportSettings.get("speedingMinDuration").getAsLong();
                Tracks.speedings(msgs, limit, minDuration).stream().filter(s -> overlaps(s, from, to))
                        .forEach(s -> list.add(Tracks.speedingJson(s, limit, measure)));
            }
            default -> throw new ApiError(4, "Unknown detector " + detector);
        }
        String key = switch (detector) {
            case "ignition" -> sensorId(u, "engine operation");
            case "lls" -> sensorId(u, "fuel level");
            default -> "0";
        };
        return obj(key, list);
    }

    private static String sensorId(Unit u, String type) {
        return u.sensors.stream().filter(s -> s.get("type").getAsString().equals(type))
                .map(s -> s.get("id").getAsString()).findFirst().orElse("0");
    }

    private static JsonObject fuelSummaries(Unit u, List<Msg> msgs) {
        return obj(sensorId(u, "fuel level"), Tracks.fuelSummary(msgs));
    }
}
