// Stand-in routes for farm records, the farm's AI worker, dogs for mating and the jobs portal.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import stubserver.StubServer.Req;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import static stubserver.Data.ids;
import static stubserver.Data.overlaps;
import static stubserver.Data.s;
import static stubserver.Routes.km;
import static stubserver.Routes.strings;
import static stubserver.Routes.find;
import static stubserver.Routes.now;
import static stubserver.Routes.cm;
import static stubserver.Routes.cmFail;
import static stubserver.Routes.cr;
import static stubserver.Routes.el;
import static stubserver.Routes.user;
import static stubserver.Routes.where;

final class FarmRoutes {

    static void install(StubServer s) {
        s.route("GET", "/h/new_api/get_form_type", FarmRoutes::farmTypes);                     // getFormType
        s.route("POST", "/h/new_api/get_farm_by_diffrent_id", FarmRoutes::farms);              // getFarm
        s.route("POST", "/h/new_api/get_edit_form", FarmRoutes::editFarm);                     // editFarm
        s.route("POST", "/h/api/get_semen_vt_distributer", FarmRoutes::searchAi);              // searchAi
        s.route("POST", "/n/animals/get_dog_animals_list", FarmRoutes::dogs);                  // getDogListing
        s.route("POST", "/h/api/get_free_knin", FarmRoutes::listDog);                          // freeDogListing
        s.route("POST", "/h/api/job_sub_category_insert", FarmRoutes::jobCategories);          // getJobCategories
        s.route("POST", "/h/api/get_city", FarmRoutes::cities);                                // getCities
        s.route("POST", "/h/animal/get_job_list", FarmRoutes::searchResume);                   // searchResume
    }

    private static double num(String v) {
        try { return Double.parseDouble(v.trim()); } catch (RuntimeException e) { return Double.NaN; }
    }

    // ---- farms -------------------------------------------------------------------------------

    /** CM<IdName>: the farm types. */
    static JsonObject farmTypes(Req r) {
        JsonArray data = r.data.fillAll("IdName", r.data.list("farm_types"));
        return data.size() > 0 ? cm(r.data, data, "") : cmFail(r.data, "No farm type found");
    }

    /** A stored farm as the app reads it: its type's name, and the name, phone and photo of its AI worker and doctor. */
    private static JsonObject farmRow(Data d, JsonElement f) {
        JsonObject o = f.getAsJsonObject().deepCopy();
        JsonObject type = find(d.list("farm_types"), "id", s(f, "type_of_form"));
        o.addProperty("type_of_form_name", type == null ? "" : s(type, "name"));
        JsonObject vt = find(d.list("ai_workers"), "doctor_id", s(f, "vt_id"));
        if (vt != null) {
            o.addProperty("vt_name", s(vt, "username"));
            o.addProperty("vt_mobile", s(vt, "mobile"));
            o.addProperty("vt_image", s(vt, "image"));
        }
        JsonObject doc = find(d.list("doctors"), "doc_id", s(f, "doc_id"));
        if (doc != null) {
            o.addProperty("doctor_name", s(doc, "username").isEmpty() ? s(doc, "name") : s(doc, "username"));
            o.addProperty("doctor_mobile", s(doc, "mobile"));
            o.addProperty("doctor_image", s(doc, "image"));
        }
        return d.fill("FormGetModel", o);
    }

    /** CM<FormGetModel>: the user's farms. */
    static JsonObject farms(Req r) {
        String uid = r.f("users_id");
        if (user(r.data, uid) == null) return cmFail(r.data, "User not found");
        JsonArray data = new JsonArray();
        for (JsonElement f : where(r.data.list("farms"), f -> s(f, "users_id").equals(uid))) data.add(farmRow(r.data, f));
        return data.size() > 0 ? cm(r.data, data, "") : cmFail(r.data, "No farm found");
    }

    /**
     * CR: id "" creates a farm, else the user's farm with that id takes every field sent (the form
     * sends them all; the worker change sends only vt_id / doc_id). A farm needs a known type and a
     * name; a worker must be one of the AI workers.
     */
    static JsonObject editFarm(Req r) {
        Data d = r.data;
        String uid = r.f("users_id"), id = r.f("id");
        if (user(d, uid) == null) return cr(false, "User not found");
        JsonObject farm;
        if (id.isEmpty()) {
            long max = 18999;
            for (JsonElement f : d.list("farms")) max = Math.max(max, (long) num(s(f, "id")));
            farm = new JsonObject();
            farm.addProperty("id", String.valueOf(max + 1));
            farm.addProperty("users_id", uid);
            farm.addProperty("isactive", "1");
        } else {
            farm = find(d.list("farms"), "id", id);
            if (farm == null || !s(farm, "users_id").equals(uid)) return cr(false, "Farm not found");
        }
        boolean form = r.fields.containsKey("form_name");
        if (form && find(d.list("farm_types"), "id", r.f("type_of_form")) == null) return cr(false, "Please enter farm type");
        if (form && r.f("form_name").isEmpty()) return cr(false, "Please enter farm name");
        if (!r.f("vt_id").isEmpty() && find(d.list("ai_workers"), "doctor_id", r.f("vt_id")) == null) return cr(false, "AI worker not found");
        if (!r.f("doc_id").isEmpty() && find(d.list("doctors"), "doc_id", r.f("doc_id")) == null) return cr(false, "Doctor not found");
        for (String k : d.fill("FormGetModel", null).keySet()) {
            if (r.fields.containsKey(k) && !k.matches("id|users_id|isactive|type_of_form_name|vt_name|vt_mobile|vt_image|vt_email|doctor_\\w+")) {
                farm.addProperty(k, r.f(k));
            }
        }
        if (id.isEmpty()) d.list("farms").add(farm);
        return cr(true, form ? "Farm details saved" : "AI worker updated");
    }

