// Stand-in routes for the main screen's own calls: log out, service ratings, deworming reminders.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import stubserver.StubServer.Req;

import java.util.Iterator;
import java.util.List;

import static stubserver.Data.s;
import static stubserver.Routes.strings;
import static stubserver.Routes.ar;
import static stubserver.Routes.cm;
import static stubserver.Routes.cmFail;
import static stubserver.Routes.cr;
import static stubserver.Routes.user;
import static stubserver.Routes.where;

final class HomeRoutes {

    static void install(StubServer s) {
        s.route("POST", "/n/logout/logout_and", HomeRoutes::logout);                          // logoutAPI
        s.route("POST", "/h/api/doc_call_rating_insert", HomeRoutes::giveRating);            // giveRatingToDoc
        s.route("POST", "/h/api/update_rating_status", HomeRoutes::cancelRating);            // cancelRating
        s.route("POST", "/h/new_api/dewarming_status_view", HomeRoutes::dewormingSeen);      // dewarmingStatusView
        s.route("GET", "/h/new_api/get_animal_dewarming/{animal_id}/{type}", HomeRoutes::dewormingHistory);
        s.route("POST", "/h/new_api/app_resent_use", HomeRoutes::recentUse);                 // recentAppUse
    }

    /** AR: the device's push token is dropped from the user, who is marked signed out. */
    static JsonObject logout(Req r) {
        JsonObject u = user(r.data, r.f("users_id"));
        if (u == null) return ar(false, "User not found");
        if (s(u, "fcm_android").equals(r.f("fcm"))) u.addProperty("fcm_android", "");
        u.addProperty("logged_in", "0");
        return ar(true, "");
    }

    /** Removes the pending rating with that id (and type, when given); returns whether one was there. */
    private static boolean settle(Req r, String id, String type) {
        for (Iterator<JsonElement> it = r.data.list("pending_ratings").iterator(); it.hasNext(); ) {
            JsonElement p = it.next();
            if (s(p, "id").equals(id) && (type.isEmpty() || s(p, "service_type").equals(type))) { it.remove(); return true; }
        }
        return false;
    }

    /** CR: stores the stars and review for the service and clears it from the pending list. */
    static JsonObject giveRating(Req r) {
        String rating = r.f("rating");
        if (user(r.data, r.f("users_id")) == null) return cr(false, "User not found");
        if (rating.isEmpty() || Double.parseDouble(rating) <= 0) return cr(false, "Please give a rating");
        JsonObject row = new JsonObject();
        for (String k : new String[]{"users_id", "doctor_id", "rating", "feedback", "id", "type"}) row.addProperty(k, r.f(k));
        r.data.list("service_ratings").add(row);
        settle(r, r.f("id"), r.f("type"));
        return cr(true, "Thank you for your rating");
    }

    /** CR: skipped ratings; id and type are JSON arrays (or single values) naming the pending services. */
    static JsonObject cancelRating(Req r) {
        List<String> ids = strings(r.f("id")), types = strings(r.f("type"));
        int n = 0;
        for (int i = 0; i < ids.size(); i++) if (settle(r, ids.get(i), i < types.size() ? types.get(i) : "")) n++;
        return n > 0 ? cr(true, "Rating skipped") : cr(false, "No pending rating found");
    }

    /** CR: the reminder was seen for these animals (animal_id: JSON array or one id); they stop showing. */
    static JsonObject dewormingSeen(Req r) {
        int n = 0;
        for (String id : strings(r.f("animal_id"))) {
            for (JsonElement a : r.data.list("animals")) {
                if (s(a, "animal_id").equals(id)) { a.getAsJsonObject().addProperty("deworming_viewed", "1"); n++; }
            }
        }
        return n > 0 ? cr(true, "Status updated") : cr(false, "Animal not found");
    }

    /** CM<AnimalVaccination>: the animal's records of that medicine type, oldest first. */
    static JsonObject dewormingHistory(Req r) {
        String id = r.f("animal_id"), type = r.f("type");
        List<JsonElement> rows = where(r.data.list("dewormings"), x -> s(x, "animal_id").equals(id) && s(x, "type").equals(type));
        rows.sort(Routes.byNumber("animal_vaccination_id"));
        return rows.isEmpty() ? cmFail(r.data, "No record found") : cm(r.data, r.data.fillAll("AnimalVaccination", rows), "");
    }

    /** CR: remembers when the user last used the app. */
    static JsonObject recentUse(Req r) {
        JsonObject u = user(r.data, r.f("users_id"));
        if (u == null) return cr(false, "User not found");
        u.addProperty("last_used_service", r.f("service"));
        return cr(true, "");
    }

}
