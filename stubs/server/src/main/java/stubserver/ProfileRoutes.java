// Stand-in routes for the user's own pages: profile, address book, articles and events, referral,
// service provider, notifications, video-tutorial token.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import stubserver.StubServer.Req;

import java.util.List;
import java.util.UUID;

import static stubserver.Data.ids;
import static stubserver.Data.overlaps;
import static stubserver.Data.s;
import static stubserver.Routes.now;
import static stubserver.Routes.ar;
import static stubserver.Routes.cr;
import static stubserver.Routes.el;
import static stubserver.Routes.user;
import static stubserver.Routes.where;

/**
 * Addresses live in "addresses" (default_address "1"/"0", as the other areas read them; the list
 * reply spells the flag "Yes"/"No", as the address book compares it). Articles and events are the
 * dashboard's; likes are kept in "likes" ({users_id, event_id, type}), notifications in
 * "notifications" (users_id "" = for everyone), a linked service provider as the user's
 * sp_refral_code, change requests in "sp_requests", video tokens in "auth_tokens".
 */
final class ProfileRoutes {

    static void install(StubServer s) {
        s.route("POST", "/n/useraccount/edit_profile", ProfileRoutes::editProfile);          // profile_update (form, multipart)
        s.route("POST", "/n/login/get_Users_Address", ProfileRoutes::addresses);             // getAddressList
        s.route("POST", "/n/login/add_address", r -> saveAddress(r, false));                // addAddress
        s.route("POST", "/n/login/edit_address", r -> saveAddress(r, true));                // updateAddress
        s.route("POST", "/n/login/delete_Address", ProfileRoutes::deleteAddress);            // deleteAddrees
        s.route("POST", "/n/login/update_DefaultAddress", ProfileRoutes::makeDefault);       // makeDefault
        s.route("POST", "/n/article/index", ProfileRoutes::articles);                        // getNewsArticles
        s.route("POST", "/n/events/index", ProfileRoutes::events);                           // getArticleDetail
        s.route("POST", "/n/events/event_like_fav_intrest", ProfileRoutes::like);           // eventLikeDislike
        s.route("POST", "/n/pushnotification/index", ProfileRoutes::notifications);         // getNotification
        s.route("POST", "/h/Employee_app/get_user_refcode", ProfileRoutes::referralCode);    // getRefferalCode
        s.route("POST", "/h/frontend/get_refral_doc", ProfileRoutes::serviceProvider);       // getServiceProvider
        s.route("POST", "/h/frontend/cheak_refral_code", ProfileRoutes::linkProvider);       // addServiceProvider
        s.route("POST", "/h/api/user_reff_insert_req", ProfileRoutes::changeProvider);       // requestToUpdate
        s.route("POST", "/h/App_login/get_user_auth_tocken", ProfileRoutes::authToken);      // getSecureToken
    }

    // ---- profile -----------------------------------------------------------------------------

    /**
     * ProfileUpdateResponse (EL). The form edit stores the fields sent (interest: a JSON list of
     * section ids); the multipart edit carries the photo, whose address becomes the user's image.
     */
    static JsonObject editProfile(Req r) {
        JsonObject u = user(r.data, r.f("users_id"));
        if (u == null) return el(false, r.data.fill("ProfileUpdateData", null), "User not found");
        if (r.fields.containsKey("image")) {
            JsonArray uploads = r.data.list("uploads");
            String url = "{base}/img/upload" + (uploads.size() + 1) + ".png";
            uploads.add(url);
            u.addProperty("profile_img", url);
        } else {
            if (r.fields.containsKey("full_name") && r.f("full_name").isEmpty()) {
                return el(false, r.data.fill("ProfileUpdateData", null), "Please enter full name");
            }
            if (!r.f("email").isEmpty() && !r.f("email").matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
                return el(false, r.data.fill("ProfileUpdateData", null), "Please enter a valid email");
            }
            for (String k : new String[]{"full_name", "email", "mobile_code", "mobile"}) {
                if (r.fields.containsKey(k)) u.addProperty(k, r.f(k));
            }
            JsonArray interest = new JsonArray();
            if (!r.f("interest").isEmpty()) {
                for (JsonElement id : JsonParser.parseString(r.f("interest")).getAsJsonArray()) {
                    for (JsonElement sec : r.data.list("sections")) if (s(sec, "id").equals(id.getAsString())) interest.add(sec);
                }
            }
            u.add("interest", interest);
        }
        u.addProperty("updated_on", now());
        JsonObject src = u.deepCopy();
        src.addProperty("image", s(u, "profile_img"));
        return el(true, r.data.fill("ProfileUpdateData", src), "");
    }

