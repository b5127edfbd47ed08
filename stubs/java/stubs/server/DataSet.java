/*
 * Stand-in for the tracking server, written for this project's tests and runs (not the real
 * server). The in-memory data set it serves, built in code at start: two users, two resources
 * (geofences, groups, notifications, report templates, drivers, trailers), ten units with a message
 * history generated relative to the start time, unit groups, video cameras and recorded files.
 * Shared state is guarded by the DataSet monitor (the server locks it around every call).
 */
package stubs.server;

import static stubs.server.Json.arr;
import static stubs.server.Json.obj;

import com.google.gson.JsonObject;
import java.security.SecureRandom;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;

public final class DataSet {
    /** Item classes ("cls") used in item objects. */
    public static final int CLS_USER = 1, CLS_UNIT = 2, CLS_RESOURCE = 3, CLS_GROUP = 4;
    /**
     * Access bits (an item's "uacl" for a user); -1 grants everything. The values are the app's
     * (data.wialon.AccessFlag / UnitAccessFlag): view 0x1, view properties 0x2, rename 0x10, edit
     * other properties 0x80, change icon 0x100, query reports 0x200, notifications 0x200000 (resource),
     * execute commands 0x1000000, geofences 0x2000000 (resource), view connectivity settings 0x4000000,
     * view commands 0x400000000, edit commands 0x800000000. Video needs what the app asks of a unit to
     * list it for video.
     */
    public static final long ACL_VIEW = 0x1, ACL_EDIT = 0x10 | 0x80 | 0x100, ACL_EXEC_COMMANDS = 0x1000000,
            ACL_EDIT_ZONES = 0x2000000, ACL_EDIT_NOTIFICATIONS = 0x200000, ACL_REPORTS = 0x200,
            ACL_VIDEO = 0x2 | 0x4000000 | ACL_EXEC_COMMANDS | 0x400000000L | 0x800000000L;
    /** Message type bits ("f"): data messages carry 0x1 (position valid), registered events 0x600. */
    static final int MSG_DATA = 0x1, MSG_EVENT = 0x600;
    static final String CITY = "Stubville";

    record Place(String name, double lat, double lon) {
    }

    /** One data message: position, speed (km/h) and named parameters. */
    record Msg(long t, double lat, double lon, int alt, int speed, int course, int sats,
                      Map<String, Double> params) {
        double param(String name) {
            Double v = params.get(name);
            return v == null ? Double.NaN : v;
        }
    }

    public static final class User {
        private final long id;
        private volatile String name;
        private volatile String password;
        private final String token;
        private final String authHash;
        final long resourceId;
        final Map<Long, Long> access = new LinkedHashMap<>();
        final JsonObject props = new JsonObject();
        final JsonObject messages = new JsonObject();
        final TreeMap<Long, JsonObject> apps = new TreeMap<>();
        final List<JsonObject> tokens = new ArrayList<>();
        final JsonObject keys = new JsonObject();
        int flags;
        int measure;
        /** A blocked account: every login is refused with error 7 (access denied). */
        public volatile boolean blocked;
        ZoneId zone;
        String dateFormat = "yyyy-MM-dd HH:mm:ss";
        int firstWeekDay = 1;
        long expiresAt;

        User(long id, String name, String password, String token, String authHash, long resourceId) {
            this.id = id;
            this.name = name;
            this.password = password;
            this.token = token;
            this.authHash = authHash;
            this.resourceId = resourceId;
        }

        public long id() {
            return id;
        }

        public String name() {
            return name;
        }

        /** The current password (it changes when the app changes it). */
        public String password() {
            return password;
        }

        /** A login token issued to this user at start; accepted by the token login. */
        public String token() {
            return token;
        }

        /** An auth hash accepted by the auth-hash login. */
        public String authHash() {
            return authHash;
        }

        /** The account's main resource ("bact"). */
        public long resourceId() {
            return resourceId;
        }

        void setName(String name) {
            this.name = name;
        }

        void setPassword(String password) {
            this.password = password;
        }

        long acl(long itemId) {
            return access.getOrDefault(itemId, 0L);
        }
    }

