/*
 * Stand-in for the tracking server, written for this project's tests and runs (not the real
 * server). Detectors over a unit's messages: trips and stops, speedings, ignitions, fuel
 * fillings and thefts, geofence visits and registered notification events, plus their JSON form.
 */
package stubs.server;

import static stubs.server.Json.obj;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.Predicate;
import stubs.server.DataSet.Msg;
import stubs.server.DataSet.Unit;

/**
 * Detects trips, speedings, ignitions, fuel events, geofence visits and notification events
 * straight from raw messages with fixed rules, without the unit's configurable detector and sensor
 * settings.
 */
final class Tracks {
    static final double UNKNOWN = -348201.3876;

    /** A run of messages; state 1 = trip (or "on"), 0 = stop. */
    record Span(List<Msg> msgs, int state) {
        Msg from() {
            return msgs.get(0);
        }

        Msg to() {
            return msgs.get(msgs.size() - 1);
        }

        long duration() {
            return to().t() - from().t();
        }

        double km() {
            double m = 0;
            for (int i = 1; i < msgs.size(); i++) {
                Msg a = msgs.get(i - 1), b = msgs.get(i);
                m += Geo.distance(a.lat(), a.lon(), b.lat(), b.lon());
            }
            return m / 1000;
        }

        int maxSpeed() {
            return msgs.stream().mapToInt(Msg::speed).max().orElse(0);
        }

        int avgSpeed() {
            return duration() == 0 ? 0 : (int) Math.round(km() / duration() * 3600);
        }
    }

    record FuelEvent(Msg from, Msg to, boolean filling) {
        double volume() {
            return Math.abs(to.param("fuel_lvl") - from.param("fuel_lvl"));
        }
    }

    private Tracks() {
    }

    /** The unit's messages with from <= t <= to. */
    static List<Msg> slice(Unit u, long from, long to) {
        List<Msg> out = new ArrayList<>();
        for (Msg m : u.msgs) {
            if (m.t() >= from && m.t() <= to) out.add(m);
        }
        return out;
    }

    /**
     * Maximal runs of messages matching the test, as [first, last] index pairs, optionally widened
     * by the message before (where it started) and the message after (where it ended).
     */
    static List<int[]> runIndexes(List<Msg> msgs, Predicate<Msg> test, boolean withPrevious, boolean withNext) {
        List<int[]> out = new ArrayList<>();
        int i = 0, n = msgs.size();
        while (i < n) {
            if (!test.test(msgs.get(i))) {
                i++;
                continue;
            }
            int start = withPrevious ? Math.max(0, i - 1) : i;
            while (i < n && test.test(msgs.get(i))) i++;
            out.add(new int[] {start, withNext ? Math.min(i, n - 1) : i - 1});
        }
        return out;
    }

    static List<Span> runs(List<Msg> msgs, Predicate<Msg> test, boolean withPrevious, boolean withNext) {
        return runIndexes(msgs, test, withPrevious, withNext).stream()
                .map(r -> new Span(msgs.subList(r[0], r[1] + 1), 1)).toList();
    }

    /** Trips (runs of movement, from the message before to the first standing one) and the stops around them. */
    static List<Span> tripsAndStops(List<Msg> msgs) {
        List<Span> out = new ArrayList<>();
        int cursor = 0;
        // A trip is any run with speed above zero, widened by one message on each side; there is
        // no minimum speed, duration, distance or stop time as in the server's trip detector
        // settings.
        for (int[] trip : runIndexes(msgs, m -> m.speed() > 0, true, true)) {
            if (trip[0] > cursor) out.add(new Span(msgs.subList(cursor, trip[0] + 1), 0));
            out.add(new Span(msgs.subList(trip[0], trip[1] + 1), 1));
            cursor = trip[1];
        }
        if (!msgs.isEmpty() && (out.isEmpty() || cursor < msgs.size() - 1)) {
            out.add(new Span(msgs.subList(cursor, msgs.size()), 0));
        }
        return out;
    }