    // ---- address book ------------------------------------------------------------------------

    private static JsonObject address(Req r, String id) {
        for (JsonElement a : r.data.list("addresses")) {
            if (!id.isEmpty() && s(a, "address_id").equals(id) && s(a, "users_id").equals(r.f("users_id"))) return a.getAsJsonObject();
        }
        return null;
    }

    /** AddressLisitingResponse (EL): the user's addresses, newest last. */
    static JsonObject addresses(Req r) {
        if (user(r.data, r.f("users_id")) == null) return el(false, new JsonArray(), "User not found");
        JsonArray data = new JsonArray();
        for (JsonElement a : where(r.data.list("addresses"), a -> s(a, "users_id").equals(r.f("users_id")))) {
            JsonObject row = a.getAsJsonObject().deepCopy();
            row.addProperty("default_address", "1".equals(s(a, "default_address")) ? "Yes" : "No");
            data.add(r.data.fill("AddressLisitingObject", row));
        }
        return el(data.size() > 0, data, "No address found");
    }

    /** AR: checks and stores a new address (the user's first becomes the default) or an edit of one. */
    static JsonObject saveAddress(Req r, boolean edit) {
        Data d = r.data;
        JsonObject u = user(d, r.f("users_id"));
        if (u == null) return ar(false, "User not found");
        JsonObject a = edit ? address(r, r.f("address_id")) : new JsonObject();
        if (a == null) return ar(false, "Address not found");
        if (r.f("fullname").isEmpty()) return ar(false, "Please enter contact person");
        if (!r.f("mobile").matches("\\d{9,}")) return ar(false, "Please enter valid mobile number");
        if (r.f("address1").isEmpty()) return ar(false, "Please enter address");
        if (r.f("city").isEmpty()) return ar(false, "Please enter city");
        if (r.f("postal_code").isEmpty()) return ar(false, "Please enter pin code");
        if (r.f("address_type").isEmpty()) return ar(false, "Please select address type");
        JsonElement state = null, country = null, district = null;
        for (JsonElement z : d.list("states")) if (s(z, "zone_id").equals(r.f("zone_id"))) state = z;
        for (JsonElement c : d.list("countries")) if (s(c, "country_id").equals(r.f("country_id"))) country = c;
        for (JsonElement x : d.list("districts")) {
            if (s(x, "dis_id").equals(r.f("district_id")) && s(x, "state_id").equals(r.f("zone_id"))) district = x;
        }
        if (state == null || country == null) return ar(false, "Please select state");
        if (district == null) return ar(false, "Please select district");
        for (String k : new String[]{"fullname", "mobile", "mobile_code", "address1", "address2", "city", "postal_code",
                "country_id", "zone_id", "district_id", "address_type", "latitude", "longitude"}) {
            if (!edit || r.fields.containsKey(k)) a.addProperty(k, r.f(k));
        }
        a.addProperty("district", s(district, "dist_name"));
        a.addProperty("state_name", s(state, "name"));
        a.addProperty("country_name", s(country, "name"));
        a.addProperty("updated_on", now());
        if (!edit) {
            JsonObject seq = d.obj("profile");
            int id = seq.get("next_address_id").getAsInt();
            seq.addProperty("next_address_id", id + 1);
            a.addProperty("address_id", String.valueOf(id));
            a.addProperty("users_id", r.f("users_id"));
            boolean first = where(d.list("addresses"), x -> s(x, "users_id").equals(r.f("users_id"))).isEmpty();
            a.addProperty("default_address", first ? "1" : "0");
            a.addProperty("created_on", now());
            d.list("addresses").add(a);
        }
        return ar(true, "");
    }

    /** AR: removes one of the user's addresses; the default one stays until another is made default. */
    static JsonObject deleteAddress(Req r) {
        JsonObject a = address(r, r.f("address_id"));
        if (a == null) return ar(false, "Address not found");
        if ("1".equals(s(a, "default_address"))) return ar(false, "The default address can't be deleted");
        r.data.list("addresses").remove(a);
        return ar(true, "");
    }