    /** CM<AiObject>: AI workers whose name, id, city or state holds the search text. */
    static JsonObject searchAi(Req r) {
        String q = r.f("search").toLowerCase(Locale.ROOT);
        if (q.isEmpty()) return cmFail(r.data, "Please enter text to search");
        JsonArray data = new JsonArray();
        for (JsonElement w : r.data.list("ai_workers")) {
            boolean hit = false;
            for (String k : new String[]{"username", "name", "doctor_id", "city", "state"}) hit |= s(w, k).toLowerCase(Locale.ROOT).contains(q);
            if (!hit) continue;
            JsonObject o = w.getAsJsonObject().deepCopy();
            o.addProperty("users_type", s(w, "vt_type"));
            data.add(r.data.fill("AiObject", o));
        }
        return data.size() > 0 ? cm(r.data, data, "") : cmFail(r.data, "No AI worker found for \"" + r.f("search") + "\"");
    }

    // ---- dogs for mating ---------------------------------------------------------------------

    /**
     * AL: the dogs listed for mating (a breed_id narrows them, championship 1 keeps those with
     * awards), ordered by charge (meetingcharge 0 low to high, 1 high to low), else nearest to
     * latitude/longitude, else newest; 10 a page.
     */
    static JsonObject dogs(Req r) {
        Data d = r.data;
        Set<String> breeds = ids(r.f("breed_id"));
        boolean champions = "1".equals(r.f("championship"));
        String lat = r.f("latitude"), lng = r.f("longitude");
        List<JsonElement> rows = where(d.list("animals"), a -> "1".equals(s(a, "meeting_status")) && "1".equals(s(a, "isactivated"))
                && overlaps(breeds, s(a, "breed_id"))
                && (!champions || (a.getAsJsonObject().has("awards_json") && a.getAsJsonObject().getAsJsonArray("awards_json").size() > 0)));
        JsonArray out = new JsonArray();
        for (JsonElement a : rows) {
            JsonObject o = MarketRoutes.row(d, a, r.f("users_id"));
            if (!lat.isEmpty() && !lng.isEmpty() && !s(a, "latitude").isEmpty()) {
                o.addProperty("distance", String.format(Locale.ROOT, "%.1f",
                        km(num(lat), num(lng), num(s(a, "latitude")), num(s(a, "longitude")))));
            }
            out.add(o);
        }
        List<JsonElement> sorted = new ArrayList<>();
        out.forEach(sorted::add);
        String order = r.f("meetingcharge");
        if ("0".equals(order)) sorted.sort(Routes.byNumber("meeting_charge"));
        else if ("1".equals(order)) sorted.sort(Routes.byNumber("meeting_charge").reversed());
        else if (!lat.isEmpty()) sorted.sort(Routes.byNumber("distance"));
        else sorted.sort(Comparator.comparing((JsonElement a) -> s(a, "update_on")).reversed());
        int page = Math.max(1, (int) (Double.isNaN(num(r.f("page"))) ? 1 : num(r.f("page"))));
        JsonArray data = new JsonArray();
        for (int i = (page - 1) * 10; i < Math.min(sorted.size(), page * 10); i++) data.add(sorted.get(i));
        JsonObject o = el(true, data, "");
        o.addProperty("total", sorted.size());
        return o;
    }

