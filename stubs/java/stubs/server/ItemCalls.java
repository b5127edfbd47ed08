/*
 * Stand-in for the tracking server, written for this project's tests and runs (not the real
 * server). Item calls: item objects limited by data flags, item search, session data flags,
 * unit creation, names, icons and custom properties, libraries (icons, hardware types, profile
 * types), video settings, commands, unit event subscriptions, event polling and current sensor
 * values.
 */
package stubs.server;

import static stubs.server.Json.arr;
import static stubs.server.Json.obj;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;
import stubs.server.DataSet.Group;
import stubs.server.DataSet.Msg;
import stubs.server.DataSet.Resource;
import stubs.server.DataSet.Unit;
import stubs.server.DataSet.User;
import stubs.server.StubServer.Call;
import stubs.server.StubServer.Ctx;

final class ItemCalls {
    /** Data flags (any item). */
    static final long BASE = 0x1, CUSTOM_PROPERTIES = 0x2, IMAGE = 0x4, CUSTOM_FIELDS = 0x8, ADMIN_FIELDS = 0x10;
    /** Unit data flags. */
    static final long SENSORS = 0x20, CONNECTION_STATUS = 0x40, LAST_MESSAGE = 0x80, COMMANDS = 0x100,
            RESTRICTED = 0x200, COUNTERS = 0x400, MESSAGE_PARAMS = 0x800, PROFILE = 0x1000;
    /** Resource data flags; NOTIFICATIONS also selects a user's messages ("usnf"). */
    static final long NOTIFICATIONS = 0x20, REPORT_TEMPLATES = 0x40, DRIVERS = 0x80, GEOFENCES = 0x100,
            GEOFENCES_GROUPS = 0x200;
    static final String ICON_PATH = "/avl_library_image/0/32/";
    static final List<String> VIDEO_COMMANDS =
            List.of("_video_live", "_video_playback", "_video_timeline", "_video_download");

    private final StubServer server;

    ItemCalls(StubServer server) {
        this.server = server;
    }

    void register(Map<String, Call> m) {
        m.put("core/search_items", this::search);
        m.put("core/update_data_flags", this::updateDataFlags);
        m.put("core/create_unit", this::createUnit);
        m.put("item/update_name", this::updateName);
        m.put("item/update_custom_property", this::updateCustomProperty);
        m.put("unit/update_image", this::updateImage);
        m.put("core/get_icon_library", c -> obj("0", Json.arrOf(c.data.iconLibrary.stream()
                .map(name -> obj("name", name, "url", ICON_PATH + name)).toList())));
        m.put("core/get_hw_types", this::hardwareTypes);
        m.put("core/get_profile_type_library", c -> profileTypes());
        m.put("unit/get_video_settings", c -> obj("settings", Json.arrOf(c.item(c.l("itemId"), Unit.class, 0).cameras)));
        m.put("unit/update_video_settings", this::updateVideoSettings);
        m.put("unit/get_available_commands", this::availableCommands);
        m.put("unit/exec_cmd", this::execCommand);
        m.put("events/update_units", this::updateUnits);
        m.put("avl_evts", this::poll);
        m.put("events/get", this::sensorValues);
    }

    // ---------------------------------------------------------------- item objects

    static String typeName(Object item) {
        return item instanceof Unit ? "avl_unit" : item instanceof Group ? "avl_unit_group"
                : item instanceof Resource ? "avl_resource" : "user";
    }

    static long id(Object item) {
        return item instanceof Unit u ? u.id : item instanceof Group g ? g.id : item instanceof Resource r ? r.id
                : ((User) item).id();
    }

    static String name(Object item) {
        return item instanceof Unit u ? u.name : item instanceof Group g ? g.name : item instanceof Resource r ? r.name
                : ((User) item).name();
    }

