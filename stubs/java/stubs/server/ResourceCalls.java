/*
 * Stand-in for the tracking server, written for this project's tests and runs (not the real
 * server). Resource calls: geofence and geofence group create/update/copy/delete, geofence data,
 * geofences at a point, the geofence map layer, a unit's drivers and trailers, notification
 * create/update/enable/delete and details, and reverse geocoding (nearest named place).
 */
package stubs.server;

import static stubs.server.Json.arr;
import static stubs.server.Json.obj;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import stubs.server.DataSet.Resource;
import stubs.server.StubServer.Call;
import stubs.server.StubServer.Ctx;

final class ResourceCalls {
    /** get_zone_data flag bits: base fields, area and perimeter, points, bounds. */
    static final long ZONE_BASE = 0x1, ZONE_AREA = 0x2, ZONE_POINTS = 0x8, ZONE_BOUNDS = 0x10;
    private static final List<String> NOTIFICATION_KEYS = List.of("n", "txt", "ta", "td", "ma", "mmtd", "cdt", "mast",
            "mpst", "cp", "fl", "tz", "la", "un", "act", "trg", "ac", "ctrl_sch", "sch");

    private final StubServer server;

    ResourceCalls(StubServer server) {
        this.server = server;
    }

    void register(Map<String, Call> m) {
        m.put("resource/update_zone", this::updateZone);
        m.put("resource/update_zones_group", this::updateGroup);
        m.put("resource/get_zone_data", this::zoneData);
        m.put("resource/get_zones_by_point", this::zonesByPoint);
        m.put("render/create_zones_layer", this::createLayer);
        m.put("render/remove_layer", c -> {
            boolean removed = c.session.zonesLayer != null
                    && c.session.zonesLayer.get("name").getAsString().equals(c.s("layerName", ""));
            if (removed) c.session.zonesLayer = null;
            return obj("removed", removed ? 1 : 0);
        });
        m.put("resource/get_unit_drivers", c -> boundTo(c, true));
        m.put("resource/get_unit_trailers", c -> boundTo(c, false));
        m.put("resource/update_notification", this::updateNotification);
        m.put("resource/get_notification_data", this::notificationData);
        m.put("gis_geocode", this::geocode);
    }

    private static long existing(TreeMap<Long, JsonObject> map, long id, String what) {
        if (!map.containsKey(id)) throw new ApiError(6, "No such " + what + " " + id);
        return id;
    }

    /** callMode create (optionally a copy of oldItemId/oldZoneId), update or delete; answers [id, zone|null]. */
    private Object updateZone(Ctx c) {
        Resource r = c.item(c.l("itemId"), Resource.class, DataSet.ACL_EDIT_ZONES);
        String mode = c.s("callMode", "");
        JsonObject zone = null;
        long id;
        switch (mode) {
            case "create" -> {
                JsonObject src = c.p.deepCopy();
                if (c.p.has("oldItemId")) {
                    Resource old = c.item(c.l("oldItemId"), Resource.class, 0);
                    JsonObject copied = old.zones.get(existing(old.zones, c.l("oldZoneId"), "geofence"));
                    for (String key : List.of("d", "min", "max")) if (!src.has(key)) src.add(key, copied.get(key));
                }
                id = Resource.nextId(r.zones);
                zone = Geo.zone(id, src);
            }
            case "update" -> {
                id = existing(r.zones, c.l("id"), "geofence");
                zone = Geo.zone(id, c.p);
            }
            case "delete" -> {
                id = existing(r.zones, c.l("id"), "geofence");
                r.zones.remove(id);
                for (JsonObject g : r.zoneGroups.values()) {
                    JsonArray zns = g.getAsJsonArray("zns");
                    if (zns.remove(Json.of(id))) server.emit(r.id, "u", obj("zgu", arr(g.get("id"), g)));
                }
            }
            default -> throw new ApiError(4, "Unknown callMode " + mode);
        }
        if (zone != null) {
            if (zone.get("n").getAsString().isBlank()) throw new ApiError(4, "Empty geofence name");
            r.zones.put(id, zone);
        }
        JsonElement answer = zone == null ? null : ItemCalls.zoneSummary(zone);
        server.emit(r.id, "u", obj("zlu", arr(id, answer)));
        return arr(id, answer);
    }

