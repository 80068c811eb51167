// Stand-in for the app's own back-end servers: the in-memory state, loaded from stubdata.json at start.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * All state lives in one JsonObject: the reference data and the seed records of stubdata.json, which
 * handlers may change (they run one at a time). "models" holds a template per app response class
 * with every field and its default; {@link #fill} turns a stored row into exactly that shape.
 * Template values: "@Model" = nested object, ["@Model"] = list of that model, [] = list of plain values.
 */
public final class Data {
    final JsonObject db;
    private final JsonObject models;

    Data(JsonObject db) {
        this.db = db;
        this.models = db.getAsJsonObject("models");
    }

    /** stubdata.json, then each file its "parts" names (one an area), merged into it: lists appended, objects joined. */
    static Data load() throws IOException {
        JsonObject db = read("/stubdata.json");
        if (db.has("parts")) {
            for (JsonElement part : db.getAsJsonArray("parts")) {
                JsonObject more = read("/" + part.getAsString());
                for (String k : more.keySet()) {
                    JsonElement mine = db.get(k), theirs = more.get(k);
                    if (mine != null && mine.isJsonArray() && theirs.isJsonArray()) mine.getAsJsonArray().addAll(theirs.getAsJsonArray());
                    else if (mine != null && mine.isJsonObject() && theirs.isJsonObject()) {
                        for (String c : theirs.getAsJsonObject().keySet()) mine.getAsJsonObject().add(c, theirs.getAsJsonObject().get(c));
                    } else db.add(k, theirs);
                }
            }
        }
        return new Data(db);
    }

    private static JsonObject read(String name) throws IOException {
        try (InputStream in = Data.class.getResourceAsStream(name)) {
            if (in == null) throw new IOException(name + " not on the classpath");
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    /** A top-level list, created empty if the data file has none. */
    public JsonArray list(String key) {
        if (!db.has(key)) db.add(key, new JsonArray());
        return db.getAsJsonArray(key);
    }

    /** A top-level object, created empty if the data file has none. */
    public JsonObject obj(String key) {
        if (!db.has(key)) db.add(key, new JsonObject());
        return db.getAsJsonObject(key);
    }

    /** Row → the app's model: every template field, stored values converted to the template's JSON type. */
    public JsonObject fill(String model, JsonElement src) {
        JsonObject t = models.getAsJsonObject(model);
        if (t == null) throw new IllegalArgumentException("no model template " + model);
        JsonObject s = src != null && src.isJsonObject() ? src.getAsJsonObject() : new JsonObject();
        JsonObject out = new JsonObject();
        for (String k : t.keySet()) out.add(k, value(t.get(k), s.get(k)));
        return out;
    }

    public JsonArray fillAll(String model, Iterable<JsonElement> rows) {
        JsonArray out = new JsonArray();
        for (JsonElement r : rows) out.add(fill(model, r));
        return out;
    }

    private JsonElement value(JsonElement tmpl, JsonElement v) {
        if (tmpl.isJsonPrimitive() && tmpl.getAsString().startsWith("@")) {
            return fill(tmpl.getAsString().substring(1), v);
        }
        if (tmpl.isJsonArray()) {
            JsonArray t = tmpl.getAsJsonArray();
            String el = t.size() == 1 ? t.get(0).getAsString().substring(1) : null;
            JsonArray out = new JsonArray();
            if (v != null && v.isJsonArray()) {
                for (JsonElement e : v.getAsJsonArray()) {
                    if (el != null) out.add(fill(el, e));
                    else if (!e.isJsonNull()) out.add(e.isJsonPrimitive() ? new JsonPrimitive(e.getAsString()) : e);
                }
            }
            return out;
        }
        if (v == null || v.isJsonNull() || !v.isJsonPrimitive()) return tmpl.deepCopy();
        JsonPrimitive p = tmpl.getAsJsonPrimitive();
        String text = v.getAsString();
        if (p.isString()) return new JsonPrimitive(text);
        if (p.isBoolean()) return new JsonPrimitive(v.getAsJsonPrimitive().isBoolean() ? v.getAsBoolean() : "1".equals(text) || "true".equalsIgnoreCase(text));
        try {
            double d = Double.parseDouble(text);
            return p.getAsString().contains(".") ? new JsonPrimitive(d) : new JsonPrimitive((long) d);
        } catch (NumberFormatException e) {
            return tmpl.deepCopy();
        }
    }

    /** A row's value as text, "" when absent. */
    public static String s(JsonElement row, String key) {
        JsonElement v = row.getAsJsonObject().get(key);
        return v == null || v instanceof JsonNull || !v.isJsonPrimitive() ? "" : v.getAsString();
    }

    /** The comma-separated ids of a field ("1,8") as a set; empty for "". */
    public static Set<String> ids(String csv) {
        Set<String> out = new HashSet<>();
        for (String x : Arrays.asList(csv.split(","))) if (!x.trim().isEmpty()) out.add(x.trim());
        return out;
    }

    /** True when the wanted ids are empty (no filter) or share an id with the row's. */
    public static boolean overlaps(Set<String> wanted, String rowCsv) {
        if (wanted.isEmpty()) return true;
        for (String id : ids(rowCsv)) if (wanted.contains(id)) return true;
        return false;
    }
}
