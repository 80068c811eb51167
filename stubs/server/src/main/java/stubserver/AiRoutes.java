// Stand-in routes for artificial insemination: company bulls, AI workers, the price of a request,
// placing it (wallet or pay later), and the user's service requests (AI, vaccination, repeat breeding).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import stubserver.StubServer.Req;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Set;

import static stubserver.Data.ids;
import static stubserver.Data.overlaps;
import static stubserver.Data.s;
import static stubserver.Routes.km;
import static stubserver.Routes.wallet;
import static stubserver.Routes.num;
import static stubserver.Routes.money;
import static stubserver.Routes.cm;
import static stubserver.Routes.cmFail;
import static stubserver.Routes.cr;
import static stubserver.Routes.el;
import static stubserver.Routes.user;
import static stubserver.Routes.where;

final class AiRoutes {

    static void install(StubServer s) {
        s.route("POST", "/n/useraccount/get_animals_list_user", AiRoutes::myAnimals);       // getMyAnimalLisitng
        s.route("POST", "/h/new_api/get_company_bull", AiRoutes::companyBulls);             // getSemenBullsOnly
        s.route("GET", "/h/new_api/get_company_bull_filter", AiRoutes::bullNames);          // getBullsForFilter
        s.route("POST", "/h/api/get_ai_doc_stoc", AiRoutes::workersForBull);                // getNearByAI
        s.route("POST", "/h/new_api/check_service_provider", AiRoutes::checkProvider);      // checkNearByServiceProvider
        s.route("POST", "/h/api/new_ai_calculation", AiRoutes::price);                     // aiRequestPriceCalculationNew
        s.route("POST", "/h/api/make_payment_ai_wallet", r -> place(r, true));              // aiRequestWallet
        s.route("POST", "/h/api/make_cod_ai", r -> place(r, false));                        // aiRequestCod
        s.route("POST", "/h/api/customer_vet_req", AiRoutes::myRequests);                   // getAiRequestAll
        s.route("POST", "/h/package/get_vacc", AiRoutes::vaccinations);                     // getPetVaccHistory
        s.route("POST", "/h/api/ai_listing_by_state", AiRoutes::workersByState);            // getAiListing
        s.route("POST", "/h/new_api/get_near_by_ai_worker", AiRoutes::workersNearBy);       // getNearByAILatLong
    }

    /** Workers and bull stocks count as near within this many km. */
    static final double NEAR_KM = 50;

    /** AL: the user's own animals; list_type (when given) is the purpose, category_id a CSV, pricefrom–priceto the price range. */
    static JsonObject myAnimals(Req r) {
        String uid = r.f("users_id"), type = r.f("list_type"), pf = r.f("pricefrom"), pt = r.f("priceto");
        if (user(r.data, uid) == null) return listing(r, new ArrayList<>(), "User not found");
        Set<String> cats = ids(r.f("category_id"));
        List<JsonElement> rows = where(r.data.list("animals"), a -> s(a, "users_id").equals(uid)
                && (type.isEmpty() || s(a, "animal_purpose").equals(type)) && overlaps(cats, s(a, "category_id"))
                && (r.f("breed_id").isEmpty() || s(a, "breed_id").equals(r.f("breed_id")))
                && (r.f("gender").isEmpty() || s(a, "gender").equalsIgnoreCase(r.f("gender")))
                && (pf.isEmpty() || num(s(a, "price")) >= num(pf)) && (pt.isEmpty() || num(s(a, "price")) <= num(pt)));
        return listing(r, rows, "No animal found");
    }

    private static JsonObject listing(Req r, List<JsonElement> rows, String none) {
        JsonObject o = el(!rows.isEmpty(), r.data.fillAll("AnimalListingData", rows), none);
        o.addProperty("total", rows.size());
        return o;
    }

    // ---- bulls ---------------------------------------------------------------------------------

    /** The price a farmer pays for one straw: the offer price when there is one, else the farmer price. */
    static double strawPrice(JsonElement bull) {
        double offer = num(s(bull, "farmer_offer_price"));
        return offer > 0 ? offer : num(s(bull, "farmer_price"));
    }

    static JsonElement bull(Req r, String id) {
        for (JsonElement b : r.data.list("company_bulls")) if (!id.isEmpty() && s(b, "id").equals(id)) return b;
        return null;
    }

