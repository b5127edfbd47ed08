/*
 * Stand-in for the tracking server, written for this project's tests and runs (not the real
 * server). Report calls: template details with bindings, per-unit report settings, report
 * execution over the object's messages in the interval (tables of trips, stops, speedings, fuel
 * events, ignitions or geofence visits, plus totals), export of the last result as a PDF written
 * with Apache PDFBox, and cleanup.
 */
package stubs.server;

import static stubs.server.Json.obj;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDFont;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.font.Standard14Fonts;
import stubs.server.DataSet.Msg;
import stubs.server.DataSet.Resource;
import stubs.server.DataSet.Unit;
import stubs.server.StubServer.Binary;
import stubs.server.StubServer.Call;
import stubs.server.StubServer.Ctx;
import stubs.server.Tracks.Span;

final class ReportCalls {
    private static final Map<String, String> TABLE_LABELS = Map.of("trips", "Trips", "stops", "Stops",
            "speedings", "Speedings", "fuel", "Fuel fillings and thefts", "ignitions", "Engine hours",
            "zone_visits", "Geofence visits");

    void register(Map<String, Call> m) {
        m.put("report/get_report_data", this::templateData);
        m.put("unit/get_report_settings", c -> c.item(c.l("itemId"), Unit.class, 0).reportSettings.deepCopy());
        m.put("report/exec_report", this::exec);
        m.put("report/export_result", this::export);
        m.put("report/cleanup_result", c -> {
            c.session.report = null;
            return new JsonObject();
        });
    }

    /** Templates of a resource ("col" ids, all when empty) with their bindings as JSON text in "params". */
    private Object templateData(Ctx c) {
        Resource r = c.item(c.l("itemId"), Resource.class, 0);
        List<Long> ids = new ArrayList<>();
        Json.getArray(c.p, "col").forEach(e -> ids.add(e.getAsLong()));
        JsonArray out = new JsonArray();
        r.reports.forEach((id, t) -> {
            if (!ids.isEmpty() && !ids.contains(id)) return;
            JsonObject d = ItemCalls.reportTemplate(t);
            d.addProperty("params", obj("bind", t.get("bind"), "bindGr", t.get("bindGr")).toString());
            out.add(d);
        });
        return out;
    }

    /** Runs a template over its object and keeps the full result in the session for export. */
    private Object exec(Ctx c) {
        Resource r = c.item(c.l("reportResourceId"), Resource.class, DataSet.ACL_REPORTS);
        JsonObject template = r.reports.get(c.l("reportTemplateId"));
        if (template == null) throw new ApiError(6, "No such report template");
        JsonObject interval = Json.getObject(c.p, "interval");
        long from = Json.getLong(interval, "from", 0), to = Json.getLong(interval, "to", 0);
        if (to <= from) throw new ApiError(4, "Empty report interval");
        long objectId = c.l("reportObjectId"), secondaryId = Json.getLong(c.p, "reportObjectSecId", 0);
        int tz = (int) Math.max(-18 * 3600, Math.min(18 * 3600, Json.getLong(c.p, "tzOffset", 0)));
        Builder b = new Builder(c.data, ZoneOffset.ofTotalSeconds(tz));
        String type = template.get("templateType").getAsString();
        String objectName;
        switch (type) {
            case "avl_unit" -> {
                Unit u = c.item(objectId, Unit.class, DataSet.ACL_REPORTS);
                objectName = u.name;
                b.units(template, List.of(u), from, to, false);
            }
            case "avl_unit_group" -> {
                DataSet.Group g = c.item(objectId, DataSet.Group.class, DataSet.ACL_REPORTS);
                objectName = g.name;
                List<Unit> units = g.units.stream().filter(id -> c.user().acl(id) != 0).map(c.data.units::get).toList();
                b.units(template, units, from, to, true);
            }
            case "avl_geozone", "avl_geozones_group" -> {
                Resource owner = c.item(objectId, Resource.class, DataSet.ACL_REPORTS);
                List<JsonObject> zones = new ArrayList<>();
                if (type.equals("avl_geozone")) {
                    if (owner.zones.containsKey(secondaryId)) zones.add(owner.zones.get(secondaryId));
                } else if (owner.zoneGroups.containsKey(secondaryId)) {
                    owner.zoneGroups.get(secondaryId).getAsJsonArray("zns").forEach(z -> {
                        if (owner.zones.containsKey(z.getAsLong())) zones.add(owner.zones.get(z.getAsLong()));
                    });
                }
                if (zones.isEmpty()) throw new ApiError(6, "No such geofence or geofence group " + secondaryId);
                objectName = zones.size() == 1 ? zones.get(0).get("n").getAsString()
                        : owner.zoneGroups.get(secondaryId).get("n").getAsString();
                List<Unit> units = ItemCalls.visible(c.data, c.user(), "avl_unit").stream().map(Unit.class::cast).toList();
                b.visits(units, zones, from, to);
            }
            default -> throw new ApiError(4, "Unsupported template type " + type);
        }
        JsonObject report = obj("template", template.get("name"), "object", objectName,
                "interval", b.time(from) + " - " + b.time(to), "stats", b.stats, "tables", b.tables,
                "msgsRendered", b.messages);
        c.session.report = report;
        JsonObject answer = report.deepCopy();
        answer.getAsJsonArray("tables").forEach(t -> t.getAsJsonObject().addProperty("rows",
                t.getAsJsonObject().getAsJsonArray("rows").size()));
        return obj("reportResult", answer);
    }

