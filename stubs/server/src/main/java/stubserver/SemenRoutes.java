// Stand-in for the app's own back-end servers: bulls and semen (featured bulls, straw orders, farmers' bulls).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import stubserver.StubServer.Req;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Set;

import static stubserver.Data.ids;
import static stubserver.Data.overlaps;
import static stubserver.Data.s;
import static stubserver.Routes.km;
import static stubserver.Routes.strings;
import static stubserver.Routes.now;
import static stubserver.Routes.byNumber;
import static stubserver.Routes.cm;
import static stubserver.Routes.cmFail;
import static stubserver.Routes.cr;
import static stubserver.Routes.user;
import static stubserver.Routes.where;

/**
 * Bulls and semen. Company bulls ("semen_bulls") are sold in some states and by a
 * distributor at a place; a straw order is priced (api/semen_price), paid through a purchase id
 * (api/get_last_log_id, then Razorpay, whose capture only a test's own call to the gateway reports), and then
 * shows in the buyer's orders and stock. Farmers list their own bulls (api/get_free_lbig), which
 * then show in everybody's farmers' bulls list.
 */
final class SemenRoutes {

    static void install(StubServer s) {
        s.route("POST", "/h/api/get_seman_availability", SemenRoutes::availability);      // getSemenAvailability
        s.route("POST", "/h/api/get_semen_bull_id", SemenRoutes::bullDetail);               // getBullDetail
        s.route("POST", "/h/api/like", SemenRoutes::like);                                  // makeLikeDislike
        s.route("POST", "/h/api/semen_price", SemenRoutes::semenPrice);                     // getConfirmationSemen
        s.route("POST", "/h/api/get_coustomer_semen_order", SemenRoutes::myOrders);         // getMySemenOrder
        s.route("POST", "/h/api/get_coustomer_stock", SemenRoutes::myStock);                // getSemenStock
        s.route("POST", "/h/api/get_seman_company_detail", SemenRoutes::companies);         // semenCompanyDetail
        s.route("POST", "/h/api/upload_Images", SemenRoutes::upload);                       // updatePic
        s.route("POST", "/h/api/get_free_lbig", SemenRoutes::listBull);                     // bullPostFree
        s.route("POST", "/n/animals/get_user_bull_list", SemenRoutes::userBulls);           // getUserBullListing
        s.route("POST", "/p/frontend/get_listing_data", SemenRoutes::companyListings);      // getCompanyListing
    }

    /** BookingSemenModel (ES): {success, data:[Semen], msg, count, error}. */
    private static JsonObject booking(boolean ok, JsonArray data, int count, String error) {
        JsonObject o = new JsonObject();
        o.addProperty("success", ok);
        o.add("data", data);
        o.addProperty("msg", ok ? "" : error);
        o.addProperty("count", String.valueOf(count));
        o.addProperty("error", ok ? "" : error);
        return o;
    }

    private static double num(String v) {
        try { return Double.parseDouble(v.trim()); } catch (RuntimeException e) { return Double.NaN; }
    }

    private static JsonObject bull(Data d, String id) {
        for (JsonElement b : d.list("semen_bulls")) if (s(b, "id").equals(id)) return b.getAsJsonObject();
        return null;
    }

    private static boolean liked(Data d, String list, String key, String id, String uid) {
        for (JsonElement l : d.list(list)) if (s(l, key).equals(id) && s(l, "users_id").equals(uid)) return true;
        return false;
    }

    private static int count(Data d, String list, String key, String id) {
        return where(d.list(list), l -> s(l, key).equals(id)).size();
    }

    /** A company bull as the viewer sees it: its likes (seeded count + users' likes) and the viewer's own. */
    private static JsonObject semenRow(Data d, JsonObject b, String uid) {
        JsonObject row = b.deepCopy();
        row.addProperty("like", String.valueOf((int) num(s(b, "like")) + count(d, "semen_likes", "product_id", s(b, "id"))));
        row.addProperty("like_status", uid.isEmpty() ? -1 : liked(d, "semen_likes", "product_id", s(b, "id"), uid) ? 1 : 0);
        return d.fill("SemenModel", row);
    }