    /**
     * BookingSemenModel: company bulls whose straws are stocked near the position (all when no
     * position), narrowed by bull_id, category, breed, milk type, farmer price and daughter yield;
     * price_order "1" cheapest first, "2" dearest first, else nearest first. start is the 1-based
     * row to begin at (0 = the first), limit the page size.
     */
    static JsonObject companyBulls(Req r) {
        Set<String> cats = ids(r.f("category_id"));
        String lat = r.f("latitude"), lng = r.f("longitude");
        double pMin = num(r.f("price_from")), pMax = num(r.f("price_to"));
        double yMin = num(r.f("daughter_yield_from")), yMax = num(r.f("daughter_yield_to"));
        List<JsonElement> rows = new ArrayList<>();
        for (JsonElement b : r.data.list("company_bulls")) {
            double d = km(lat, lng, s(b, "latitute"), s(b, "langitute"));
            double price = strawPrice(b), yield = num(s(b, "daughter_yield"));
            if (d > NEAR_KM || !overlaps(cats, s(b, "category"))) continue;
            if (!r.f("bull_id").isEmpty() && !s(b, "id").equals(r.f("bull_id"))) continue;
            if (!r.f("breed_id").isEmpty() && !s(b, "bread").equals(r.f("breed_id"))) continue;
            if (!r.f("milk_type").isEmpty() && !s(b, "milk_type").equalsIgnoreCase(r.f("milk_type"))) continue;
            if ((pMin > 0 && price < pMin) || (pMax > 0 && price > pMax) || (yMin > 0 && yield < yMin) || (yMax > 0 && yield > yMax)) continue;
            JsonObject row = b.getAsJsonObject().deepCopy();
            row.addProperty("distance", d < 0 ? "" : String.format(java.util.Locale.ROOT, "%.2f", d));
            rows.add(row);
        }
        Comparator<JsonElement> order = "1".equals(r.f("price_order")) ? Comparator.comparingDouble(AiRoutes::strawPrice)
                : "2".equals(r.f("price_order")) ? Comparator.comparingDouble(b -> -strawPrice(b))
                : Routes.byNumber("distance");
        rows.sort(order);
        int from = Math.max(0, (int) num(r.f("start")) - 1), limit = r.f("limit").isEmpty() ? 10 : (int) num(r.f("limit"));
        JsonArray page = new JsonArray();
        for (int i = from; i < rows.size() && i < from + limit; i++) page.add(r.data.fill("SemenModel", rows.get(i)));
        JsonObject o = new JsonObject();
        o.addProperty("success", page.size() > 0);
        o.add("data", page);
        o.addProperty("msg", "");
        o.addProperty("count", String.valueOf(rows.size()));
        o.addProperty("error", page.size() > 0 ? "" : rows.isEmpty() ? "No bull available near your location" : "No more bull");
        return o;
    }

    /** CM<BullFilterModel>: every company bull by its number and group, for the pick-by-name list. */
    static JsonObject bullNames(Req r) {
        JsonArray data = new JsonArray();
        for (JsonElement b : r.data.list("company_bulls")) {
            JsonObject row = new JsonObject();
            row.addProperty("id", s(b, "id"));
            row.addProperty("bull_id", s(b, "bull_no"));
            row.addProperty("group_name", s(b, "groups"));
            data.add(row);
        }
        return data.size() > 0 ? cm(r.data, data, "") : cmFail(r.data, "No bull found");
    }

    // ---- workers -------------------------------------------------------------------------------

    /** Active workers passing [keep], each with its distance from the point (when given), nearest first. */
    private static List<JsonElement> workers(Req r, String lat, String lng, java.util.function.Predicate<JsonElement> keep) {
        List<JsonElement> out = new ArrayList<>();
        for (JsonElement w : r.data.list("ai_workers")) {
            double d = km(lat, lng, s(w, "latitude"), s(w, "longitude"));
            if (!"1".equals(s(w, "status")) || d > NEAR_KM || !keep.test(w)) continue;
            JsonObject row = w.getAsJsonObject().deepCopy();
            row.addProperty("distance", d < 0 ? "" : String.format(java.util.Locale.ROOT, "%.2f", d));
            out.add(row);
        }
        out.sort(Routes.byNumber("distance"));
        return out;
    }