    public static final class Resource {
        final long id;
        String name;
        final TreeMap<Long, JsonObject> zones = new TreeMap<>();
        final TreeMap<Long, JsonObject> zoneGroups = new TreeMap<>();
        final TreeMap<Long, JsonObject> notifications = new TreeMap<>();
        final TreeMap<Long, JsonObject> reports = new TreeMap<>();
        final TreeMap<Long, JsonObject> drivers = new TreeMap<>();
        final TreeMap<Long, JsonObject> trailers = new TreeMap<>();

        Resource(long id, String name) {
            this.id = id;
            this.name = name;
        }

        public long id() {
            return id;
        }

        static long nextId(TreeMap<Long, JsonObject> map) {
            return map.isEmpty() ? 1 : map.lastKey() + 1;
        }
    }

    public static final class Unit {
        final long id;
        volatile String name;
        final String uid;
        final long hw;
        String phone;
        String phone2;
        String icon;
        int iconCounter;
        int netconn;
        final boolean video;
        final List<Msg> msgs = new ArrayList<>();
        final List<JsonObject> sensors = new ArrayList<>();
        final JsonObject props = new JsonObject();
        final JsonObject customFields = new JsonObject();
        final JsonObject adminFields = new JsonObject();
        final JsonObject profileFields = new JsonObject();
        final List<JsonObject> commands = new ArrayList<>();
        final List<JsonObject> executed = new ArrayList<>();
        final List<JsonObject> cameras = new ArrayList<>();
        final List<JsonObject> files = new ArrayList<>();
        final JsonObject reportSettings = obj("speedingMode", 0, "speedLimit", 90, "speedingMinDuration", 10);
        double engineHoursBase;
        long trafficBase;

        Unit(long id, String name, String uid, long hw, boolean video) {
            this.id = id;
            this.name = name;
            this.uid = uid;
            this.hw = hw;
            this.video = video;
        }

        public long id() {
            return id;
        }

        public String name() {
            return name;
        }

        Msg last() {
            return msgs.isEmpty() ? null : msgs.get(msgs.size() - 1);
        }
    }

    public static final class Group {
        final long id;
        String name;
        String icon;
        int iconCounter;
        final List<Long> units;

        Group(long id, String name, String icon, List<Long> units) {
            this.id = id;
            this.name = name;
            this.icon = icon;
            this.units = new ArrayList<>(units);
        }

        public long id() {
            return id;
        }
    }

    final Map<Long, String> hardware = new LinkedHashMap<>();
    final List<Place> places = new ArrayList<>();
    final List<String> iconLibrary = List.of("truck_blue.png", "truck_red.png", "van_green.png", "car_gray.png",
            "tractor_orange.png", "trailer_white.png");
    final Map<Long, User> users = new LinkedHashMap<>();
    final Map<Long, Resource> resources = new LinkedHashMap<>();
    final Map<Long, Unit> units = new LinkedHashMap<>();
    final Map<Long, Group> groups = new LinkedHashMap<>();
    /** The server's version as the login answer tells it ("name_YYMM"); a test may set an older one. */
    public volatile String version = "stub_2504";
    private final SecureRandom random = new SecureRandom();

    DataSet(long now) {
        hardware.put(1L, "GenericTracker GT-100");
        hardware.put(2L, "CamBox V2");
        hardware.put(3L, "FleetBox FB-2");
        addPlaces();
        addUnits(now);
        addGroups();
        addResources();
        addUsers(now);
    }

    /** The two users; read-only view for tests. */
    public List<User> users() {
        return List.copyOf(users.values());
    }

    /** The user with this name, or null. */
    public User user(String name) {
        return users.values().stream().filter(u -> u.name().equals(name)).findFirst().orElse(null);
    }

    public List<Unit> units() {
        return List.copyOf(units.values());
    }

    public List<Resource> resources() {
        return List.copyOf(resources.values());
    }

    public List<Group> groups() {
        return List.copyOf(groups.values());
    }

    String newHash(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        return HexFormat.of().formatHex(b);
    }

    Object item(long id) {
        if (users.containsKey(id)) return users.get(id);
        if (resources.containsKey(id)) return resources.get(id);
        if (units.containsKey(id)) return units.get(id);
        return groups.get(id);
    }