    /** The item object with the fields the flags select, as seen by the viewer. */
    static JsonObject itemJson(Object item, long flags, User viewer, long now) {
        JsonObject o = obj("id", id(item), "nm", name(item), "uacl", viewer.acl(id(item)), "mu", 0);
        if (item instanceof Unit u) {
            o.addProperty("cls", DataSet.CLS_UNIT);
            unitFields(u, flags, o);
        } else if (item instanceof Group g) {
            o.addProperty("cls", DataSet.CLS_GROUP);
            o.add("u", Json.arrOf(g.units));
            if ((flags & IMAGE) != 0) {
                o.addProperty("uri", ICON_PATH + g.icon);
                o.addProperty("ugi", g.iconCounter);
            }
        } else if (item instanceof Resource r) {
            o.addProperty("cls", DataSet.CLS_RESOURCE);
            resourceFields(r, flags, o);
        } else {
            User u = (User) item;
            o.addProperty("cls", DataSet.CLS_USER);
            o.addProperty("mu", u.measure);
            o.addProperty("bact", u.resourceId);
            o.addProperty("fl", u.flags);
            JsonObject apps = new JsonObject();
            u.apps.forEach((id, app) -> apps.add(String.valueOf(id), app.deepCopy()));
            o.add("mapps", apps);
            if ((flags & CUSTOM_PROPERTIES) != 0) o.add("prp", u.props.deepCopy());
            if ((flags & NOTIFICATIONS) != 0) o.add("usnf", u.messages.deepCopy());
        }
        return o;
    }

    private static void unitFields(Unit u, long flags, JsonObject o) {
        Msg last = u.last();
        if (u.video) o.add("vp", obj("statusFlags", 3)); // the app lists video units whose status is not 0 or 1
        if ((flags & CUSTOM_PROPERTIES) != 0) o.add("prp", u.props.deepCopy());
        if ((flags & IMAGE) != 0) {
            o.addProperty("uri", ICON_PATH + u.icon);
            o.addProperty("ugi", u.iconCounter);
        }
        if ((flags & CUSTOM_FIELDS) != 0) o.add("flds", u.customFields.deepCopy());
        if ((flags & ADMIN_FIELDS) != 0) o.add("aflds", u.adminFields.deepCopy());
        if ((flags & SENSORS) != 0) {
            JsonObject sens = new JsonObject();
            u.sensors.forEach(s -> sens.add(s.get("id").getAsString(), s.deepCopy()));
            o.add("sens", sens);
        }
        if ((flags & CONNECTION_STATUS) != 0) o.addProperty("netconn", u.netconn);
        if ((flags & LAST_MESSAGE) != 0) {
            o.add("pos", last == null ? null : Tracks.pos(last));
            o.add("lmsg", last == null ? null : obj("type", "ud", "time", last.t(), "flag", DataSet.MSG_DATA));
        }
        if ((flags & COMMANDS) != 0) o.add("cmds", Json.arrOf(u.commands));
        if ((flags & RESTRICTED) != 0) {
            o.addProperty("uid", u.uid);
            o.addProperty("hw", u.hw);
            o.addProperty("ph", u.phone);
            o.addProperty("ph2", u.phone2);
        }
        if ((flags & COUNTERS) != 0) {
            double engineSeconds = Tracks.ignitions(u.msgs).stream().mapToLong(Tracks.Span::duration).sum();
            o.addProperty("cnm", last == null ? 0 : Math.round(last.param("mileage")));
            o.addProperty("cneh", Math.round(u.engineHoursBase + engineSeconds / 3600));
            o.addProperty("cnkb", u.trafficBase + u.msgs.size() / 4);
        }
        if ((flags & MESSAGE_PARAMS) != 0) {
            JsonObject prms = new JsonObject();
            if (last != null) last.params().forEach((k, v) -> prms.add(k, obj("v", v, "ct", last.t(), "at", last.t())));
            o.add("prms", prms);
        }
        if ((flags & PROFILE) != 0) o.add("pflds", u.profileFields.deepCopy());
    }