    private Object updateGroup(Ctx c) {
        Resource r = c.item(c.l("itemId"), Resource.class, DataSet.ACL_EDIT_ZONES);
        String mode = c.s("callMode", "");
        long id = mode.equals("create") ? Resource.nextId(r.zoneGroups)
                : existing(r.zoneGroups, c.l("id"), "geofence group");
        JsonObject group = null;
        if (mode.equals("delete")) {
            r.zoneGroups.remove(id);
        } else if (mode.equals("create") || mode.equals("update")) {
            String name = c.s("n", "").trim();
            if (name.isEmpty()) throw new ApiError(4, "Empty group name");
            JsonArray zones = new JsonArray();
            for (JsonElement z : Json.getArray(c.p, "zns")) zones.add(existing(r.zones, z.getAsLong(), "geofence"));
            group = obj("id", id, "n", name, "d", c.s("d", ""), "zns", zones);
            r.zoneGroups.put(id, group);
        } else {
            throw new ApiError(4, "Unknown callMode " + mode);
        }
        server.emit(r.id, "u", obj("zgu", arr(id, group)));
        return arr(id, group);
    }

    private Object zoneData(Ctx c) {
        Resource r = c.item(c.l("itemId"), Resource.class, 0);
        long flags = Json.getLong(c.p, "flags", -1);
        List<Long> ids = new ArrayList<>();
        Json.getArray(c.p, "col").forEach(e -> ids.add(e.getAsLong()));
        JsonArray out = new JsonArray();
        for (JsonObject z : r.zones.values()) {
            if (!ids.isEmpty() && !ids.contains(z.get("id").getAsLong())) continue;
            JsonObject d = new JsonObject();
            if ((flags & ZONE_BASE) != 0) {
                for (String key : List.of("id", "n", "d", "t", "w", "f", "c", "min", "max")) d.add(key, z.get(key));
                d.addProperty("rid", r.id);
            }
            if ((flags & ZONE_AREA) != 0) {
                d.add("ar", z.get("ar"));
                d.add("pr", z.get("pr"));
            }
            if ((flags & ZONE_POINTS) != 0) d.add("p", z.get("p").deepCopy());
            if ((flags & ZONE_BOUNDS) != 0) d.add("b", z.get("b").deepCopy());
            out.add(d);
        }
        return out;
    }

    /** spec {"zoneId":{"<resourceId>":[zone ids, all when empty]} (all resources when empty), "lat","lon"}. */
    private Object zonesByPoint(Ctx c) {
        JsonObject spec = Json.getObject(c.p, "spec");
        double lat = Json.getDouble(spec, "lat", 0), lon = Json.getDouble(spec, "lon", 0);
        JsonObject wanted = Json.getObject(spec, "zoneId");
        if (wanted.size() == 0) {
            ItemCalls.visible(c.data, c.user(), "avl_resource")
                    .forEach(r -> wanted.add(String.valueOf(((Resource) r).id), new JsonArray()));
        }
        JsonObject out = new JsonObject();
        for (String key : wanted.keySet()) {
            Resource r = c.item(Long.parseLong(key), Resource.class, 0);
            List<Long> ids = new ArrayList<>();
            Json.getArray(wanted, key).forEach(e -> ids.add(e.getAsLong()));
            JsonArray hits = new JsonArray();
            r.zones.forEach((id, z) -> {
                if ((ids.isEmpty() || ids.contains(id)) && Geo.contains(z, lat, lon)) hits.add(id);
            });
            out.add(key, hits);
        }
        return out;
    }

    private Object createLayer(Ctx c) {
        double minX = 180, maxX = -180, minY = 90, maxY = -90;
        int count = 0;
        for (JsonElement e : Json.getArray(c.p, "zones")) {
            JsonObject spec = e.getAsJsonObject();
            Resource r = c.item(spec.get("resourceId").getAsLong(), Resource.class, 0);
            for (JsonElement id : Json.getArray(spec, "zoneId")) {
                JsonObject b = r.zones.get(existing(r.zones, id.getAsLong(), "geofence")).getAsJsonObject("b");
                minX = Math.min(minX, b.get("min_x").getAsDouble());
                maxX = Math.max(maxX, b.get("max_x").getAsDouble());
                minY = Math.min(minY, b.get("min_y").getAsDouble());
                maxY = Math.max(maxY, b.get("max_y").getAsDouble());
                count++;
            }
        }
        if (count == 0) throw new ApiError(4, "No geofences for the layer");
        c.session.zonesLayer = obj("name", c.s("layerName", "zones"), "zones", Json.getArray(c.p, "zones").deepCopy(),
                "flags", Json.getLong(c.p, "flags", 0), "bounds", arr(minY, minX, maxY, maxX), "count", count);
        return c.session.zonesLayer.deepCopy();
    }