    /** Builds tables (header + rows of text) and totals. */
    private static final class Builder {
        final DataSet data;
        final DateTimeFormatter format;
        final JsonArray stats = new JsonArray();
        final JsonArray tables = new JsonArray();
        int messages;

        Builder(DataSet data, ZoneOffset zone) {
            this.data = data;
            format = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss").withZone(zone);
        }

        String time(long t) {
            return format.format(Instant.ofEpochSecond(t));
        }

        static String duration(long s) {
            return String.format(Locale.ROOT, "%d:%02d:%02d", s / 3600, s / 60 % 60, s % 60);
        }

        static String km(double km) {
            return String.format(Locale.ROOT, "%.2f", km);
        }

        void units(JsonObject template, List<Unit> units, long from, long to, boolean unitColumn) {
            double mileage = 0, consumed = 0;
            long moving = 0;
            int maxSpeed = 0, trips = 0;
            List<List<String>> tripRows = new ArrayList<>(), stopRows = new ArrayList<>(), speedRows = new ArrayList<>(),
                    fuelRows = new ArrayList<>(), ignitionRows = new ArrayList<>();
            for (Unit u : units) {
                List<Msg> msgs = Tracks.slice(u, from, to);
                messages += msgs.size();
                for (Span s : Tracks.tripsAndStops(msgs)) {
                    if (s.state() == 1) {
                        trips++;
                        mileage += s.km();
                        moving += s.duration();
                        maxSpeed = Math.max(maxSpeed, s.maxSpeed());
                        tripRows.add(row(u, unitColumn, time(s.from().t()), place(s.from()), time(s.to().t()), place(s.to()),
                                duration(s.duration()), km(s.km()), String.valueOf(s.avgSpeed()),
                                String.valueOf(s.maxSpeed())));
                    } else {
                        stopRows.add(row(u, unitColumn, time(s.from().t()), time(s.to().t()), duration(s.duration()),
                                place(s.from())));
                    }
                }
                double limit = u.reportSettings.get("speedLimit").getAsDouble();
                for (Span s : Tracks.speedings(msgs, limit, u.reportSettings.get("speedingMinDuration").getAsLong())) {
                    speedRows.add(row(u, unitColumn, time(s.from().t()), duration(s.duration()),
                            String.valueOf(s.maxSpeed()), String.valueOf(Math.round(limit)), place(s.from())));
                }
                for (Tracks.FuelEvent e : Tracks.fuelEvents(msgs)) {
                    fuelRows.add(row(u, unitColumn, time(e.to().t()), e.filling() ? "Filling" : "Theft",
                            String.valueOf(e.from().param("fuel_lvl")), String.valueOf(e.to().param("fuel_lvl")),
                            String.valueOf(Tracks.round1(e.volume())), place(e.to())));
                }
                for (Span s : Tracks.ignitions(msgs)) {
                    ignitionRows.add(row(u, unitColumn, time(s.from().t()), time(s.to().t()), duration(s.duration())));
                }
                consumed += Json.getDouble(Tracks.fuelSummary(msgs), "consumed", 0);
            }
            stats.add(Json.arr("Units", String.valueOf(units.size())));
            stats.add(Json.arr("Trips", String.valueOf(trips)));
            stats.add(Json.arr("Mileage, km", km(mileage)));
            stats.add(Json.arr("Moving time", duration(moving)));
            stats.add(Json.arr("Max speed, km/h", String.valueOf(maxSpeed)));
            stats.add(Json.arr("Fuel consumed, l", String.valueOf(Tracks.round1(consumed))));
            for (JsonElement name : template.getAsJsonArray("tables")) {
                switch (name.getAsString()) {
                    case "trips" -> table("trips", unitColumn, tripRows, "Beginning", "Initial location", "End",
                            "Final location", "Duration", "Mileage, km", "Avg speed", "Max speed");
                    case "stops" -> table("stops", unitColumn, stopRows, "Beginning", "End", "Duration", "Location");
                    case "speedings" -> table("speedings", unitColumn, speedRows, "Beginning", "Duration", "Max speed",
                            "Limit", "Location");
                    case "fuel" -> table("fuel", unitColumn, fuelRows, "Time", "Type", "Initial level", "Final level",
                            "Volume, l", "Location");
                    case "ignitions" -> table("ignitions", unitColumn, ignitionRows, "On", "Off", "Duration");
                    default -> {
                    }
                }
            }
        }