    private static void resourceFields(Resource r, long flags, JsonObject o) {
        if ((flags & NOTIFICATIONS) != 0) o.add("unf", byId(r.notifications));
        if ((flags & REPORT_TEMPLATES) != 0) {
            JsonObject rep = new JsonObject();
            r.reports.forEach((id, t) -> rep.add(String.valueOf(id), reportTemplate(t)));
            o.add("rep", rep);
        }
        if ((flags & DRIVERS) != 0) o.add("drvrs", byId(r.drivers));
        if ((flags & GEOFENCES) != 0) {
            JsonObject zl = new JsonObject();
            r.zones.forEach((id, z) -> zl.add(String.valueOf(id), zoneSummary(z)));
            o.add("zl", zl);
        }
        if ((flags & GEOFENCES_GROUPS) != 0) o.add("zg", byId(r.zoneGroups));
    }

    static JsonObject reportTemplate(JsonObject t) {
        return obj("id", t.get("id"), "name", t.get("name"), "templateType", t.get("templateType"));
    }

    /** A geofence as listed in a resource ("zl"): everything but the points. */
    static JsonObject zoneSummary(JsonObject zone) {
        JsonObject z = zone.deepCopy();
        z.remove("p");
        return z;
    }

    private static JsonObject byId(Map<Long, JsonObject> map) {
        JsonObject o = new JsonObject();
        map.forEach((id, v) -> o.add(String.valueOf(id), v.deepCopy()));
        return o;
    }

    /** Items of a type ("avl_unit", "avl_unit_group", "avl_resource", "user") the user can see. */
    static List<Object> visible(DataSet data, User user, String type) {
        List<Object> out = new ArrayList<>();
        for (Long id : user.access.keySet()) {
            Object item = data.item(id);
            if (item != null && typeName(item).equals(type)) out.add(item);
        }
        return out;
    }

    // ---------------------------------------------------------------- search and data flags

    private Object search(Ctx c) {
        JsonObject spec = Json.getObject(c.p, "spec");
        String propName = Json.getString(spec, "propName", "sys_name");
        Pattern mask = glob(Json.getString(spec, "propValueMask", "*"));
        boolean subItems = Json.getString(spec, "propType", "").equals("propitemname");
        long flags = Json.getLong(c.p, "flags", BASE);
        List<Object> items = new ArrayList<>();
        for (Object item : visible(c.data, c.user(), Json.getString(spec, "itemsType", ""))) {
            List<String> values = subItems ? subItemNames(item, propName) : propertyValues(item, propName);
            if (values.stream().anyMatch(v -> mask.matcher(v).matches())) items.add(item);
        }
        String sort = Json.getString(spec, "sortType", "");
        items.sort(sort.isEmpty() ? Comparator.comparingLong(ItemCalls::id)
                : Comparator.comparing((Object i) -> name(i).toLowerCase(Locale.ROOT)).thenComparingLong(ItemCalls::id));
        int from = (int) Json.getLong(c.p, "from", 0), to = (int) Json.getLong(c.p, "to", 0);
        List<Object> page = from == 0 && to == 0 ? items
                : items.subList(Math.min(from, items.size()), Math.min(Math.max(from, to + 1), items.size()));
        JsonArray out = new JsonArray();
        page.forEach(i -> out.add(itemJson(i, flags, c.user(), c.now)));
        return obj("searchSpec", spec, "dataFlags", flags, "totalItemsCount", items.size(), "indexFrom", from,
                "indexTo", from + Math.max(0, page.size() - 1), "items", out);
    }