    /** Drivers ({"id","nm","ph"}) or trailers ({"id","nm"}) bound to the unit, by resource id. */
    private Object boundTo(Ctx c, boolean drivers) {
        long unitId = c.l("unitId");
        c.item(unitId, DataSet.Unit.class, 0);
        JsonObject out = new JsonObject();
        for (Object item : ItemCalls.visible(c.data, c.user(), "avl_resource")) {
            Resource r = (Resource) item;
            JsonArray list = new JsonArray();
            (drivers ? r.drivers : r.trailers).values().stream().filter(d -> d.get("bu").getAsLong() == unitId)
                    .forEach(d -> list.add(drivers ? obj("id", d.get("id"), "nm", d.get("n"), "ph", d.get("ph"))
                            : obj("id", d.get("id"), "nm", d.get("n"))));
            if (!list.isEmpty()) out.add(String.valueOf(r.id), list);
        }
        return out;
    }

    /**
     * callMode create / update (template keys n, txt, ta, td, ma, mmtd, cdt, mast, mpst, cp, fl, tz,
     * la, un, act, trg, ac, ctrl_sch, sch), enable ("e": 1 clears, 0 sets the disabled flag 2) or
     * delete; answers [id, template|null].
     */
    private Object updateNotification(Ctx c) {
        Resource r = c.item(c.l("itemId"), Resource.class, DataSet.ACL_EDIT_NOTIFICATIONS);
        String mode = c.s("callMode", "");
        long id = mode.equals("create") ? Resource.nextId(r.notifications)
                : existing(r.notifications, c.l("id"), "notification");
        JsonObject n = r.notifications.get(id);
        switch (mode) {
            case "create", "update" -> {
                if (n == null) n = DataSet.notification(id, "", "", obj(), arr(), arr());
                for (String key : NOTIFICATION_KEYS) if (c.p.has(key)) n.add(key, c.p.get(key).deepCopy());
                if (n.get("n").getAsString().isBlank() || !n.get("trg").isJsonObject()
                        || !n.getAsJsonObject("trg").has("t") || n.getAsJsonObject("trg").get("t").getAsString().isEmpty()) {
                    throw new ApiError(4, "A notification needs a name and a trigger");
                }
                r.notifications.put(id, n);
            }
            case "enable" -> {
                int flags = n.get("fl").getAsInt();
                n.addProperty("fl", Json.getLong(c.p, "e", 1) == 1 ? flags & ~2 : flags | 2);
            }
            case "delete" -> {
                r.notifications.remove(id);
                n = null;
            }
            default -> throw new ApiError(4, "Unknown callMode " + mode);
        }
        JsonElement answer = n == null ? null : n.deepCopy();
        server.emit(r.id, "u", obj("unfu", arr(id, answer)));
        return arr(id, answer);
    }

    private Object notificationData(Ctx c) {
        Resource r = c.item(c.l("itemId"), Resource.class, 0);
        List<Long> ids = new ArrayList<>();
        Json.getArray(c.p, "col").forEach(e -> ids.add(e.getAsLong()));
        JsonArray out = new JsonArray();
        r.notifications.forEach((id, n) -> {
            if (ids.isEmpty() || ids.contains(id)) out.add(n.deepCopy());
        });
        return out;
    }

    /** coords: JSON text of [{"lat","lon"}…]; answers one address per point, in order. */
    private Object geocode(Ctx c) {
        JsonElement coords = Json.parse(c.s("coords", "[]"));
        if (!coords.isJsonArray()) throw new ApiError(4, "coords must be a JSON array");
        JsonArray out = new JsonArray();
        for (JsonElement e : coords.getAsJsonArray()) {
            JsonObject p = e.getAsJsonObject();
            out.add(Geo.address(c.data, Json.getDouble(p, "lat", 0), Json.getDouble(p, "lon", 0)));
        }
        return out;
    }
}