    static List<Span> trips(List<Msg> msgs) {
        return tripsAndStops(msgs).stream().filter(s -> s.state() == 1).toList();
    }

    static List<Span> speedings(List<Msg> msgs, double limit, long minDuration) {
        return runs(msgs, m -> m.speed() > limit, false, false).stream()
                .filter(s -> s.duration() >= minDuration).toList();
    }

    static List<Span> ignitions(List<Msg> msgs) {
        return runs(msgs, m -> m.param("ign") == 1, false, true);
    }

    static List<Span> visits(List<Msg> msgs, JsonObject zone) {
        return runs(msgs, m -> Geo.contains(zone, m.lat(), m.lon()), false, true);
    }

    /** Rises of more than 10 l, and drops of more than 10 l while standing. */
    static List<FuelEvent> fuelEvents(List<Msg> msgs) {
        List<FuelEvent> out = new ArrayList<>();
        for (int i = 1; i < msgs.size(); i++) {
            Msg a = msgs.get(i - 1), b = msgs.get(i);
            double diff = b.param("fuel_lvl") - a.param("fuel_lvl");
            if (diff > 10) out.add(new FuelEvent(a, b, true));
            if (diff < -10 && a.speed() == 0 && b.speed() == 0) out.add(new FuelEvent(a, b, false));
        }
        return out;
    }

    static JsonObject pos(Msg m) {
        return obj("time", m.t(), "latitude", m.lat(), "longitude", m.lon(), "altitude", m.alt(),
                "speed", m.speed(), "course", m.course(), "satellitesCount", m.sats(), "flag", DataSet.MSG_DATA);
    }

    static JsonObject params(Msg m) {
        JsonObject p = new JsonObject();
        m.params().forEach(p::addProperty);
        return p;
    }

    static String distanceText(double km, int measure) {
        return measure == 1 || measure == 2
                ? String.format(Locale.ROOT, "%.2f mi", km / 1.609344) : String.format(Locale.ROOT, "%.2f km", km);
    }

    static String speedText(int kmh, int measure) {
        return measure == 1 || measure == 2 ? Math.round(kmh / 1.609344) + " mph" : kmh + " km/h";
    }

    static JsonObject tripJson(Span s, int measure) {
        return obj("state", s.state(), "from", pos(s.from()), "to", pos(s.to()), "maxSpeed", s.maxSpeed(),
                "avgSpeed", s.avgSpeed(), "currSpeed", s.to().speed(), "distance", Math.round(s.km() * 1000),
                "odometer", Math.round(s.to().param("mileage") * 1000), "course", s.to().course(),
                "altitude", s.to().alt(), "format", obj("avg_speed", speedText(s.avgSpeed(), measure),
                        "distance", distanceText(s.km(), measure), "max_speed", speedText(s.maxSpeed(), measure)));
    }

    static JsonObject speedingJson(Span s, double limit, int measure) {
        return obj("from", pos(s.from()), "to", pos(s.to()), "maxSpeed", s.maxSpeed(), "avgSpeed", s.avgSpeed(),
                "limit", Math.round(limit), "duration", s.duration(), "distance", Math.round(s.km() * 1000),
                "format", obj("max_speed", speedText(s.maxSpeed(), measure)));
    }

    static JsonObject ignitionJson(Span s) {
        return obj("from", pos(s.from()), "to", pos(s.to()), "state", 1, "duration", s.duration());
    }

    static JsonObject fuelJson(FuelEvent e) {
        return obj("type", e.filling() ? "filling" : "theft", "from", pos(e.from()), "to", pos(e.to()),
                "initialValue", e.from().param("fuel_lvl"), "finalValue", e.to().param("fuel_lvl"), "value", e.volume());
    }