        void visits(List<Unit> units, List<JsonObject> zones, long from, long to) {
            List<List<String>> rows = new ArrayList<>();
            long total = 0;
            for (Unit u : units) {
                List<Msg> msgs = Tracks.slice(u, from, to);
                messages += msgs.size();
                for (JsonObject zone : zones) {
                    for (Span s : Tracks.visits(msgs, zone)) {
                        total += s.duration();
                        rows.add(List.of(String.valueOf(rows.size() + 1), u.name, zone.get("n").getAsString(),
                                time(s.from().t()), time(s.to().t()), duration(s.duration())));
                    }
                }
            }
            stats.add(Json.arr("Visits", String.valueOf(rows.size())));
            stats.add(Json.arr("Total time inside", duration(total)));
            tables.add(obj("name", "zone_visits", "label", TABLE_LABELS.get("zone_visits"),
                    "header", Json.arr("#", "Unit", "Geofence", "Entered", "Left", "Duration"), "rows", rowsJson(rows)));
        }

        private static List<String> row(Unit u, boolean unitColumn, String... cells) {
            List<String> row = new ArrayList<>();
            if (unitColumn) row.add(u.name);
            row.addAll(List.of(cells));
            return row;
        }

        private String place(Msg m) {
            return Geo.address(data, m.lat(), m.lon());
        }

        private void table(String name, boolean unitColumn, List<List<String>> rows, String... header) {
            List<String> columns = new ArrayList<>(List.of("#"));
            if (unitColumn) columns.add("Unit");
            columns.addAll(List.of(header));
            List<List<String>> numbered = new ArrayList<>();
            for (List<String> r : rows) {
                List<String> n = new ArrayList<>(List.of(String.valueOf(numbered.size() + 1)));
                n.addAll(r);
                numbered.add(n);
            }
            tables.add(obj("name", name, "label", TABLE_LABELS.get(name), "header", Json.arrOf(columns),
                    "rows", rowsJson(numbered)));
        }

        private static JsonArray rowsJson(List<List<String>> rows) {
            JsonArray out = new JsonArray();
            rows.forEach(r -> out.add(Json.arrOf(r)));
            return out;
        }
    }

    // ---------------------------------------------------------------- PDF export

    private Object export(Ctx c) throws IOException {
        JsonObject report = c.session.report;
        if (report == null) throw new ApiError(6, "No report result to export");
        boolean landscape = c.s("pageOrientation", "portrait").equals("landscape");
        return new Binary("application/pdf", new Pdf(landscape).write(report));
    }

    /** A plain A4 document: title, object, interval, totals, then each table with wrapping pages. */
    private static final class Pdf {
        private static final float MARGIN = 36, LINE = 13;
        private final PDRectangle size;
        private final PDDocument doc = new PDDocument();
        private final PDFont regular = new PDType1Font(Standard14Fonts.FontName.HELVETICA);
        private final PDFont bold = new PDType1Font(Standard14Fonts.FontName.HELVETICA_BOLD);
        private PDPageContentStream out;
        private float y;