    private void addPlaces() {
        places.add(new Place("Central Depot", 52.5200, 13.4050));
        places.add(new Place("North Warehouse", 52.5650, 13.3900));
        places.add(new Place("Riverside Market", 52.5050, 13.4500));
        places.add(new Place("Airport Cargo", 52.4700, 13.5000));
        places.add(new Place("East Industrial Park", 52.5150, 13.5200));
        places.add(new Place("Harbor Gate", 52.4950, 13.3300));
        places.add(new Place("Old Town Square", 52.5180, 13.3800));
        places.add(new Place("Hilltop Farm", 52.6000, 13.4700));
        places.add(new Place("West Logistics Hub", 52.5300, 13.2800));
        places.add(new Place("South Station", 52.4600, 13.4000));
    }

    private void addUnits(long now) {
        // name, hw, icon, home, first stop, second stop, speeding, video, fuel theft, cargo sensor, online;
        // offline units stopped reporting five hours ago, the last one never reported
        Object[][] spec = {
            {"Truck 01", 2L, 0, 0, 3, 4, true, true, false, false, 1},
            {"Truck 02", 2L, 1, 0, 1, 7, false, true, false, false, 1},
            {"Truck 03", 1L, 0, 8, 5, 9, true, false, true, false, 1},
            {"Truck 04", 1L, 1, 1, 6, 2, false, false, false, false, 1},
            {"Truck 05", 3L, 0, 4, 3, 0, false, false, false, true, 1},
            {"Van 01", 3L, 2, 6, 2, 9, true, false, false, false, 1},
            {"Van 02", 1L, 2, 2, 4, 6, false, false, true, false, 1},
            {"Van 03", 3L, 2, 9, 0, 5, false, false, false, true, 0},
            {"Tractor 01", 1L, 4, 7, 1, 8, false, false, false, false, 0},
            {"Spare unit", 1L, 3, 0, 0, 0, false, false, false, false, 0},
        };
        for (int i = 0; i < spec.length; i++) {
            Object[] s = spec[i];
            long id = 300 + i;
            boolean video = (Boolean) s[7];
            Unit u = new Unit(id, (String) s[0], String.format("35000000000%04d", id), (Long) s[1], video);
            u.phone = String.format("+1555000%04d", id);
            u.phone2 = i % 2 == 0 ? String.format("+1555100%04d", id) : "";
            u.icon = iconLibrary.get((Integer) s[2]);
            u.netconn = (Integer) s[10];
            u.engineHoursBase = 1500 + 37 * i;
            u.trafficBase = 20_000 + 1_000L * i;
            addSensors(u, (Boolean) s[9]);
            addUnitFields(u, i);
            addCommands(u);
            if (video) {
                u.cameras.add(obj("channel", 1, "flags", 1, "name", "Front camera"));
                u.cameras.add(obj("channel", 2, "flags", 1, "name", "Cabin camera"));
                u.props.addProperty("whvm", obj("channels", 2).toString());
            }
            u.props.addProperty("img_rot", "0");
            if (i < 9) {
                long lastReport = u.netconn == 1 ? now : now - 5 * 3600;
                new TrackBuilder(u, new Random(id), (Boolean) s[6], (Boolean) s[8], (Boolean) s[9])
                        .build(places.get((Integer) s[3]), places.get((Integer) s[4]), places.get((Integer) s[5]),
                                lastReport);
            }
            if (video) addVideoFiles(u);
            units.put(id, u);
        }
    }

    private static void addSensors(Unit u, boolean cargo) {
        u.sensors.add(sensor(1, "Ignition", "engine operation", "On/Off", "ign"));
        u.sensors.add(sensor(2, "Fuel level", "fuel level", "l", "fuel_lvl"));
        u.sensors.add(sensor(3, "Power supply", "voltage", "V", "pwr_ext"));
        u.sensors.add(sensor(4, "Mileage", "mileage", "km", "mileage"));
        if (cargo) u.sensors.add(sensor(5, "Cargo temperature", "temperature", "C", "temp"));
    }

    private static JsonObject sensor(long id, String name, String type, String metrics, String param) {
        return obj("id", id, "name", name, "type", type, "description", "", "metrics", metrics,
                "sensorFlags", 0, "parameter", param, "configuration", "{}");
    }