    /**
     * CR: lists the user's own dog for mating at the charge and service area sent, with its
     * certificates and awards. A paid listing (purchase_id, type 17) needs that purchase paid.
     */
    static JsonObject listDog(Req r) {
        Data d = r.data;
        String uid = r.f("users_id");
        if (user(d, uid) == null) return cr(false, "User not found");
        List<String> ids = strings(r.f("animal_id"));
        if (ids.isEmpty()) return cr(false, "Please select your dog");
        double charge = num(r.f("mating_charge"));
        if (Double.isNaN(charge) || charge <= 0) return cr(false, "Please enter mating charges");
        if (r.f("address").isEmpty()) return cr(false, "Please add service area");
        if (!r.f("purchase_id").isEmpty()) { // a paid listing: its price calculation's purchase, paid or covered by the wallet
            JsonObject p = find(d.list("payments"), "purchase_id", r.f("purchase_id"));
            if (p == null || !s(p, "users_id").equals(uid) || !"17".equals(s(p, "type"))
                    || !("paid".equals(s(p, "status")) || num(s(p, "amount")) == 0)) return cr(false, "Payment not completed");
        }
        List<JsonObject> dogs = new ArrayList<>();
        for (String id : ids) {
            JsonObject a = MarketRoutes.animal(d, id);
            if (a == null || !s(a, "users_id").equals(uid) || !"3".equals(s(a, "category_id"))) return cr(false, "Dog not found");
            dogs.add(a);
        }
        JsonArray awards = new JsonArray();
        String raw = r.f("award");
        if (raw.startsWith("[")) awards = StubServer.GSON.fromJson(raw, JsonArray.class);
        for (JsonObject a : dogs) {
            JsonArray own = new JsonArray();
            for (JsonElement w : awards) {
                JsonObject x = w.getAsJsonObject().deepCopy();
                x.addProperty("animal_id", s(a, "animal_id"));
                own.add(x);
            }
            a.addProperty("meeting_status", "1");
            a.addProperty("meating_payment_status", r.f("purchase_id").isEmpty() ? "0" : "1");
            a.addProperty("meeting_charge", Routes.money(charge));
            a.addProperty("address1", r.f("address"));
            a.addProperty("latitude", r.f("latitude"));
            a.addProperty("longitude", r.f("longitude"));
            a.addProperty("awb_certificate", r.f("awb_certificate"));
            a.addProperty("vaccination_certificate", r.f("vaccination_certificate"));
            a.add("awards_json", own);
            a.addProperty("update_on", now());
        }
        return cr(true, "Your dog is now listed for mating");
    }

    // ---- jobs portal -------------------------------------------------------------------------

    /** CM<JobCategory>: the active job categories with their sub-categories. */
    static JsonObject jobCategories(Req r) {
        JsonArray data = r.data.fillAll("JobCategory", where(r.data.list("job_categories"), c -> "1".equals(s(c, "isactivated"))));
        return data.size() > 0 ? cm(r.data, data, "") : cmFail(r.data, "No job category found");
    }

    /** CM<CityModel>: the districts of state_id (all of them when none is given). */
    static JsonObject cities(Req r) {
        String state = r.f("state_id");
        JsonArray data = new JsonArray();
        for (JsonElement c : where(r.data.list("districts"), c -> state.isEmpty() || s(c, "state_id").equals(state))) {
            JsonObject o = c.getAsJsonObject().deepCopy();
            JsonObject st = find(r.data.list("states"), "zone_id", s(c, "state_id"));
            o.addProperty("state_code", st == null ? "" : s(st, "code"));
            data.add(r.data.fill("CityModel", o));
        }
        return data.size() > 0 ? cm(r.data, data, "") : cmFail(r.data, "No city found");
    }

    /**
     * CM<JobSearchResultObject>: job seekers of the category, with one of the sub-categories and
     * preferred places asked for (ids, CSV; empty = any); category and sub-categories go out as names.
     */
    static JsonObject searchResume(Req r) {
        Data d = r.data;
        String cat = r.f("category");
        Set<String> subs = ids(r.f("sub_category")), places = ids(r.f("prefered_location"));
        JsonArray data = new JsonArray();
        for (JsonElement p : where(d.list("resumes"), p -> (cat.isEmpty() || s(p, "category").equals(cat))
                && overlaps(subs, s(p, "sub_category")) && overlaps(places, s(p, "prefered_location")))) {
            JsonObject o = p.getAsJsonObject().deepCopy();
            JsonObject c = find(d.list("job_categories"), "id", s(p, "category"));
            List<String> subNames = new ArrayList<>(), placeNames = new ArrayList<>();
            if (c != null) {
                o.addProperty("category", s(c, "category_name"));
                for (String id : ids(s(p, "sub_category"))) {
                    for (JsonElement x : c.getAsJsonArray("subcate_data")) if (s(x, "id").equals(id)) subNames.add(s(x, "sub_cat_name"));
                }
            }
            for (String id : ids(s(p, "prefered_location"))) {
                JsonObject dist = find(d.list("districts"), "dis_id", id);
                if (dist != null) placeNames.add(s(dist, "dist_name"));
            }
            o.addProperty("sub_category", String.join(", ", subNames));
            o.addProperty("prefered_location", String.join(", ", placeNames));
            data.add(d.fill("JobSearchResultObject", o));
        }
        return data.size() > 0 ? cm(d, data, "") : cmFail(d, "No profile found");
    }
}