    /** "*" and "?" wildcards, case-insensitive; "!null" matches any present value. */
    private static Pattern glob(String mask) {
        if (mask.equals("!null")) return Pattern.compile("(?s).*");
        StringBuilder re = new StringBuilder();
        for (char ch : mask.toCharArray()) {
            re.append(ch == '*' ? ".*" : ch == '?' ? "." : Pattern.quote(String.valueOf(ch)));
        }
        return Pattern.compile(re.toString(), Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
    }

    private static List<String> propertyValues(Object item, String prop) {
        if (prop.equals("sys_name")) return List.of(name(item));
        JsonObject props = item instanceof Unit u ? u.props : item instanceof User u ? u.props : new JsonObject();
        return props.has(prop) ? List.of(props.get(prop).getAsString()) : List.of();
    }

    private static List<String> subItemNames(Object item, String kind) {
        if (!(item instanceof Resource r)) return List.of();
        Map<Long, JsonObject> map = switch (kind) {
            case "reporttemplates" -> r.reports;
            case "notifications" -> r.notifications;
            default -> Map.of();
        };
        return map.values().stream().map(v -> Json.getString(v, v.has("n") ? "n" : "name", "")).toList();
    }

    /**
     * Applies each spec in order (mode 0 set, 1 add, 2 remove flags; "type" selects all visible
     * items of a type up to max_items, "col" the listed ids) and answers one {"i","f","d"} per item.
     */
    private Object updateDataFlags(Ctx c) {
        JsonArray out = new JsonArray();
        for (JsonElement e : Json.getArray(c.p, "spec")) {
            JsonObject spec = e.getAsJsonObject();
            if (!spec.has("type")) continue;
            long flags = Json.getLong(spec, "flags", 0);
            int mode = (int) Json.getLong(spec, "mode", 0);
            List<Object> items = new ArrayList<>();
            if (spec.get("type").getAsString().equals("type")) {
                items.addAll(visible(c.data, c.user(), spec.get("data").getAsString()));
                long max = Json.getLong(spec, "max_items", -1);
                if (max > 0 && items.size() > max) items = items.subList(0, (int) max);
            } else {
                for (JsonElement id : Json.getArray(spec, "data")) {
                    Object item = c.data.item(id.getAsLong());
                    if (item != null && c.user().acl(id.getAsLong()) != 0) items.add(item);
                }
            }
            for (Object item : items) {
                long id = id(item);
                long old = c.session.flags.getOrDefault(id, 0L);
                long now = mode == 0 ? flags : mode == 1 ? old | flags : old & ~flags;
                if (now == 0) {
                    c.session.flags.remove(id);
                    c.session.subscriptions.remove(id);
                } else {
                    c.session.flags.put(id, now);
                }
                out.add(obj("i", id, "f", now, "d", now == 0 ? null : itemJson(item, now, c.user(), c.now)));
            }
        }
        return out;
    }

    // ---------------------------------------------------------------- edits

    /**
     * A new unit (hwTypeId a hardware type) that the creating user gets full access to; the server
     * announces it to the user as new: its id is added to the "add" list of mon_units_update and
     * mon_units_update_m.
     */
    private Object createUnit(Ctx c) {
        String name = c.s("name", "").trim();
        if (name.isEmpty()) throw new ApiError(4, "Empty name");
        long id = c.data.units.keySet().stream().max(Long::compare).orElse(299L) + 1;
        Unit u = new Unit(id, name, String.format("35000000000%04d", id), c.l("hwTypeId"), false);
        u.icon = c.data.iconLibrary.get(0);
        c.data.units.put(id, u);
        User user = c.user();
        user.access.put(id, -1L);
        for (String key : List.of("mon_units_update", "mon_units_update_m")) {
            JsonArray add = Json.getArray(Json.parse(Json.getString(user.props, key, "{}")) instanceof JsonObject o ? o : null, "add");
            add.add(id);
            String value = obj("add", add).toString();
            user.props.addProperty(key, value);
            server.emit(user.id(), "u", obj("prpu", obj(key, value)));
        }
        return obj("item", itemJson(u, c.l("dataFlags"), user, c.now), "flags", c.l("dataFlags"));
    }

    private Object updateName(Ctx c) {
        long id = c.l("itemId");
        String name = c.s("name", "").trim();
        if (name.isEmpty()) throw new ApiError(4, "Empty name");
        Object item = c.item(id, Object.class, DataSet.ACL_EDIT);
        if (item instanceof Unit u) u.name = name;
        else if (item instanceof Group g) g.name = name;
        else if (item instanceof Resource r) r.name = name;
        else ((User) item).setName(name);
        server.emit(id, "u", obj("nm", name));
        return obj("nm", name);
    }

    /** Users may always edit their own properties; units need edit rights. Empty value deletes. */
    private Object updateCustomProperty(Ctx c) {
        long id = c.l("itemId");
        Object item = id == c.user().id() ? c.user() : c.item(id, Unit.class, DataSet.ACL_EDIT);
        JsonObject props = item instanceof Unit u ? u.props : ((User) item).props;
        String name = c.s("name", "");
        if (name.isEmpty()) throw new ApiError(4, "Empty property name");
        String value = c.s("value", "");
        if (value.isEmpty()) props.remove(name);
        else props.addProperty(name, value);
        server.emit(id, "u", obj("prpu", obj(name, value)));
        return obj("n", name, "v", value);
    }

    private Object updateImage(Ctx c) {
        long id = c.l("itemId");
        String path = c.s("path", "");
        if (!c.data.iconLibrary.contains(path)) throw new ApiError(6, "No such library image " + path);
        Object item = c.item(id, Object.class, DataSet.ACL_EDIT);
        int counter;
        if (item instanceof Unit u) {
            u.icon = path;
            counter = ++u.iconCounter;
        } else if (item instanceof Group g) {
            g.icon = path;
            counter = ++g.iconCounter;
        } else {
            throw new ApiError(4, "Item has no image");
        }
        JsonObject d = obj("uri", ICON_PATH + path, "ugi", counter);
        server.emit(id, "u", d);
        return d;
    }

    private Object hardwareTypes(Ctx c) {
        List<Long> filter = new ArrayList<>();
        if (c.s("filterType", "").equals("id")) Json.getArray(c.p, "filterValue").forEach(v -> filter.add(v.getAsLong()));
        JsonArray out = new JsonArray();
        c.data.hardware.forEach((id, name) -> {
            if (filter.isEmpty() || filter.contains(id)) out.add(obj("id", id, "name", name));
        });
        if (out.isEmpty()) throw new ApiError(6, "No such hardware type");
        return out;
    }

    private static Object profileTypes() {
        // The profile library is a fixed set of three fields built into this stub, whatever the
        // requesting user or unit; the tracking server answers with its own configured library.
        Object[][] types = {
            {"vehicle_class", "Vehicle class", new String[] {"truck", "van", "car", "tractor"}},
            {"brand", "Brand", new String[] {"StubMotors", "Testla", "Mockvagen"}},
            {"fuel_type", "Fuel type", new String[] {"diesel", "petrol", "electric"}},
        };
        JsonArray children = new JsonArray();
        for (Object[] t : types) {
            JsonArray values = new JsonArray();
            for (String v : (String[]) t[2]) values.add(obj("key", v, "name", v, "comment", "", "items", arr()));
            children.add(obj("key", t[0], "name", t[1], "comment", "", "items", values));
        }
        return obj("items", arr(obj("key", "profile", "name", "", "comment", "", "items", children)));
    }

    private Object updateVideoSettings(Ctx c) {
        Unit u = c.item(c.l("itemId"), Unit.class, DataSet.ACL_EDIT);
        if (!u.video) throw new ApiError(6, "Unit has no video");
        List<JsonObject> cameras = new ArrayList<>();
        for (JsonElement e : Json.getArray(c.p, "settings")) {
            JsonObject s = e.getAsJsonObject();
            if (s.has("name")) cameras.add(obj("channel", Json.getLong(s, "channel", cameras.size() + 1),
                    "flags", Json.getLong(s, "flags", 0), "name", s.get("name").getAsString()));
        }
        u.cameras.clear();
        u.cameras.addAll(cameras);
        return obj("settings", Json.arrOf(cameras));
    }

    // ---------------------------------------------------------------- commands

    /** With "template":1 the parameter templates keyed by command type, else command types by link type. */
    private Object availableCommands(Ctx c) {
        Unit u = c.item(c.l("unitId"), Unit.class, 0);
        JsonObject out = new JsonObject();
        if (Json.getLong(c.p, "template", 0) == 1) {
            for (JsonObject cmd : u.commands) out.add(cmd.get("commandType").getAsString(), commandTemplate(cmd));
            return out;
        }
        Map<String, JsonArray> byLink = new LinkedHashMap<>();
        for (JsonObject cmd : u.commands) {
            byLink.computeIfAbsent(cmd.get("linkType").getAsString(), k -> new JsonArray()).add(cmd.get("commandType"));
        }
        if (u.video) byLink.put("vrt", Json.arrOf(VIDEO_COMMANDS));
        byLink.forEach(out::add);
        return out;
    }

    private static JsonObject commandTemplate(JsonObject cmd) {
        return switch (cmd.get("commandType").getAsString()) {
            case "send_message" -> obj("hw_format", 0, "props", arr(obj("type", "text", "id", "text", "label", "Message",
                    "title", "Message text", "defaultValue", "", "validate", "", "maxLength", 160, "require", 1)));
            case "output_on" -> obj("hw_format", 0, "props", arr(obj("type", "number", "id", "output", "label", "Output",
                    "title", "Output number", "defaultValue", "1", "min", 1, "max", 4, "require", 1)));
            default -> obj("hw_format", 0);
        };
    }

    /**
     * Executes (records) a unit command by name. The video timeline request (name "_vt" or
     * commandType "_video_timeline", param {"start_time","end_time","cha_ns"}) instead sets the
     * unit's "video_timeline" property from the recorded (ignition-on) intervals.
     */
    private Object execCommand(Ctx c) {
        long id = c.l("itemId");
        String name = c.s("commandName", "");
        String param = c.s("param", "");
        if (name.equals("_vt") || c.s("commandType", "").equals("_video_timeline")) {
            return videoTimeline(c.item(id, Unit.class, DataSet.ACL_VIDEO), Json.parse(param.isEmpty() ? "{}" : param), c);
        }
        Unit u = c.item(id, Unit.class, 0);
        String link = c.s("linkType", "");
        JsonObject cmd = u.commands.stream().filter(x -> x.get("name").getAsString().equals(name)
                && (link.isEmpty() || x.get("linkType").getAsString().equals(link))).findFirst()
                .orElseThrow(() -> new ApiError(6, "No such command " + name));
        long needed = cmd.get("accessLevel").getAsLong();
        if ((c.user().acl(id) & needed) != needed) throw new ApiError(7, "No right to execute " + name);
        boolean needsParam = commandTemplate(cmd).toString().contains("\"require\":1");
        if (needsParam && param.isBlank()) throw new ApiError(4, "Command " + name + " needs a parameter");
        JsonObject record = obj("t", c.now, "name", name, "commandType", cmd.get("commandType"),
                "linkType", cmd.get("linkType"), "param", param, "user", c.user().name());
        // Recording the command in the unit's executed list is all this stub does with it; the
        // tracking server it imitates also passes the command on to the device over the chosen
        // link.
        u.executed.add(record);
        return record.deepCopy();
    }

    private Object videoTimeline(Unit u, JsonElement request, Ctx c) {
        if (!u.video) throw new ApiError(6, "Unit has no video");
        JsonObject r = request.isJsonObject() ? request.getAsJsonObject() : new JsonObject();
        long from = Json.getLong(r, "start_time", c.now - 3600), to = Json.getLong(r, "end_time", c.now);
        long channel = Json.getLong(r, "cha_ns", 1);
        JsonArray segments = new JsonArray();
        for (Tracks.Span s : Tracks.ignitions(u.msgs)) {
            long a = Math.max(from, s.from().t()), b = Math.min(to, s.to().t());
            if (a < b) segments.add(obj("start_time", a, "end_time", b));
        }
        String timeline = obj("update_time", c.now, "start_time", from, "end_time", to, "cha_ns", arr(channel),
                "timelines", obj(String.valueOf(channel), segments)).toString();
        u.props.addProperty("video_timeline", timeline);
        server.emit(u.id, "u", obj("prpu", obj("video_timeline", timeline)));
        return obj("segments", segments.size());
    }

    // ---------------------------------------------------------------- events

    private Object updateUnits(Ctx c) {
        boolean add = c.s("mode", "add").equals("add");
        for (JsonElement e : Json.getArray(c.p, "units")) {
            long id = e.isJsonObject() ? e.getAsJsonObject().get("id").getAsLong() : e.getAsLong();
            c.item(id, Unit.class, 0);
            if (add) {
                c.session.subscriptions.put(id, e.isJsonObject() ? Json.getObject(e.getAsJsonObject(), "detect") : obj());
                c.session.pendingStates.add(id);
            } else {
                c.session.subscriptions.remove(id);
                c.session.pendingStates.remove(id);
            }
        }
        return obj("units", Json.arrOf(c.session.subscriptions.keySet()));
    }

    /** Drains the session's event queue, and reports the state of newly subscribed units. */
    private Object poll(Ctx c) {
        JsonObject out = obj("tm", c.now, "events", Json.arrOf(c.session.events));
        c.session.events.clear();
        JsonObject states = new JsonObject();
        for (long id : c.session.pendingStates) {
            Unit u = c.data.units.get(id);
            JsonObject detect = c.session.subscriptions.getOrDefault(id, obj());
            JsonArray state = new JsonArray();
            List<Msg> recent = Tracks.slice(u, c.now - 86400, c.now);
            List<Tracks.Span> spans = Tracks.tripsAndStops(recent);
            if (detect.has("trips") && !spans.isEmpty()) {
                state.add(obj("trips", Tracks.tripJson(spans.get(spans.size() - 1), c.user().measure)));
            }
            if (detect.has("ignition")) state.add(obj("ignition", sensorState(u, "engine operation", false)));
            if (detect.has("lls")) state.add(obj("lls", sensorState(u, "fuel level", true)));
            states.add(String.valueOf(id), state);
        }
        c.session.pendingStates.clear();
        if (states.size() > 0) out.add("units_update", states);
        return out;
    }

    private static JsonObject sensorState(Unit u, String type, boolean withRaw) {
        JsonObject out = new JsonObject();
        for (JsonObject s : u.sensors) {
            if (!s.get("type").getAsString().equals(type)) continue;
            double v = u.last() == null ? Tracks.UNKNOWN : u.last().param(s.get("parameter").getAsString());
            boolean raw = withRaw && v != Tracks.UNKNOWN;
            out.add(s.get("id").getAsString(), raw ? obj("value", v, "raw_value", v) : obj("value", v));
        }
        return out;
    }

    /** Current sensor values by sensor name, grouped as ignition / lls (fuel) / sensors. */
    private Object sensorValues(Ctx c) {
        Unit u = c.item(c.l("itemId"), Unit.class, 0);
        String wanted = c.s("eventType", "ignition,sensors,lls");
        boolean diffOnly = Json.getLong(c.p, "diffOnly", 0) == 1;
        Map<String, String> sent = c.session.lastSensorValues.computeIfAbsent(u.id, k -> new LinkedHashMap<>());
        JsonObject out = new JsonObject();
        for (JsonObject s : u.sensors) {
            String type = s.get("type").getAsString();
            String group = type.equals("engine operation") ? "ignition" : type.equals("fuel level") ? "lls" : "sensors";
            if (!wanted.contains(group)) continue;
            String name = s.get("name").getAsString();
            double v = u.last() == null ? Tracks.UNKNOWN : u.last().param(s.get("parameter").getAsString());
            String text = v == Tracks.UNKNOWN ? "-" : group.equals("ignition") ? (v == 1 ? "On" : "Off")
                    : String.format(Locale.ROOT, "%.1f %s", v, s.get("metrics").getAsString());
            if (diffOnly && text.equals(sent.get(name))) continue;
            sent.put(name, text);
            if (!out.has(group)) out.add(group, new JsonObject());
            out.getAsJsonObject(group).add(name, obj("value", v, "format", obj("value", text)));
        }
        return out;
    }
}