    private static boolean between(String value, String from, String to) {
        double v = num(value), lo = num(from), hi = num(to);
        if (!Double.isNaN(lo) && (Double.isNaN(v) || v < lo)) return false;
        return Double.isNaN(hi) || (!Double.isNaN(v) && v <= hi);
    }

    /**
     * Bulls on offer: near the given place (within settings.near_by_km of their distributor,
     * nearest first), else in the user's state (all states for a guest); narrowed by category,
     * breed, milk type, daughters' yield and straw price; price_order "1" cheapest first, "0"
     * dearest first. start is 0 for the first page, then the number of rows shown + 1.
     */
    static JsonObject availability(Req r) {
        Data d = r.data;
        String uid = r.f("users_id");
        JsonObject u = user(d, uid);
        double lat = num(r.f("latitude")), lon = num(r.f("longitude"));
        boolean near = !Double.isNaN(lat) && !Double.isNaN(lon);
        double radius = num(s(d.obj("settings"), "near_by_km"));
        String state = u == null ? "" : s(u, "state_name");
        Set<String> cats = ids(r.f("category_id"));
        String breed = r.f("breed_id"), milk = r.f("milk_type");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : d.list("semen_bulls")) {
            JsonObject b = e.getAsJsonObject();
            if (!"1".equals(s(b, "isactive")) || !overlaps(cats, s(b, "category"))) continue;
            if (!breed.isEmpty() && !breed.equals(s(b, "bread"))) continue;
            if (!milk.isEmpty() && !milk.equalsIgnoreCase(s(b, "milk_type"))) continue;
            if (!between(s(b, "daughter_yield"), r.f("daughter_yield_from"), r.f("daughter_yield_to"))) continue;
            if (!between(s(b, "advance_semen_booking_price"), r.f("price_from"), r.f("price_to"))) continue;
            JsonObject row = semenRow(d, b, uid);
            if (near) {
                double k = km(lat, lon, num(s(b, "latitude")), num(s(b, "longitude")));
                if (k > radius) continue;
                row.addProperty("distance", String.format("%.1f", k));
            } else if (!state.isEmpty()) {
                boolean sold = false;
                for (JsonElement st : b.getAsJsonArray("states")) sold |= st.getAsString().equalsIgnoreCase(state);
                if (!sold) continue;
            }
            rows.add(row);
        }
        Comparator<JsonObject> order = Comparator.comparingDouble(x -> num(s(x, "id")));
        if (near) order = Comparator.comparingDouble(x -> num(s(x, "distance")));
        if ("1".equals(r.f("price_order"))) order = Comparator.comparingDouble(x -> num(s(x, "advance_semen_booking_price")));
        if ("0".equals(r.f("price_order"))) order = Comparator.comparingDouble((JsonObject x) -> num(s(x, "advance_semen_booking_price"))).reversed();
        rows.sort(order);
        if (rows.isEmpty()) return booking(false, new JsonArray(), 0, near ? "No bull found near you" : "No bull found in " + (state.isEmpty() ? "any state" : state));
        int limit = (int) Math.max(1, num(r.f("limit").isEmpty() ? "10" : r.f("limit")));
        int start = (int) Math.max(0, num(r.f("start").isEmpty() ? "0" : r.f("start")));
        int from = Math.max(0, start - 1);
        if (from >= rows.size()) return booking(false, new JsonArray(), rows.size(), "No more bull");
        JsonArray page = new JsonArray();
        rows.subList(from, Math.min(rows.size(), from + limit)).forEach(page::add);
        return booking(true, page, rows.size(), "");
    }

    /** BookingSemenModel with the one bull asked for, as the viewer sees it. */
    static JsonObject bullDetail(Req r) {
        JsonObject b = bull(r.data, r.f("bull_id"));
        if (b == null) return booking(false, new JsonArray(), 0, "Bull not found");
        JsonArray data = new JsonArray();
        data.add(semenRow(r.data, b, r.f("users_id")));
        return booking(true, data, 1, "");
    }

    /** LikeDislikeResponse: like "1" adds the user's like of the bull, "0" takes it back; data.count = likes now. */
    static JsonObject like(Req r) {
        Data d = r.data;
        String id = r.f("product_id"), uid = r.f("users_id");
        JsonObject o = new JsonObject();
        JsonObject b = bull(d, id);
        if (b == null || user(d, uid) == null) {
            o.addProperty("success", false);
            o.add("data", d.fill("LikeDislikeData", null));
            return o;
        }
        d.list("semen_likes").remove(where(d.list("semen_likes"), l -> s(l, "product_id").equals(id) && s(l, "users_id").equals(uid))
                .stream().findFirst().orElse(null));
        if ("1".equals(r.f("like"))) {
            JsonObject l = new JsonObject();
            l.addProperty("product_id", id);
            l.addProperty("users_id", uid);
            d.list("semen_likes").add(l);
        }
        JsonObject data = new JsonObject();
        data.addProperty("count", s(semenRow(d, b, uid), "like"));
        data.addProperty("id", id);
        o.addProperty("success", true);
        o.add("data", d.fill("LikeDislikeData", data));
        return o;
    }

    /** BookSemenResponse (ES). */
    private static JsonObject bookSemen(Data d, boolean ok, JsonObject data, String error) {
        JsonObject o = new JsonObject();
        o.addProperty("success", ok);
        o.addProperty("error", ok ? "" : error);
        o.add("data", d.fill("BookSemenData", data));
        return o;
    }

    /**
     * The price of straws of several bulls (bull_id and seman_qty: JSON arrays of the same length):
     * one charge per bull (straw price × straws) and the AI charge for all straws. The quote is kept
     * as the user's pending semen order, which a purchase of type 11 then pays for.
     */
    static JsonObject semenPrice(Req r) {
        Data d = r.data;
        String uid = r.f("users_id");
        if (user(d, uid) == null) return bookSemen(d, false, null, "Please login first");
        List<String> bulls = strings(r.f("bull_id")), qty = strings(r.f("seman_qty"));
        if (bulls.isEmpty() || bulls.size() != qty.size()) return bookSemen(d, false, null, "Please select the bull and enter number of straws");
        JsonArray charges = new JsonArray(), lines = new JsonArray();
        int straws = 0;
        for (int i = 0; i < bulls.size(); i++) {
            JsonObject b = bull(d, bulls.get(i));
            int n = (int) num(qty.get(i));
            if (b == null) return bookSemen(d, false, null, "Bull " + bulls.get(i) + " is not available");
            if (!(n > 0)) return bookSemen(d, false, null, "Please enter number of straws for " + s(b, "bull_no"));
            int price = (int) Math.round(num(s(b, "advance_semen_booking_price")) * n);
            JsonObject c = new JsonObject();
            c.addProperty("price", String.valueOf(price));
            c.addProperty("service_key", s(b, "bull_no") + " (" + s(b, "breed_name") + ") × " + n);
            charges.add(c);
            JsonObject line = new JsonObject();
            line.addProperty("bull_id", s(b, "id"));
            line.addProperty("no_strow", String.valueOf(n));
            line.addProperty("price", String.valueOf(price));
            lines.add(line);
            straws += n;
        }
        JsonObject ai = new JsonObject();
        ai.addProperty("no_strow", String.valueOf(straws));
        ai.addProperty("price", String.valueOf((int) num(s(d.obj("settings"), "semen_ai_charge_per_straw")) * straws));
        JsonObject quote = new JsonObject();
        quote.add("lines", lines);
        quote.add("ai_charges", ai);
        d.obj("semen_quotes").add(uid, quote);
        JsonObject data = new JsonObject();
        data.add("services_charges", charges);
        data.add("ai_charges", ai);
        return bookSemen(d, true, data, "");
    }

    /** CM<PurchaseId>: starts a payment of amount for the user (unpaid until the payment service reports it). */
    static JsonObject purchaseId(Req r) {
        Data d = r.data;
        String uid = r.f("users_id"), type = r.f("type");
        if (user(d, uid) == null) return cmFail(d, "Please login first");
        if (type.isEmpty()) return cmFail(d, "type is required");
        if (!(num(r.f("amount")) > 0)) return cmFail(d, "Please enter amount");
        JsonElement quote = d.obj("semen_quotes").get(uid);
        if ("11".equals(type) && quote == null) return cmFail(d, "Please select the bull and enter number of straws");
        JsonObject p = WalletRoutes.newPayment(r, uid, type, num(r.f("amount")));
        if ("11".equals(type)) p.add("semen_order", quote);
        JsonArray data = new JsonArray();
        data.add(d.fill("PurchaseId", p));
        return cm(d, data, "");
    }

    /** A paid purchase (the gateway's report): a semen order becomes one order per bull, and the straws enter the buyer's stock. */
    static void orderPaid(Data d, JsonObject p) {
        String uid = s(p, "users_id");
        JsonObject u = user(d, uid);
        if (p.has("semen_order")) {
            d.obj("semen_quotes").remove(uid);
            for (JsonElement line : p.getAsJsonObject("semen_order").getAsJsonArray("lines")) {
                JsonObject b = bull(d, s(line, "bull_id"));
                JsonObject o = new JsonObject();
                String id = String.valueOf(d.list("semen_orders").size() + 1);
                o.addProperty("id", id);
                o.addProperty("users_id", uid);
                o.addProperty("full_name", u == null ? "" : s(u, "full_name"));
                o.addProperty("mobile_no", u == null ? "" : s(u, "mobile"));
                o.addProperty("otp", String.valueOf(1000 + (Math.abs((s(p, "purchase_id") + id).hashCode()) % 9000)));
                o.addProperty("deliverd", "0");
                o.addProperty("purchase_id", s(p, "purchase_id"));
                o.addProperty("date", s(p, "date"));
                o.addProperty("no_strow", s(line, "no_strow"));
                o.addProperty("price", s(line, "price"));
                for (String k : new String[]{"bull_id", "bull_no", "bull_name", "breed_name", "lat_yield", "bull_image", "groups"}) o.addProperty(k, s(b, k));
                o.addProperty("bull_id", s(b, "id"));
                o.addProperty("category", s(b, "category_name"));
                o.addProperty("bank_name", s(b, "semen_bank_name"));
                o.addProperty("supplier_name", s(b, "fname"));
                o.addProperty("distributor_id", s(b, "admin_id"));
                d.list("semen_orders").add(o);

                JsonObject st = new JsonObject();
                st.addProperty("id", String.valueOf(d.list("semen_stock").size() + 1));
                st.addProperty("stock_id", "ST" + s(p, "purchase_id") + "-" + id);
                st.addProperty("users_id", uid);
                st.addProperty("bull_id", s(b, "id"));
                st.addProperty("tag_no", s(b, "bull_no"));
                st.addProperty("batch_no", "B" + s(p, "purchase_id"));
                st.addProperty("opening_stock", s(line, "no_strow"));
                st.addProperty("rest_stock", s(line, "no_strow"));
                st.addProperty("date", s(p, "date"));
                st.addProperty("bank_id", s(b, "admin_id"));
                st.addProperty("admin_id", s(b, "admin_id"));
                st.addProperty("type", "1");
                st.addProperty("stock_type", "purchase");
                st.addProperty("bull_cat_name", s(b, "category_name"));
                st.addProperty("bull_bread_name", s(b, "breed_name"));
                st.addProperty("progini_test", s(b, "progini_test"));
                st.addProperty("semen_bank_name", s(b, "semen_bank_name"));
                st.addProperty("bull_image", s(b, "image"));
                st.addProperty("groups", s(b, "groups"));
                st.addProperty("purchase_price", s(b, "advance_semen_booking_price"));
                st.addProperty("sale_price", s(b, "advance_semen_booking_price"));
                d.list("semen_stock").add(st);
            }
        }
    }

    /** CM<MySemenOrderModel>: the user's semen orders, newest first. */
    static JsonObject myOrders(Req r) {
        String uid = r.f("users_id");
        if (user(r.data, uid) == null) return cmFail(r.data, "Please login first");
        List<JsonElement> rows = where(r.data.list("semen_orders"), o -> s(o, "users_id").equals(uid));
        rows.sort(byNumber("id").reversed());
        return cm(r.data, r.data.fillAll("MySemenOrderModel", rows), "");
    }

    /** CM<SemenObject>: the straws the user holds, per bull and batch. */
    static JsonObject myStock(Req r) {
        String uid = r.f("users_id");
        if (user(r.data, uid) == null) return cmFail(r.data, "Please login first");
        return cm(r.data, r.data.fillAll("SemenObject", where(r.data.list("semen_stock"), o -> s(o, "users_id").equals(uid))), "");
    }

    /** CM<SemenModel>: semen companies (id "" = all, else the one asked for). */
    static JsonObject companies(Req r) {
        String id = r.f("id");
        List<JsonElement> rows = where(r.data.list("semen_companies"), c -> id.isEmpty() || s(c, "id").equals(id));
        return rows.isEmpty() ? cmFail(r.data, "No company found") : cm(r.data, r.data.fillAll("SemenModel", rows), "");
    }

    /** AL = AnimalListingResponse: {success, total, data, error:[…]}. */
    private static JsonObject al(boolean ok, JsonArray data, int total, String error) {
        JsonObject o = Routes.el(ok, data, error);
        o.addProperty("total", total);
        return o;
    }

    /** An animal row as the viewer sees it: like/shortlist counts and marks, the owner's name. */
    private static JsonObject animalRow(Data d, JsonElement a, String viewer) {
        JsonObject row = a.getAsJsonObject().deepCopy();
        String id = s(a, "animal_id");
        row.addProperty("like_count", String.valueOf(count(d, "animal_likes", "animal_id", id)));
        row.addProperty("like_user", liked(d, "animal_likes", "animal_id", id, viewer) ? viewer : "0");
        row.addProperty("favorite_count", String.valueOf(count(d, "animal_favorites", "animal_id", id)));
        row.addProperty("favorite_id", liked(d, "animal_favorites", "animal_id", id, viewer) ? id : "0");
        JsonObject owner = user(d, s(a, "users_id"));
        if (owner != null) row.addProperty("full_name", s(owner, "full_name"));
        return row;
    }

    /** PhotoUploadResponse (ES): the uploaded file's address ({base}/img/upload<n>.png). */
    static JsonObject upload(Req r) {
        JsonArray uploads = r.data.list("uploads");
        String url = "{base}/img/upload" + (uploads.size() + 1) + ".png";
        uploads.add(url);
        JsonObject o = new JsonObject();
        JsonArray data = new JsonArray();
        data.add(url);
        o.addProperty("success", true);
        o.add("data", data);
        o.addProperty("error", "");
        return o;
    }

    /**
     * CR: the owner lists a registered bull (animal_id: one id or a JSON array) to sell its semen:
     * straw price, service area and documents go into its bull_detail, which puts it in the
     * farmers' bulls list. A paid listing names a purchase of type 18 that must be paid or
     * covered by the wallet amounts it consumes.
     */
    static JsonObject listBull(Req r) {
        Data d = r.data;
        String uid = r.f("users_id");
        if (user(d, uid) == null) return cr(false, "Please login first");
        List<String> ids = strings(r.f("animal_id"));
        if (ids.isEmpty()) return cr(false, "Please select bull first");
        if (!(num(r.f("semen_price")) > 0)) return cr(false, "Please enter semen straw price");
        if (r.f("latitude").isEmpty() || r.f("longitude").isEmpty() || r.f("address").isEmpty() && r.f("purchase_id").isEmpty())
            return cr(false, "Please add service area");
        List<JsonObject> bulls = new ArrayList<>();
        for (String id : ids) {
            JsonObject a = null;
            for (JsonElement x : d.list("animals")) if (s(x, "animal_id").equals(id)) a = x.getAsJsonObject();
            if (a == null || !s(a, "users_id").equals(uid)) return cr(false, "Animal not found");
            if (!"male".equalsIgnoreCase(s(a, "gender"))) return cr(false, s(a, "fullname") + " is not a bull");
            bulls.add(a);
        }
        JsonObject detail = new JsonObject();
        for (String k : new String[]{"contact_name", "contact_number", "address", "lat_yield", "semen_price", "progini_test", "star_cat", "is_imported",
                "total_milk_fat", "semen_type", "total_milk_proteen", "avg_milk_proteen", "daughter_yield", "registration_certificate",
                "health_certificate", "brochure"}) detail.addProperty(k, r.f(k));
        JsonArray champs = new JsonArray();
        strings(r.f("championship_images")).forEach(champs::add);
        detail.add("championship_images", champs);
        for (JsonObject a : bulls) {
            a.add("bull_detail", detail.deepCopy());
            a.addProperty("latitude", r.f("latitude"));
            a.addProperty("longitude", r.f("longitude"));
            a.addProperty("bull_listed_on", now());
        }
        return cr(true, "Your bull has been listed. Farmers can now find it in the bulls list.");
    }

    /**
     * PC (price calculation): the price of a service of type 15/16 (breeder/dealer), 17 (dog mating)
     * or 18 (bull listing) from the dashboard's prices, less what the user's wallet covers; a new
     * purchase id carries the payment.
     */
    static JsonObject priceCalculation(Req r) {
        Data d = r.data;
        String uid = r.f("users_id"), type = r.f("type");
        JsonObject o = d.fill("AIConfirmationResponse", null);
        if (user(d, uid) == null) { o.addProperty("error", "Please login first"); return o; }
        String key = "18".equals(type) ? "add_bull_price" : "17".equals(type) ? "mating_price" : type.matches("1[56]") ? "breeder_price" : "";
        double price = key.isEmpty() ? Double.NaN : num(s(d.obj("dashboard"), key));
        if (Double.isNaN(price)) { o.addProperty("error", "Unknown service type"); return o; }
        JsonElement w = d.obj("wallets").get(uid);
        double livestoc = w == null ? 0 : Math.max(0, num(s(w, "livestoc_balence"))), real = w == null ? 0 : Math.max(0, num(s(w, "real_balance")));
        double useL = Math.min(livestoc, price), useR = Math.min(real, price - useL);
        double due = price - useL - useR;
        JsonObject p = WalletRoutes.newPayment(r, uid, type, (int) due);
        JsonObject charge = new JsonObject();
        charge.addProperty("price", String.valueOf((int) price));
        charge.addProperty("service_key", "18".equals(type) ? "Bull listing" : "17".equals(type) ? "Dog mating listing" : "Breeder / dealer membership");
        JsonObject data = new JsonObject();
        JsonArray charges = new JsonArray();
        charges.add(charge);
        data.add("services_charges", charges);
        o.addProperty("success", true);
        o.add("data", d.fill("BookSemenData", data));
        o.addProperty("total_price", String.valueOf((int) price));
        o.addProperty("actual_payment", String.valueOf((int) due));
        o.addProperty("purchase_amount", String.valueOf((int) due));
        o.addProperty("purchase_id", s(p, "purchase_id"));
        o.addProperty("order_id", s(p, "order_id"));
        o.addProperty("livestoc_balence_status", useL > 0 ? "1" : "0");
        o.addProperty("livestoc_balence_consume", String.valueOf((int) useL));
        o.addProperty("real_balance_status", useR > 0 ? "1" : "0");
        o.addProperty("real_balance_consume", String.valueOf((int) useR));
        return o;
    }

    /**
     * AL: farmers' bulls (animals with a bull_detail), narrowed by category and breed; with a place,
     * nearest first and each with its distance; priceorder "0" cheapest straw first, "1" dearest;
     * page 1, 2, … of 10.
     */
    static JsonObject userBulls(Req r) {
        Data d = r.data;
        String viewer = r.f("users_id"), breed = r.f("breed_id");
        Set<String> cats = ids(r.f("category_id"));
        double lat = num(r.f("latitude")), lon = num(r.f("longitude"));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement a : d.list("animals")) {
            JsonElement bd = a.getAsJsonObject().get("bull_detail");
            if (bd == null || !bd.isJsonObject() || s(bd, "semen_price").isEmpty() || !"1".equals(s(a, "isactivated"))) continue;
            if (!overlaps(cats, s(a, "category_id")) || (!breed.isEmpty() && !breed.equals(s(a, "breed_id")))) continue;
            JsonObject row = animalRow(d, a, viewer);
            if (!Double.isNaN(lat) && !Double.isNaN(lon) && !Double.isNaN(num(s(a, "latitude"))))
                row.addProperty("distance", String.format("%.1f", km(lat, lon, num(s(a, "latitude")), num(s(a, "longitude")))));
            rows.add(row);
        }
        Comparator<JsonObject> order = Comparator.comparing((JsonObject x) -> s(x, "bull_listed_on")).reversed();
        if (!Double.isNaN(lat)) order = Comparator.comparingDouble(x -> s(x, "distance").isEmpty() ? Double.MAX_VALUE : num(s(x, "distance")));
        Comparator<JsonObject> price = Comparator.comparingDouble(x -> num(s(x.getAsJsonObject("bull_detail"), "semen_price")));
        if ("0".equals(r.f("priceorder"))) order = price;
        if ("1".equals(r.f("priceorder"))) order = price.reversed();
        rows.sort(order);
        int page = (int) Math.max(1, Double.isNaN(num(r.f("page"))) ? 1 : num(r.f("page")));
        int from = (page - 1) * 10;
        JsonArray data = new JsonArray();
        for (int i = from; i < Math.min(rows.size(), from + 10); i++) data.add(d.fill("AnimalListingData", rows.get(i)));
        if (rows.isEmpty()) return al(false, data, 0, "No bull found");
        return al(true, data, rows.size(), "");
    }

    /** CR: the user asks the owner (lead_user_id) to get in touch; kept as a lead for that owner. */
    static JsonObject requestContact(Req r) {
        Data d = r.data;
        String uid = r.f("users_id"), owner = r.f("lead_user_id");
        if (user(d, uid) == null) return cr(false, "Please login first");
        JsonObject o = user(d, owner);
        if (o == null) return cr(false, "Owner not found");
        if (uid.equals(owner)) return cr(false, "This is your own listing");
        JsonObject lead = new JsonObject();
        lead.addProperty("id", String.valueOf(d.list("leads").size() + 1));
        lead.addProperty("users_id", uid);
        lead.addProperty("lead_user_id", owner);
        lead.addProperty("perposs", r.f("perposs"));
        lead.addProperty("type", r.f("type"));
        lead.addProperty("created_on", now());
        d.list("leads").add(lead);
        return cr(true, "Your request has been sent to " + s(o, "full_name") + ". They will contact you soon.");
    }

    /** CM<CompanyListingObejct>: company listings of premium category cat_id (all when absent); type "1" = paid premium listings first. */
    static JsonObject companyListings(Req r) {
        Set<String> cats = ids(r.f("cat_id"));
        List<JsonElement> rows = where(r.data.list("premium_companies"), c -> overlaps(cats, s(c, "category")));
        if ("1".equals(r.f("type"))) rows.sort(Comparator.comparing((JsonElement c) -> s(c, "payment_status")).reversed());
        return rows.isEmpty() ? cmFail(r.data, "No company found") : cm(r.data, r.data.fillAll("CompanyListingObejct", rows), "");
    }
}