    /** AR: that address becomes the user's only default. */
    static JsonObject makeDefault(Req r) {
        JsonObject a = address(r, r.f("address_id"));
        if (a == null) return ar(false, "Address not found");
        for (JsonElement x : where(r.data.list("addresses"), x -> s(x, "users_id").equals(r.f("users_id")))) {
            x.getAsJsonObject().addProperty("default_address", x == a ? "1" : "0");
        }
        return ar(true, "");
    }

    // ---- articles and events -----------------------------------------------------------------

    /** The dashboard's rows of that kind, narrowed by category_id and by id, each with its likes counted for users_id. */
    private static JsonArray withLikes(Req r, String kind, String idKey, String type, String model, String totalKey, String id) {
        JsonArray rows = r.data.obj("dashboard").getAsJsonArray(kind);
        java.util.Set<String> cats = ids(r.f("category_id"));
        JsonArray out = new JsonArray();
        for (JsonElement row : rows) {
            if (!id.isEmpty() ? !s(row, idKey).equals(id) : !overlaps(cats, s(row, "category_id"))) continue;
            JsonObject o = row.getAsJsonObject().deepCopy();
            List<JsonElement> likes = where(r.data.list("likes"), l -> s(l, "event_id").equals(s(row, idKey)) && s(l, "type").equals(type));
            o.addProperty(totalKey, String.valueOf(likes.size()));
            boolean mine = !r.f("users_id").isEmpty() && likes.stream().anyMatch(l -> s(l, "users_id").equals(r.f("users_id")));
            o.addProperty("like_user", mine ? "1" : "0");
            out.add(r.data.fill(model, o));
        }
        return out;
    }

    /** ArticlesResponse (EL): articles of category_id, or the one article_id. */
    static JsonObject articles(Req r) {
        JsonArray data = withLikes(r, "articles", "article_id", "3", "NewsArticlesObject", "article_total_like", r.f("article_id"));
        return el(data.size() > 0, data, "No article found");
    }

    /** EventResponse (EL): events of category_id, or the one event_id (each look counts a view). */
    static JsonObject events(Req r) {
        String id = r.f("event_id");
        if (!id.isEmpty()) {
            for (JsonElement e : r.data.obj("dashboard").getAsJsonArray("events")) {
                if (s(e, "event_id").equals(id)) {
                    String views = s(e, "event_total_views");
                    e.getAsJsonObject().addProperty("event_total_views", String.valueOf((views.isEmpty() ? 0 : Integer.parseInt(views)) + 1));
                }
            }
        }
        JsonArray data = withLikes(r, "events", "event_id", "1", "EventObject", "event_total_like", id);
        return el(data.size() > 0, data, "No event found");
    }

    /** EventResponse: isactivated "1" likes the event (type 1) or article (type 3) for the user, "0" takes the like back. */
    static JsonObject like(Req r) {
        String uid = r.f("users_id"), id = r.f("event_id"), type = r.f("type");
        if (user(r.data, uid) == null) return el(false, new JsonArray(), "User not found");
        String kind = "1".equals(type) ? "events" : "3".equals(type) ? "articles" : "";
        String idKey = "1".equals(type) ? "event_id" : "article_id";
        if (kind.isEmpty() || where(r.data.obj("dashboard").getAsJsonArray(kind), x -> s(x, idKey).equals(id)).isEmpty()) {
            return el(false, new JsonArray(), "Not found");
        }
        JsonArray likes = r.data.list("likes");
        where(likes, l -> s(l, "users_id").equals(uid) && s(l, "event_id").equals(id) && s(l, "type").equals(type)).forEach(likes::remove);
        if ("1".equals(r.f("isactivated"))) {
            JsonObject l = new JsonObject();
            l.addProperty("users_id", uid);
            l.addProperty("event_id", id);
            l.addProperty("type", type);
            likes.add(l);
        }
        return el(true, new JsonArray(), "");
    }

    // ---- notifications, referral, service provider, video token ------------------------------

