/*
 * Stand-in for the tracking server, written for this project's tests and runs (not the real
 * server). Geometry: distances, geofence shapes (1 line, 2 polygon, 3 circle) with their bounds,
 * area, perimeter and point tests, and the address of a point from the data set's named places.
 */
package stubs.server;

import static stubs.server.Json.obj;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.List;

/**
 * Geofences are JSON objects whose points hold x as longitude, y as latitude and, for circles, r
 * as a radius in metres. zone builds such an object from its params and derives the bounding box,
 * centre, rounded area and perimeter, while contains tests a position against it. Line and polygon
 * math runs on a flat plane in metres centred on the first point, using fixed metres-per-degree
 * factors, while circles use the great-circle distance. A line counts as a band reaching half its
 * width from each segment, and a polygon uses an even-odd ray test.
 */
final class Geo {
    static final int LINE = 1, POLYGON = 2, CIRCLE = 3;
    private static final double EARTH_RADIUS = 6_371_000;

    private Geo() {
    }

    /** Great-circle distance in metres. */
    static double distance(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
        return 2 * EARTH_RADIUS * Math.asin(Math.min(1, Math.sqrt(a)));
    }

    /** Initial bearing in degrees, 0..359. */
    static double bearing(double lat1, double lon1, double lat2, double lon2) {
        double y = Math.sin(Math.toRadians(lon2 - lon1)) * Math.cos(Math.toRadians(lat2));
        double x = Math.cos(Math.toRadians(lat1)) * Math.sin(Math.toRadians(lat2))
                - Math.sin(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.cos(Math.toRadians(lon2 - lon1));
        return (Math.toDegrees(Math.atan2(y, x)) + 360) % 360;
    }

    /** Adds a geofence built from points given as {lon, lat, radius}. */
    static void putZone(DataSet.Resource r, long id, String name, String description, int type, int width,
                        List<double[]> points, long color) {
        JsonArray p = new JsonArray();
        points.forEach(pt -> p.add(obj("x", pt[0], "y", pt[1], "r", (long) pt[2])));
        r.zones.put(id, zone(id, obj("n", name, "d", description, "t", type, "w", width, "f", 112, "c", color,
                "min", 0, "max", 19, "p", p)));
    }

    /** A full geofence object from create/update params, with derived bounds, area and perimeter. */
    static JsonObject zone(long id, JsonObject src) {
        int type = (int) Json.getLong(src, "t", POLYGON);
        JsonArray points = Json.getArray(src, "p");
        if (points.isEmpty() || (type == LINE && points.size() < 2) || (type == POLYGON && points.size() < 3)) {
            throw new ApiError(4, "Invalid geofence points");
        }
        long width = Json.getLong(src, "w", 0);
        double minX = 180, maxX = -180, minY = 90, maxY = -90;
        for (JsonElement e : points) {
            JsonObject pt = e.getAsJsonObject();
            double x = pt.get("x").getAsDouble(), y = pt.get("y").getAsDouble();
            double pad = type == CIRCLE ? Json.getDouble(pt, "r", 0) : type == LINE ? width / 2.0 : 0;
            double padY = pad / 110_540, padX = pad / (111_320 * Math.cos(Math.toRadians(y)));
            minX = Math.min(minX, x - padX);
            maxX = Math.max(maxX, x + padX);
            minY = Math.min(minY, y - padY);
            maxY = Math.max(maxY, y + padY);
        }
        JsonObject first = points.get(0).getAsJsonObject();
        double cenX = type == CIRCLE ? first.get("x").getAsDouble() : (minX + maxX) / 2;
        double cenY = type == CIRCLE ? first.get("y").getAsDouble() : (minY + maxY) / 2;
        double[] areaPerimeter = areaPerimeter(type, points, width);
        return obj("id", id, "n", Json.getString(src, "n", ""), "d", Json.getString(src, "d", ""), "t", type,
                "w", width, "f", Json.getLong(src, "f", 0), "c", Json.getLong(src, "c", 0xFF0000FFL),
                "min", Json.getLong(src, "min", 0), "max", Json.getLong(src, "max", 19), "p", points.deepCopy(),
                "b", obj("min_x", minX, "max_x", maxX, "min_y", minY, "max_y", maxY, "cen_x", cenX, "cen_y", cenY),
                "ar", Math.round(areaPerimeter[0]), "pr", Math.round(areaPerimeter[1]));
    }

    private static double[] areaPerimeter(int type, JsonArray points, long width) {
        if (type == CIRCLE) {
            double r = Json.getDouble(points.get(0).getAsJsonObject(), "r", 0);
            return new double[] {Math.PI * r * r, 2 * Math.PI * r};
        }
        double[][] xy = project(points);
        double length = 0, twiceArea = 0;
        int n = xy.length;
        for (int i = 0; i < n; i++) {
            int j = (i + 1) % n;
            if (type == POLYGON || j != 0) length += Math.hypot(xy[j][0] - xy[i][0], xy[j][1] - xy[i][1]);
            twiceArea += xy[i][0] * xy[j][1] - xy[j][0] * xy[i][1];
        }
        return type == POLYGON ? new double[] {Math.abs(twiceArea) / 2, length} : new double[] {length * width, 2 * length};
    }

    /** Points in metres on a local plane centred on the first point. */
    private static double[][] project(JsonArray points) {
        JsonObject o = points.get(0).getAsJsonObject();
        double lat0 = o.get("y").getAsDouble(), lon0 = o.get("x").getAsDouble();
        double[][] xy = new double[points.size()][];
        for (int i = 0; i < xy.length; i++) {
            JsonObject p = points.get(i).getAsJsonObject();
            xy[i] = new double[] {(p.get("x").getAsDouble() - lon0) * 111_320 * Math.cos(Math.toRadians(lat0)),
                (p.get("y").getAsDouble() - lat0) * 110_540};
        }
        return xy;
    }

    static boolean contains(JsonObject zone, double lat, double lon) {
        JsonArray points = zone.getAsJsonArray("p");
        int type = zone.get("t").getAsInt();
        if (type == CIRCLE) {
            JsonObject c = points.get(0).getAsJsonObject();
            return distance(lat, lon, c.get("y").getAsDouble(), c.get("x").getAsDouble()) <= c.get("r").getAsDouble();
        }
        JsonArray withPoint = points.deepCopy();
        withPoint.add(obj("x", lon, "y", lat));
        double[][] xy = project(withPoint);
        double[] q = xy[xy.length - 1];
        int n = points.size();
        if (type == LINE) {
            double half = zone.get("w").getAsDouble() / 2;
            for (int i = 0; i + 1 < n; i++) {
                if (segmentDistance(q, xy[i], xy[i + 1]) <= half) return true;
            }
            return false;
        }
        boolean inside = false;
        for (int i = 0, j = n - 1; i < n; j = i++) {
            if ((xy[i][1] > q[1]) != (xy[j][1] > q[1])
                    && q[0] < (xy[j][0] - xy[i][0]) * (q[1] - xy[i][1]) / (xy[j][1] - xy[i][1]) + xy[i][0]) {
                inside = !inside;
            }
        }
        return inside;
    }

    private static double segmentDistance(double[] p, double[] a, double[] b) {
        double dx = b[0] - a[0], dy = b[1] - a[1];
        double len2 = dx * dx + dy * dy;
        double f = len2 == 0 ? 0 : Math.max(0, Math.min(1, ((p[0] - a[0]) * dx + (p[1] - a[1]) * dy) / len2));
        return Math.hypot(p[0] - a[0] - f * dx, p[1] - a[1] - f * dy);
    }

    /** "Place, City" when within 100 m of a named place, else "1.2 km from Place, City". */
    static String address(DataSet data, double lat, double lon) {
        DataSet.Place p = data.nearestPlace(lat, lon);
        double d = distance(lat, lon, p.lat(), p.lon());
        String place = p.name() + ", " + DataSet.CITY;
        return d < 100 ? place : String.format(java.util.Locale.ROOT, "%.1f km from %s", d / 1000, place);
    }
}