    /** A worker who can inseminate with this bull: an AI worker holding its straws (any AI worker without a bull). */
    private static boolean stocks(JsonElement w, String bullId) {
        if (!"pvt_ai".equals(s(w, "vt_type"))) return false;
        if (bullId.isEmpty()) return true;
        for (JsonElement b : w.getAsJsonObject().getAsJsonArray("bull_stock")) if (b.getAsString().equals(bullId)) return true;
        return false;
    }

    /** CM<SpModel>: AI workers near the position who hold the bull's straws. */
    static JsonObject workersForBull(Req r) {
        if (r.f("latitude").isEmpty() || r.f("langitute").isEmpty()) return cmFail(r.data, "Please add your location");
        String bullId = r.f("bull_id");
        JsonArray data = r.data.fillAll("SpModel", workers(r, r.f("latitude"), r.f("langitute"), w -> stocks(w, bullId)));
        return data.size() > 0 ? cm(r.data, data, "") : cmFail(r.data, "No AI worker near you has this bull's semen");
    }

    /** CR: whether any AI worker near the position can serve with the bull. */
    static JsonObject checkProvider(Req r) {
        String bullId = r.f("bull_id");
        boolean any = !r.f("latitude").isEmpty() && !workers(r, r.f("latitude"), r.f("langitude"), w -> stocks(w, bullId)).isEmpty();
        return any ? cr(true, "") : cr(false, "No service provider available near your location");
    }

    /** CM<SpModel>: active workers of the state (by name) of the listing type (pvt_ai / pvt_vt). */
    static JsonObject workersByState(Req r) {
        String state = r.f("state_name"), type = r.f("vt_type");
        if (state.isEmpty()) return cmFail(r.data, "Please choose a state");
        JsonArray data = r.data.fillAll("SpModel", workers(r, "", "", w -> state.equalsIgnoreCase(s(w, "state"))
                && (type.isEmpty() || type.equals(s(w, "vt_type")))));
        return data.size() > 0 ? cm(r.data, data, "") : cmFail(r.data, "No service provider found in " + state);
    }

    /** CM<SpModel>: active workers of any type near the position, nearest first. */
    static JsonObject workersNearBy(Req r) {
        if (r.f("latitude").isEmpty() || r.f("langitude").isEmpty()) return cmFail(r.data, "Location is required");
        JsonArray data = r.data.fillAll("SpModel", workers(r, r.f("latitude"), r.f("langitude"), w -> true));
        return data.size() > 0 ? cm(r.data, data, "") : cmFail(r.data, "No service provider found near you");
    }

    // ---- price and request -----------------------------------------------------------------------

    /**
     * AIConfirmationResponse: the straw price of the bull plus the reference AI and service charges;
     * the wallet pays what it can (promotional balance first), actual_payment is what is left. The
     * quote is kept under its purchase_id for the request that follows.
     */
    static JsonObject price(Req r) {
        String uid = r.f("users_id");
        JsonObject o = new JsonObject();
        JsonElement b = bull(r, r.f("bull_id"));
        if (user(r.data, uid) == null || (!r.f("bull_id").isEmpty() && b == null)) {
            o.addProperty("success", false);
            o.addProperty("error", user(r.data, uid) == null ? "User not found" : "Bull not found");
            return o;
        }
        JsonObject ref = r.data.obj("ai_reference_charges");
        JsonArray charges = new JsonArray();
        double total = 0;
        List<String[]> lines = new ArrayList<>();
        if (b != null) lines.add(new String[]{"Semen straw (" + s(b, "bull_no") + ")", money(strawPrice(b))});
        lines.add(new String[]{"AI charges", s(ref, "ai_charge")});
        lines.add(new String[]{"Service charges", s(ref, "service_charge")});
        for (String[] l : lines) {
            JsonObject c = new JsonObject();
            c.addProperty("service_key", l[0]);
            c.addProperty("price", l[1]);
            charges.add(c);
            total += num(l[1]);
        }
        JsonObject w = wallet(r.data, uid);
        double promo = Math.min(num(s(w, "livestoc_balence")), total), real = Math.min(num(s(w, "real_balance")), total - promo);
        JsonObject quote = new JsonObject();
        String pid = "AI" + (r.data.list("ai_quotes").size() + 1);
        quote.addProperty("purchase_id", pid);
        quote.addProperty("users_id", uid);
        quote.addProperty("bull_id", r.f("bull_id"));
        quote.addProperty("total", money(total));
        r.data.list("ai_quotes").add(quote);

        JsonObject data = new JsonObject();
        data.add("services_charges", charges);
        JsonObject ai = new JsonObject();
        ai.addProperty("no_strow", "1");
        ai.addProperty("price", b == null ? "0" : money(strawPrice(b)));
        data.add("ai_charges", ai);
        o.addProperty("success", true);
        o.addProperty("msg", "");
        o.addProperty("error", "");
        o.add("data", data);
        o.addProperty("total_price", money(total));
        o.addProperty("actual_payment", money(total - promo - real));
        o.addProperty("purchase_id", pid);
        o.addProperty("order_id", pid);
        o.addProperty("razorpayOrderId", "");
        o.addProperty("livestoc_balence_status", promo > 0 ? "1" : "0");
        o.addProperty("livestoc_balence_consume", money(promo));
        o.addProperty("real_balance_status", real > 0 ? "1" : "0");
        o.addProperty("real_balance_consume", money(real));
        o.addProperty("purchase_amount", money(total));
        o.addProperty("premium_bill", "0");
        o.addProperty("dummy_amount", "");
        return o;
    }