    private static void addUnitFields(Unit u, int i) {
        u.customFields.add("1", obj("id", 1, "n", "Department", "v", i < 5 ? "Long haul" : "City delivery"));
        u.customFields.add("2", obj("id", 2, "n", "Dispatcher", "v", "+15550009999"));
        u.adminFields.add("1", obj("id", 1, "n", "Contract", "v", "C-2024-" + (100 + i)));
        u.profileFields.add("1", obj("id", 1, "name", "vehicle_class", "value", i < 5 ? "truck" : "van"));
        u.profileFields.add("2", obj("id", 2, "name", "brand", "value", "StubMotors"));
        u.profileFields.add("3", obj("id", 3, "name", "year", "value", String.valueOf(2015 + i)));
    }

    private static void addCommands(Unit u) {
        u.commands.add(command("Block engine", "block_engine", "tcp", ACL_EXEC_COMMANDS));
        u.commands.add(command("Unblock engine", "unblock_engine", "tcp", ACL_EXEC_COMMANDS));
        u.commands.add(command("Query position", "query_pos", "sms", ACL_EXEC_COMMANDS));
        u.commands.add(command("Send message", "send_message", "tcp", ACL_EXEC_COMMANDS));
        u.commands.add(command("Set output", "output_on", "tcp", ACL_EXEC_COMMANDS));
    }

    private static JsonObject command(String name, String type, String link, long acl) {
        return obj("name", name, "commandType", type, "params", "", "accessLevel", acl, "linkType", link);
    }

    /** Two recorded clips (one per camera) at the start of every trip. */
    private static void addVideoFiles(Unit u) {
        Msg prev = null;
        int n = 0;
        for (Msg m : u.msgs) {
            if (prev != null && prev.speed() == 0 && m.speed() > 0) {
                for (int ch = 1; ch <= 2; ch++) {
                    String name = "u" + u.id + "_c" + ch + "_" + m.t() + ".mp4";
                    u.files.add(obj("name", name, "cha_n", ch, "start_time", m.t(), "event_time", m.t(),
                            "duration", 30, "dur", 30_000, "size", 2_400_000 + 1000 * n, "type", "trip_start",
                            "manual", 0, "starred", n % 5 == 0 ? 1 : 0));
                }
                n++;
            }
            prev = m;
        }
    }

    private void addGroups() {
        groups.put(400L, new Group(400, "Trucks", "truck_blue.png", List.of(300L, 301L, 302L, 303L, 304L)));
        groups.put(401L, new Group(401, "Vans", "van_green.png", List.of(305L, 306L, 307L)));
        groups.put(402L, new Group(402, "Video units", "truck_red.png", List.of(300L, 301L)));
    }