    /** Fuel totals over the messages: first and last level, consumption, filled and stolen volume. */
    static JsonObject fuelSummary(List<Msg> msgs) {
        if (msgs.isEmpty()) {
            return obj("initialValue", UNKNOWN, "finalValue", UNKNOWN, "consumed", 0, "filled", 0, "stolen", 0);
        }
        double filled = 0, stolen = 0;
        for (FuelEvent e : fuelEvents(msgs)) {
            if (e.filling()) filled += e.volume();
            else stolen += e.volume();
        }
        double first = msgs.get(0).param("fuel_lvl"), last = msgs.get(msgs.size() - 1).param("fuel_lvl");
        return obj("initialValue", first, "finalValue", last, "consumed", round1(first + filled - stolen - last),
                "filled", round1(filled), "stolen", round1(stolen));
    }

    static double round1(double v) {
        return Math.round(v * 10) / 10.0;
    }

    /**
     * Events registered by notifications that have an "event" action and list the unit: speed
     * (above max_speed), geozone (entry for type 0, exit for type 1) and msg_param (value entering
     * [lower_bound, upper_bound]). Disabled notifications (flag 2) register nothing.
     */
    static List<JsonObject> registeredEvents(DataSet data, Unit u, List<Msg> msgs) {
        List<JsonObject> out = new ArrayList<>();
        for (DataSet.Resource r : data.resources.values()) {
            for (JsonObject n : r.notifications.values()) {
                boolean registers = n.getAsJsonArray("act").toString().contains("\"event\"");
                boolean listed = false;
                for (JsonElement id : n.getAsJsonArray("un")) listed |= id.getAsLong() == u.id;
                if (!registers || !listed || (n.get("fl").getAsInt() & 2) != 0) continue;
                String type = n.getAsJsonObject("trg").get("t").getAsString();
                JsonObject p = n.getAsJsonObject("trg").getAsJsonObject("p");
                String name = n.get("n").getAsString();
                // Only speed, geozone and msg_param triggers register events here; any other
                // trigger type produces none.
                switch (type) {
                    case "speed" -> {
                        // A speed notification without max_speed falls back to 90 here, and no
                        // other trigger parameter is read.
                        double max = Json.getDouble(p, "max_speed", 90);
                        for (Span s : speedings(msgs, max, 0)) {
                            out.add(event(s.from(), name + ": speed " + s.maxSpeed() + " km/h", type, n));
                        }
                    }
                    case "geozone" -> {
                        boolean exit = Json.getLong(p, "type", 0) == 1;
                        for (String zoneId : Json.getString(p, "geozone_ids", "").split(",")) {
                            // "<resource id>_<zone id>"
                            String id = zoneId.substring(zoneId.indexOf('_') + 1).trim();
                            JsonObject zone = id.isBlank() ? null : r.zones.get(Long.parseLong(id));
                            if (zone == null) continue;
                            for (Span s : visits(msgs, zone)) {
                                Msg at = exit ? s.to() : s.from();
                                if (exit ? Geo.contains(zone, at.lat(), at.lon()) : at == msgs.get(0)) continue;
                                String what = (exit ? "left " : "entered ") + zone.get("n").getAsString();
                                out.add(event(at, name + ": " + what, type, n));
                            }
                        }
                    }
                    case "msg_param" -> {
                        String param = Json.getString(p, "param", "");
                        double lo = Json.getDouble(p, "lower_bound", 0), hi = Json.getDouble(p, "upper_bound", 0);
                        for (Span s : runs(msgs, m -> m.param(param) >= lo && m.param(param) <= hi, false, false)) {
                            if (s.from() == msgs.get(0)) continue;
                            out.add(event(s.from(), name + ": " + param + " = " + s.from().param(param), type, n));
                        }
                    }
                    default -> {
                    }
                }
            }
        }
        out.sort((a, b) -> Long.compare(a.get("t").getAsLong(), b.get("t").getAsLong()));
        return out;
    }

    private static JsonObject event(Msg m, String text, String trigger, JsonObject notification) {
        return obj("t", m.t(), "f", DataSet.MSG_EVENT, "tp", "evt", "time", m.t(), "text", text,
                "triggerType", trigger, "notificationId", notification.get("id"), "latitude", m.lat(),
                "longitude", m.lon());
    }
}