    private static List<String> idList(String raw) {
        List<String> out = new ArrayList<>();
        String t = raw.trim();
        if (t.startsWith("[")) for (JsonElement e : StubServer.GSON.fromJson(t, JsonArray.class)) out.add(e.getAsString());
        else if (!t.isEmpty()) out.addAll(ids(t));
        return out;
    }

    /**
     * CR: places the AI request priced under log_id for the user's animals, with the chosen workers
     * (vt_id, request_type "0") or all near-by ones (request_type "2"). From the wallet, the quote's
     * total is taken from the balances; paid later, nothing is taken. The request starts "0" (not
     * yet accepted by a worker).
     */
    static JsonObject place(Req r, boolean fromWallet) {
        String uid = r.f("users_id");
        if (user(r.data, uid) == null) return cr(false, "User not found");
        JsonObject quote = null;
        for (JsonElement q : r.data.list("ai_quotes")) {
            if (s(q, "purchase_id").equals(r.f("log_id")) && s(q, "users_id").equals(uid)) quote = q.getAsJsonObject();
        }
        if (quote == null || !s(quote, "bull_id").equals(r.f("bull_id"))) return cr(false, "Please check the price again");
        if (!s(quote, "request_id").isEmpty()) return cr(false, "This request has already been placed");
        List<JsonElement> animals = new ArrayList<>();
        for (String id : idList(r.f("animal_id"))) {
            for (JsonElement a : r.data.list("animals")) if (s(a, "animal_id").equals(id) && s(a, "users_id").equals(uid)) animals.add(a);
        }
        if (animals.isEmpty()) return cr(false, "Please select animal");
        if (r.f("address").isEmpty()) return cr(false, "Please enter address");
        List<String> vts = idList(r.f("vt_id"));
        if (vts.isEmpty() && !"2".equals(r.f("request_type"))) return cr(false, "Please select vet assistant");
        JsonElement worker = null;
        for (JsonElement w : r.data.list("ai_workers")) if (!vts.isEmpty() && s(w, "doctor_id").equals(vts.get(0))) worker = w;
        if (!vts.isEmpty() && worker == null) return cr(false, "AI worker not found");

        double total = num(s(quote, "total"));
        if (fromWallet && !WalletRoutes.spend(r.data, uid, total)) return cr(false, "Insufficient wallet balance, please add money");
        JsonElement b = bull(r, r.f("bull_id"));
        JsonArray requests = r.data.list("vet_requests");
        String id = String.valueOf(1000 + requests.size() + 1);
        LocalDateTime now = LocalDateTime.now();
        JsonObject q = new JsonObject();
        q.addProperty("id", id);
        q.addProperty("users_id", uid);
        q.addProperty("treat_type", "3");
        q.addProperty("status", "0");
        q.addProperty("request_type", r.f("request_type"));
        q.addProperty("vt_id", String.join(",", vts));
        q.addProperty("vt_type", "pvt_ai");
        q.addProperty("address", r.f("address"));
        q.addProperty("latitude", r.f("latitude"));
        q.addProperty("langitude", r.f("langitude"));
        q.addProperty("otp", String.format("%04d", (Integer.parseInt(id) * 7919) % 10000));
        q.addProperty("date", now.format(DateTimeFormatter.ISO_LOCAL_DATE));
        q.addProperty("time", now.format(DateTimeFormatter.ofPattern("HH:mm")));
        q.addProperty("created_on", now.format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
        q.addProperty("log_id", s(quote, "purchase_id"));
        q.addProperty("payment_mode", fromWallet ? "wallet" : "cod");
        q.addProperty("amount", money(total));
        q.addProperty("paid", fromWallet ? "1" : "0");
        q.addProperty("animal_id", s(animals.get(0), "animal_id"));
        q.addProperty("animal_count", String.valueOf(animals.size()));
        JsonArray animalData = new JsonArray();
        for (JsonElement a : animals) {
            JsonObject ad = new JsonObject();
            ad.addProperty("animal_id", s(a, "animal_id"));
            ad.addProperty("animal_name", s(a, "fullname"));
            ad.addProperty("gender", s(a, "gender"));
            ad.addProperty("animal_category", s(a, "category"));
            ad.addProperty("animal_breed", s(a, "breed_name"));
            JsonArray images = new JsonArray();
            JsonElement imgs = a.getAsJsonObject().get("animals_images");
            if (imgs != null && imgs.isJsonArray()) for (JsonElement i : imgs.getAsJsonArray()) images.add(s(i, "images"));
            ad.add("animal_image", images);
            animalData.add(ad);
        }
        q.add("animal_data", animalData);
        if (worker != null) {
            q.addProperty("vt_name", s(worker, "username"));
            q.addProperty("vt_mobile", s(worker, "mobile"));
            q.addProperty("vt_image", s(worker, "image"));
            q.addProperty("vt_price", s(worker, "ai_visiting_fee"));
        }
        if (b != null) {
            q.addProperty("seman_bread_name", s(b, "breed_name"));
            q.addProperty("seman_category", s(b, "category_name"));
            q.addProperty("seman_price", money(strawPrice(b)));
            q.addProperty("seman_groups", s(b, "groups"));
            q.addProperty("semen_tag_no", s(b, "bull_no"));
        }
        requests.add(q);
        quote.addProperty("request_id", id);
        return cr(true, fromWallet ? "Your AI request has been placed and paid from your wallet"
                : "Your AI request has been placed, please pay the AI worker at the visit");
    }

    /** CM<AIRequestModel>: the user's requests of req_type (3 AI, 1 vaccination, 7 repeat breeding), newest first. */
    static JsonObject myRequests(Req r) {
        String uid = r.f("users_id"), type = r.f("req_type");
        if (user(r.data, uid) == null) return cmFail(r.data, "User not found");
        List<JsonElement> rows = where(r.data.list("vet_requests"), q -> s(q, "users_id").equals(uid) && s(q, "treat_type").equals(type));
        rows.sort(Routes.byNumber("id").reversed());
        return rows.isEmpty() ? cmFail(r.data, "No request found") : cm(r.data, r.data.fillAll("AIRequestModel", rows), "");
    }

    /** CM<PetVaccResponseModel>: the user's vaccination request(s) of that purchase (log_id) and animal, with their vaccines. */
    static JsonObject vaccinations(Req r) {
        String uid = r.f("users_id"), pid = r.f("purchase_id"), animal = r.f("animal_id");
        List<JsonElement> rows = where(r.data.list("vet_requests"), q -> s(q, "users_id").equals(uid) && "1".equals(s(q, "treat_type"))
                && (pid.isEmpty() || s(q, "log_id").equals(pid)) && (animal.isEmpty() || s(q, "animal_id").equals(animal)));
        List<JsonElement> out = new ArrayList<>();
        for (JsonElement q : rows) {
            JsonObject row = q.getAsJsonObject().deepCopy();
            row.addProperty("doctor_name", s(q, "vt_name"));
            row.addProperty("doctor_mobile", s(q, "vt_mobile"));
            out.add(row);
        }
        return out.isEmpty() ? cmFail(r.data, "No vaccination found") : cm(r.data, r.data.fillAll("PetVaccResponseModel", out), "");
    }
}