    private void addResources() {
        Resource main = new Resource(200, "Main resource");
        Place depot = places.get(0);
        Place park = places.get(4);
        Place north = places.get(1);
        Geo.putZone(main, 1, "Central Depot", "Main depot yard", 3, 0,
                List.of(new double[] {depot.lon(), depot.lat(), 400}), 0xFF2E7D32L);
        Geo.putZone(main, 2, "East Industrial Park", "Industrial area", 2, 0, List.of(
                new double[] {13.505, 52.507, 0}, new double[] {13.535, 52.507, 0},
                new double[] {13.535, 52.524, 0}, new double[] {13.505, 52.524, 0}), 0xFF1565C0L);
        Geo.putZone(main, 3, "Ring Road", "Inner ring road", 1, 60, List.of(
                new double[] {13.33, 52.495, 0}, new double[] {13.38, 52.518, 0},
                new double[] {13.4050, 52.52, 0}, new double[] {park.lon(), park.lat(), 0}), 0xFFF9A825L);
        Geo.putZone(main, 4, "North Warehouse", "Storage", 3, 0,
                List.of(new double[] {north.lon(), north.lat(), 300}), 0xFF6A1B9AL);
        main.zoneGroups.put(1L, obj("id", 1, "n", "Depots", "d", "Depots and warehouses", "zns", arr(1, 4)));
        main.zoneGroups.put(2L, obj("id", 2, "n", "Roads", "d", "Roads", "zns", arr(3)));
        addNotifications(main);
        main.reports.put(1L, report(1, "Trips and stops", "avl_unit", arr("trips", "stops"), obj(), arr()));
        main.reports.put(2L, report(2, "Speedings and fuel", "avl_unit", arr("speedings", "fuel", "ignitions"),
                obj("avl_unit", arr(300, 301, 302)), arr()));
        main.reports.put(3L, report(3, "Group trips", "avl_unit_group", arr("trips"),
                obj("avl_unit_group", arr(400)), arr(300, 301, 302, 303, 304)));
        main.reports.put(4L, report(4, "Geofence visits", "avl_geozone", arr("zone_visits"),
                obj("avl_geozone", arr("200_1", "200_4")), arr()));
        main.reports.put(5L, report(5, "Geofence group visits", "avl_geozones_group", arr("zone_visits"),
                obj("avl_geozones_group", arr("200_1")), arr()));
        main.drivers.put(1L, obj("id", 1, "n", "Alex Driver", "bu", 300, "ph", "+15552000001"));
        main.drivers.put(2L, obj("id", 2, "n", "Sam Driver", "bu", 301, "ph", "+15552000002"));
        main.drivers.put(3L, obj("id", 3, "n", "Kim Reserve", "bu", 0, "ph", "+15552000003"));
        main.trailers.put(1L, obj("id", 1, "n", "Reefer trailer T-1", "bu", 304));
        main.trailers.put(2L, obj("id", 2, "n", "Flatbed T-2", "bu", 300));
        resources.put(main.id, main);

        Resource partner = new Resource(201, "Partner resource");
        Place harbor = places.get(5);
        Geo.putZone(partner, 1, "Harbor Gate", "Port entrance", 3, 0,
                List.of(new double[] {harbor.lon(), harbor.lat(), 250}), 0xFF00838FL);
        partner.reports.put(1L, report(1, "Partner trips", "avl_unit", arr("trips"), obj(), arr()));
        resources.put(partner.id, partner);
    }

    private static JsonObject report(long id, String name, String type, Object tables, JsonObject bind, Object bindGr) {
        return obj("id", id, "name", name, "templateType", type, "tables", tables, "bind", bind, "bindGr", bindGr);
    }

    private static void addNotifications(Resource r) {
        JsonObject push = obj("t", "mobile_apps", "p", obj("apps", obj("Stub app", arr(100)).toString()));
        JsonObject pushStored = obj("t", "mobile_apps", "p", obj("apps", obj("Stub app", arr(100)).toString(),
                "store_msg", 1));
        JsonObject event = obj("t", "event", "p", obj("flags", 0));
        JsonObject speed = obj("min_speed", 0, "max_speed", 90, "sensor_type", "", "sensor_name_mask", "",
                "lower_bound", 0, "upper_bound", 0, "driver", 0, "merge", 0);
        r.notifications.put(1L, notification(1, "Speeding over 90", "speed", speed,
                arr(push, event), arr(300, 302, 305)));
        r.notifications.put(2L, notification(2, "Road speeding", "speeding_gis",
                obj("speeding_tolerance", 10, "sensor_type", "", "sensor_name_mask", "", "lower_bound", 0,
                        "upper_bound", 0, "driver", 0, "merge", 0), arr(event), arr(300, 301, 302, 303, 304)));
        r.notifications.put(3L, notification(3, "Panic button", "alarm", obj(),
                arr(pushStored), arr(300, 301, 302, 303, 304, 305, 306, 307, 308, 309)));
        r.notifications.put(4L, notification(4, "Low fuel", "msg_param",
                obj("param", "fuel_lvl", "type", 0, "lower_bound", 0, "upper_bound", 40, "text_mask", "",
                        "kind", 0), arr(event), arr(302, 303, 306)));
        r.notifications.put(5L, notification(5, "Depot entry", "geozone",
                obj("geozone_ids", "200_1,200_4", "type", 0, "sensor_type", "", "merge", 0, "lo", "OR"),
                arr(event, push), arr(300, 301, 302, 303)));
    }

