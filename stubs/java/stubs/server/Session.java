/*
 * Stand-in for the tracking server, written for this project's tests and runs (not the real
 * server). One signed-in session: its user, the items it holds with their data flags, the unit
 * event subscriptions, the queue of item events for polling, render settings and the last report.
 */
package stubs.server;

import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Keeps one signed-in session's state in memory for as long as the server runs; queue() drops any
 * event past the first 5000 waiting ones without reporting an error.
 */
final class Session {
    private static final int MAX_QUEUED_EVENTS = 5000;

    final String sid;
    final DataSet.User user;
    final long created;
    final String gisSid;
    /** Item id -> data flags held by this session (items with no flags are not held). */
    final Map<Long, Long> flags = new LinkedHashMap<>();
    /** Unit id -> "detect" object of its state subscription. */
    final Map<Long, JsonObject> subscriptions = new LinkedHashMap<>();
    /** Subscribed units whose state is reported by the next poll. */
    final Set<Long> pendingStates = new LinkedHashSet<>();
    final List<JsonObject> events = new ArrayList<>();
    final JsonObject properties = new JsonObject();
    final Map<Long, Map<String, String>> lastSensorValues = new LinkedHashMap<>();
    JsonObject renderLocale = new JsonObject();
    JsonObject zonesLayer;
    JsonObject report;

    Session(String sid, DataSet.User user, long created, String gisSid) {
        this.sid = sid;
        this.user = user;
        this.created = created;
        this.gisSid = gisSid;
    }

    void queue(JsonObject event) {
        if (events.size() < MAX_QUEUED_EVENTS) events.add(event);
    }
}