    /** NotificationsResponse (EL): the user's own notifications and those for everyone, newest first. */
    static JsonObject notifications(Req r) {
        String uid = r.f("users_id");
        List<JsonElement> rows = where(r.data.list("notifications"), n -> s(n, "users_id").isEmpty() || s(n, "users_id").equals(uid));
        rows.sort((a, b) -> s(b, "dateAdded").compareTo(s(a, "dateAdded")));
        JsonArray data = new JsonArray();
        for (JsonElement n : rows) {
            JsonObject o = new JsonObject();
            for (String k : new String[]{"title", "description", "dateAdded"}) o.addProperty(k, s(n, k));
            data.add(o);
        }
        return el(data.size() > 0, data, "No notification found");
    }

    /** ReferralResponse: the user's own code (data), earnings and the note shown under it. */
    static JsonObject referralCode(Req r) {
        JsonObject u = user(r.data, r.f("users_id"));
        JsonObject o = el(u != null, null, "User not found");
        o.remove("data");
        if (u == null) return o;
        o.addProperty("data", s(u, "referal_code"));
        o.addProperty("referal_code", s(u, "referal_code"));
        o.addProperty("total_referral_earning", s(u, "total_referral_earning"));
        o.addProperty("ref_msg", s(r.data.obj("profile"), "ref_msg"));
        return o;
    }

    private static JsonElement worker(Req r, String code) {
        for (JsonElement w : r.data.list("ai_workers")) if (!code.isEmpty() && s(w, "refral_code").equalsIgnoreCase(code)) return w;
        return null;
    }

    private static JsonObject sp(Req r, JsonElement worker, boolean ok, String msg, String error) {
        JsonObject o = new JsonObject();
        o.addProperty("success", ok);
        o.add("data", worker == null ? null : r.data.fill("SpModel", worker));
        o.addProperty("error", error);
        o.addProperty("msg", msg);
        return o;
    }

    /** SpResponse: the service provider the user is linked to. */
    static JsonObject serviceProvider(Req r) {
        JsonObject u = user(r.data, r.f("users_id"));
        if (u == null) return sp(r, null, false, "", "User not found");
        JsonElement w = worker(r, s(u, "sp_refral_code"));
        return w == null ? sp(r, null, false, "", "No service provider linked yet") : sp(r, w, true, "", "");
    }

    /** SpResponse: links the provider whose referral code was given (only when none is linked yet). */
    static JsonObject linkProvider(Req r) {
        JsonObject u = user(r.data, r.f("users_id"));
        if (u == null) return sp(r, null, false, "", "User not found");
        if (!s(u, "sp_refral_code").isEmpty()) return sp(r, null, false, "", "A service provider is already linked; ask for a change");
        JsonElement w = worker(r, r.f("refral_id"));
        if (w == null) return sp(r, null, false, "", "Invalid referral code");
        u.addProperty("sp_refral_code", s(w, "refral_code"));
        return sp(r, w, true, "Service provider added", "");
    }

    /** CR: a request to change the linked provider to the one with that code, kept for review. */
    static JsonObject changeProvider(Req r) {
        JsonObject u = user(r.data, r.f("users_id"));
        if (u == null) return cr(false, "User not found");
        JsonElement w = worker(r, r.f("refral_id"));
        if (w == null) return cr(false, "Invalid referral code");
        if (s(w, "refral_code").equals(s(u, "sp_refral_code"))) return cr(false, "This service provider is already linked");
        JsonObject q = new JsonObject();
        q.addProperty("users_id", s(u, "users_id"));
        q.addProperty("refral_code", s(w, "refral_code"));
        q.addProperty("created_on", now());
        r.data.list("sp_requests").add(q);
        return cr(true, "Your request to change the service provider has been sent");
    }

    /** AuthTokenResponse: a new one-time token for the user's video page. */
    static JsonObject authToken(Req r) {
        JsonObject o = new JsonObject();
        if (user(r.data, r.f("user_id")) == null) {
            o.addProperty("success", false);
            o.addProperty("data", "");
            o.addProperty("error", "User not found");
            return o;
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        JsonObject t = new JsonObject();
        t.addProperty("user_id", r.f("user_id"));
        t.addProperty("token", token);
        r.data.list("auth_tokens").add(t);
        o.addProperty("success", true);
        o.addProperty("data", token);
        o.addProperty("error", "");
        return o;
    }
}