    static JsonObject notification(long id, String name, String trigger, JsonObject params, Object actions, Object units) {
        JsonObject schedule = obj("f1", 0, "f2", 0, "t1", 0, "t2", 0, "m", 0, "y", 0, "w", 0);
        return obj("id", id, "n", name, "txt", "%UNIT%: " + name + " at %POS_TIME%", "ta", 0, "td", 0, "ma", 0,
                "mmtd", 3600, "cdt", 10, "mast", 0, "mpst", 0, "cp", 3600, "fl", 0, "tz", 0, "la", "en",
                "un", units, "act", actions, "trg", obj("t", trigger, "p", params), "ac", 0,
                "ctrl_sch", schedule, "sch", schedule.deepCopy());
    }

    private void addUsers(long now) {
        User demo = new User(100, "demo", "demo123", newHash(32), newHash(16), 200);
        for (long id : List.of(100L, 200L, 201L)) demo.access.put(id, -1L);
        units.keySet().forEach(id -> demo.access.put(id, -1L));
        groups.keySet().forEach(id -> demo.access.put(id, -1L));
        demo.props.addProperty("email", "demo@example.com");
        demo.props.addProperty("us_addr_fmt", "1255211008_10_5");
        demo.zone = ZoneId.of("Europe/Berlin");
        demo.expiresAt = now + 30 * 86400L;
        demo.keys.add("google", obj("type", 4, "provider", "google", "key", "stub-google-key"));
        demo.keys.add("yandex", obj("type", 1, "provider", "yandex", "key", "stub-yandex-key"));
        demo.messages.add("1", obj("id", 1, "d", obj("body", "Welcome to the stand-in server").toString(),
                "h", "Welcome", "t", now - 2 * 86400));
        demo.messages.add("2", obj("id", 2, "d", obj("body", "Maintenance window tonight").toString(),
                "h", "Service notice", "t", now - 3600));
        demo.apps.put(1L, obj("id", 1, "name", "Stub app", "registrationId", "stub-registration-1", "e", 1,
                "customProperty", obj("userId", 100, "userName", "demo", "sl", 1, "soundName", "default",
                        "urlHash", Integer.parseInt(newHash(3), 16)),
                "appSettings", obj("appId", "com.jalberix.wialon", "device", "Test device", "pushType", "fcm")));
        addToken(demo, "Stub tests", demo.token(), 0, now);
        users.put(demo.id(), demo);

        User viewer = new User(101, "viewer", "viewer123", newHash(32), newHash(16), 200);
        viewer.access.put(101L, ACL_VIEW);
        viewer.access.put(200L, ACL_VIEW | ACL_REPORTS);
        for (long id = 300; id <= 304; id++) viewer.access.put(id, ACL_VIEW | ACL_REPORTS | ACL_VIDEO);
        viewer.access.put(400L, ACL_VIEW);
        viewer.access.put(402L, ACL_VIEW);
        viewer.flags = 2;
        viewer.props.addProperty("m_mm2", "0");
        viewer.props.addProperty("m_monu", "[300,301,302,303,304]");
        viewer.zone = ZoneId.of("UTC");
        viewer.expiresAt = now + 5 * 86400L - 43200; // mid-day, so its day count holds through a run
        addToken(viewer, "Stub tests", viewer.token(), 0, now);
        users.put(viewer.id(), viewer);
    }

    JsonObject addToken(User u, String app, String h, long duration, long now) {
        JsonObject t = obj("h", h, "app", app, "at", now, "dur", duration, "fl", -1, "p", "{}", "items", arr(),
                "ct", now);
        u.tokens.add(t);
        return t;
    }

    Place nearestPlace(double lat, double lon) {
        return places.stream().min(Comparator.comparingDouble(p -> Geo.distance(lat, lon, p.lat(), p.lon()))).orElseThrow();
    }

    /**
     * Generates a unit's messages: three trips a day (home, first stop, second stop, home) since
     * midnight UTC three days ago, parked messages every ten minutes in between, one refuelling on
     * the second day, an optional fuel theft, and optional speeding on the second trip.
     */
    private static final class TrackBuilder {
        private final Unit u;
        private final Random rnd;
        private final boolean speeder, theft, cargo;
        private double fuel, mileage, lat, lon;
        private long t;

        TrackBuilder(Unit u, Random rnd, boolean speeder, boolean theft, boolean cargo) {
            this.u = u;
            this.rnd = rnd;
            this.speeder = speeder;
            this.theft = theft;
            this.cargo = cargo;
            this.fuel = 150;
            this.mileage = 120_000 + 7_000 * (u.id - 300);
        }