        Pdf(boolean landscape) {
            size = landscape ? new PDRectangle(PDRectangle.A4.getHeight(), PDRectangle.A4.getWidth()) : PDRectangle.A4;
        }

        byte[] write(JsonObject report) throws IOException {
            try (doc) {
                newPage();
                text(MARGIN, "Report: " + report.get("template").getAsString(), bold, 16);
                y -= 6;
                text(MARGIN, "Object: " + report.get("object").getAsString(), regular, 10);
                text(MARGIN, "Interval: " + report.get("interval").getAsString(), regular, 10);
                y -= LINE;
                for (JsonElement stat : report.getAsJsonArray("stats")) {
                    JsonArray kv = stat.getAsJsonArray();
                    text(MARGIN, kv.get(0).getAsString() + ": " + kv.get(1).getAsString(), regular, 10);
                }
                for (JsonElement t : report.getAsJsonArray("tables")) table(t.getAsJsonObject());
                out.close();
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                doc.save(bytes);
                return bytes.toByteArray();
            }
        }

        private void table(JsonObject t) throws IOException {
            y -= LINE;
            if (y < MARGIN + 3 * LINE) newPage();
            text(MARGIN, t.get("label").getAsString(), bold, 12);
            JsonArray header = t.getAsJsonArray("header");
            JsonArray rows = t.getAsJsonArray("rows");
            float[] widths = new float[header.size()];
            for (JsonElement r : rows) measure(r.getAsJsonArray(), widths, regular);
            measure(header, widths, bold);
            float total = 0;
            for (float w : widths) total += w;
            float scale = Math.min(1, (size.getWidth() - 2 * MARGIN) / total);
            for (int i = 0; i < widths.length; i++) widths[i] *= scale;
            row(header, widths, bold);
            for (JsonElement r : rows) row(r.getAsJsonArray(), widths, regular);
            if (rows.isEmpty()) text(MARGIN, "No data for the interval", regular, 8);
        }

        /** Widens each column to its widest cell (plus padding). */
        private static void measure(JsonArray cells, float[] widths, PDFont font) throws IOException {
            for (int i = 0; i < cells.size() && i < widths.length; i++) {
                widths[i] = Math.max(widths[i], font.getStringWidth(clean(cells.get(i).getAsString())) / 1000 * 8 + 8);
            }
        }

        private void row(JsonArray cells, float[] widths, PDFont font) throws IOException {
            if (y < MARGIN + LINE) newPage();
            float x = MARGIN;
            for (int i = 0; i < cells.size() && i < widths.length; i++) {
                cell(x, fit(clean(cells.get(i).getAsString()), font, 8, widths[i] - 4), font);
                x += widths[i];
            }
            y -= LINE;
        }

        private void cell(float x, String s, PDFont font) throws IOException {
            out.beginText();
            out.setFont(font, 8);
            out.newLineAtOffset(x, y);
            out.showText(s);
            out.endText();
        }

        private void text(float x, String s, PDFont font, float fontSize) throws IOException {
            if (y < MARGIN + LINE) newPage();
            out.beginText();
            out.setFont(font, fontSize);
            out.newLineAtOffset(x, y);
            out.showText(clean(s));
            out.endText();
            y -= fontSize + 4;
        }

        private void newPage() throws IOException {
            if (out != null) out.close();
            PDPage page = new PDPage(size);
            doc.addPage(page);
            out = new PDPageContentStream(doc, page);
            y = size.getHeight() - MARGIN;
        }

        /** Standard-14 fonts cover ASCII safely; anything else becomes '?'. */
        private static String clean(String s) {
            StringBuilder b = new StringBuilder(s.length());
            s.chars().forEach(ch -> b.append(ch >= 0x20 && ch < 0x7F ? (char) ch : '?'));
            return b.toString();
        }

        private static String fit(String s, PDFont font, float fontSize, float width) throws IOException {
            String cut = s;
            while (!cut.isEmpty() && font.getStringWidth(cut) / 1000 * fontSize > width) {
                cut = cut.substring(0, cut.length() - 1);
            }
            return cut;
        }
    }
}