        void build(Place home, Place first, Place second, long now) {
            long day0 = now - now % 86400 - 3 * 86400;
            lat = home.lat();
            lon = home.lon();
            t = day0;
            Place[][] legs = {{home, first}, {first, second}, {second, home}};
            long[] departures = {8 * 3600, 12 * 3600 + 1800, 17 * 3600 + 1800};
            long offset = (u.id - 300) * 360;
            for (int day = 0; day <= 3; day++) {
                long dayStart = day0 + day * 86400L;
                if (theft && day == 2) {
                    park(dayStart + 2 * 3600, now);
                    add(0, 0, false);
                    fuel -= 25;
                    t += 300;
                    if (t <= now) add(0, 0, false);
                }
                for (int leg = 0; leg < 3; leg++) {
                    park(dayStart + departures[leg] + offset - 120, now);
                    if (t >= now) return;
                    add(0, 0, true);
                    t += 120;
                    drive(legs[leg][1], speeder && leg == 1, now);
                    if (t > now) return;
                    if (day == 1 && leg == 1) {
                        t += 600;
                        fuel = Math.min(200, fuel + 60);
                        add(0, 0, true);
                    }
                    t += 120;
                    if (t <= now) add(0, 0, false);
                }
            }
            park(now, now);
        }

        /** Parked messages every ten minutes until the given time (capped at now). */
        private void park(long until, long now) {
            long end = Math.min(until, now);
            while (t + 600 < end) {
                t += 600;
                add(0, 0, false);
            }
            t = Math.max(t, end);
        }

        /** Drives to the place in 30 s steps; positions advance in proportion to the speed. */
        private void drive(Place to, boolean speeding, long now) {
            double fromLat = lat, fromLon = lon;
            double km = Geo.distance(fromLat, fromLon, to.lat(), to.lon()) / 1000 * 1.05;
            double bend = (rnd.nextDouble() - 0.5) * 0.02;
            List<Integer> speeds = new ArrayList<>();
            for (double covered = 0; covered < km; covered += speeds.get(speeds.size() - 1) / 120.0) {
                boolean fast = speeding && covered > 0.35 * km && covered < 0.65 * km;
                speeds.add(fast ? 95 + rnd.nextInt(21) : 35 + rnd.nextInt(26));
            }
            double total = speeds.stream().mapToDouble(v -> v / 120.0).sum(), done = 0;
            for (int i = 0; i < speeds.size(); i++) {
                t += 30;
                if (t > now) return;
                done += speeds.get(i) / 120.0;
                double f = done / total;
                double nextLat = fromLat + (to.lat() - fromLat) * f + bend * Math.sin(Math.PI * f);
                double nextLon = fromLon + (to.lon() - fromLon) * f - bend * Math.sin(Math.PI * f);
                int course = (int) Geo.bearing(lat, lon, nextLat, nextLon);
                double step = Geo.distance(lat, lon, nextLat, nextLon) / 1000;
                mileage += step;
                fuel = Math.max(5, fuel - step * 0.3);
                lat = nextLat;
                lon = nextLon;
                add(i == speeds.size() - 1 ? 0 : speeds.get(i), course, true);
            }
        }

        private void add(int speed, int course, boolean ignition) {
            Map<String, Double> p = new LinkedHashMap<>();
            p.put("ign", ignition ? 1.0 : 0.0);
            p.put("fuel_lvl", Math.round(fuel * 10) / 10.0);
            p.put("pwr_ext", Math.round((ignition ? 13.8 : 12.4) * 10 + rnd.nextInt(4)) / 10.0);
            p.put("mileage", Math.round(mileage * 10) / 10.0);
            if (cargo) p.put("temp", Math.round((-18 + rnd.nextGaussian()) * 10) / 10.0);
            int alt = 30 + (int) Math.round(10 * Math.sin(lat * 1000));
            u.msgs.add(new Msg(t, round(lat), round(lon), alt, speed, course, 8 + rnd.nextInt(7), p));
        }

        private static double round(double v) {
            return Math.round(v * 1e6) / 1e6;
        }
    }
}
