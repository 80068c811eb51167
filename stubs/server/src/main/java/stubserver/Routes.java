// Stand-in for the app's own back-end servers: the route table and the handlers (start-up calls so far).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import stubserver.StubServer.Req;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

import static stubserver.Data.ids;
import static stubserver.Data.overlaps;
import static stubserver.Data.s;

/**
 * One line per endpoint: verb, prefix + the app's ApiInterface path, handler. Prefixes: /n/ main,
 * /h/ HPKD, /s/ shop, /p/ premium, /otp/, /verify/, /geo/. Reply shapes:
 * EL = error list, ES = error string (CM = CommonModelResponse, CR = CommonResponse).
 */
final class Routes {

    static void install(StubServer s) {
        // Splash / TutorialScreen
        s.route("GET", "/h/api/get_category", Routes::getCategory);                 // getCategory
        s.route("POST", "/h/api/get_banners", Routes::getAllBanners);               // getAllBanners
        s.route("GET", "/h/api/product_section", Routes::getExpertSections);        // getExpertSections
        // main screen (LivestocCordinateLayout + LivestocChangeFrag) first loads
        s.route("GET", "/n/settings/version", Routes::forceUpdate);                 // forceUpdate
        s.route("GET", "/p/frontend/get_product_category", Routes::getDashBoardPremium);
        s.route("GET", "/h/new_api/get_farmer_rpoduct_category", Routes::getFarmerProductCategories);
        s.route("POST", "/h/new_api/get_json_dashboard", Routes::getDashBoard);     // getDashBoard
        s.route("POST", "/n/login/get_oldUser_by_mobile", Routes::validateLogin);   // validateLogin / checkPremiumUser
        s.route("POST", "/n/useraccount/updateFCMAndroid", Routes::updateFcmToken);
        s.route("POST", "/h/api/user_lang", Routes::updateLanguageInApp);
        s.route("GET", "/h/new_api/get_message_alert_status/{user_id}", Routes::getDelayedDeworming);
        s.route("POST", "/h/api/get_service_rating_status", Routes::getRatingList);
        s.route("POST", "/h/api/get_wallets", Routes::getWalletBalance);
        // reference data behind the state / district / breed pickers
        s.route("GET", "/n/login/get_countryCode", Routes::getCountryCode);
        s.route("POST", "/n/login/get_country_state", Routes::getZip);
        s.route("POST", "/h/api/get_state", Routes::getState);                      // getState + getStateForPremium
        s.route("POST", "/h/animal/district", Routes::getDistrictList);
        s.route("POST", "/h/api/get_breed", Routes::getBreedLisiting);
        AccountRoutes.install(s);
        HomeRoutes.install(s);
        WalletRoutes.install(s);
        AiRoutes.install(s);
        MarketRoutes.install(s);
        BreederRoutes.install(s);
        SemenRoutes.install(s);
        DoctorRoutes.install(s);
        ManageRoutes.install(s);
        FormsRoutes.install(s);
        LabRoutes.install(s);
        ShopRoutes.install(s);
        FarmRoutes.install(s);
        HealthRoutes.install(s);
        ProfileRoutes.install(s);
    }

    // ---- reply shapes ------------------------------------------------------------------------

    /** EL family: {success, data, error:[…]}. */
    static JsonObject el(boolean ok, JsonElement data, String error) {
        JsonObject o = new JsonObject();
        o.addProperty("success", ok);
        o.add("data", data);
        JsonArray err = new JsonArray();
        if (!ok) err.add(error);
        o.add("error", err);
        return o;
    }

    /** CM = CommonModelResponse: {success, data:[…], msg, error:"", flag, distance, count, product_cost}. */
    static JsonObject cm(Data d, JsonArray data, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("success", true);
        o.add("data", data);
        o.addProperty("msg", msg);
        o.addProperty("error", "");
        o.addProperty("flag", "0");
        o.addProperty("distance", "20");
        o.addProperty("count", String.valueOf(data.size()));
        o.add("product_cost", d.fill("ProductCost", null));
        return o;
    }

    static JsonObject cmFail(Data d, String error) {
        JsonObject o = cm(d, new JsonArray(), error);
        o.addProperty("success", false);
        o.addProperty("error", error);
        return o;
    }

    /** CR = CommonResponse: {success, msg, error:"", flag, count, show_detail}. */
    static JsonObject cr(boolean ok, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("success", ok);
        o.addProperty("msg", msg);
        o.addProperty("error", ok ? "" : msg);
        o.addProperty("flag", "0");
        o.addProperty("count", "");
        o.addProperty("show_detail", "");
        return o;
    }

    /** AR = AddAddressResponse: {success, error:[…]}. */
    static JsonObject ar(boolean ok, String error) {
        JsonObject o = new JsonObject();
        o.addProperty("success", ok);
        JsonArray err = new JsonArray();
        if (!ok) err.add(error);
        o.add("error", err);
        return o;
    }

    // ---- small helpers -----------------------------------------------------------------------

    /** A number sent as text; 0 when it is none. */
    static double num(String v) {
        try { return Double.parseDouble(v.trim()); } catch (RuntimeException e) { return 0; }
    }

    /** The time a record is made, as the app shows it. */
    static String now() {
        return java.time.LocalDateTime.now().format(java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }

    /** The user's wallet, made empty (zero balances) on first use. */
    static JsonObject wallet(Data d, String uid) {
        JsonObject wallets = d.obj("wallets");
        if (!wallets.has(uid)) wallets.add(uid, d.fill("WalletModel", null));
        return wallets.getAsJsonObject(uid);
    }

    /** The first row whose [key] is [value]; none for an empty value. */
    static JsonObject find(JsonArray rows, String key, String value) {
        for (JsonElement x : rows) if (!value.isEmpty() && s(x, key).equals(value)) return x.getAsJsonObject();
        return null;
    }

    /** The next id of a list's rows: one past the largest numeric [key], and past [floor] (an area's own range). */
    static String nextId(JsonArray rows, String key, long floor) {
        long max = floor;
        for (JsonElement x : rows) max = Math.max(max, (long) num(s(x, key)));
        return String.valueOf(max + 1);
    }

    /** A list field sent as JSON text (["1","2"], a null as ""), as comma-separated text, or as one plain value. */
    static List<String> strings(String raw) {
        List<String> out = new ArrayList<>();
        String t = raw.trim();
        if (t.startsWith("[")) {
            for (JsonElement e : StubServer.GSON.fromJson(t, JsonArray.class)) out.add(e.isJsonNull() ? "" : e.getAsString().trim());
        } else if (!t.isEmpty()) {
            for (String x : t.split(",")) if (!x.trim().isEmpty()) out.add(x.trim());
        }
        return out;
    }

    /** Great-circle distance in km. */
    static double km(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
        return 6371 * 2 * Math.asin(Math.sqrt(a));
    }

    /** Great-circle distance in km between two points given as text; -1 when either is missing. */
    static double km(String lat1, String lng1, String lat2, String lng2) {
        if (lat1.isEmpty() || lng1.isEmpty() || lat2.isEmpty() || lng2.isEmpty()) return -1;
        return km(num(lat1), num(lng1), num(lat2), num(lng2));
    }

    /** A money value as the app shows it: whole rupees without decimals, else two decimals. */
    static String money(double v) {
        return v == Math.rint(v) ? String.valueOf((long) v) : String.format(java.util.Locale.ROOT, "%.2f", v);
    }

    static List<JsonElement> where(JsonArray rows, Predicate<JsonElement> p) {
        List<JsonElement> out = new ArrayList<>();
        for (JsonElement r : rows) if (p.test(r)) out.add(r);
        return out;
    }

    static Comparator<JsonElement> byNumber(String key) {
        return Comparator.comparingDouble(r -> {
            try { return Double.parseDouble(s(r, key)); } catch (NumberFormatException e) { return Double.MAX_VALUE; }
        });
    }

    static JsonObject user(Data d, String usersId) {
        for (JsonElement u : d.list("users")) if (!usersId.isEmpty() && s(u, "users_id").equals(usersId)) return u.getAsJsonObject();
        return null;
    }

    // ---- handlers ----------------------------------------------------------------------------

    /** AnimalCategoryResponce (EL). Active categories by position; optional category_id CSV narrows them. */
    static JsonObject getCategory(Req r) {
        Set<String> wanted = ids(r.f("category_id"));
        List<JsonElement> rows = where(r.data.list("categories"),
                c -> "1".equals(s(c, "isactivated")) && overlaps(wanted, s(c, "category_id")));
        rows.sort(byNumber("position"));
        JsonArray data = r.data.fillAll("AnimalCategoryListObject", rows);
        return el(data.size() > 0, data, "No category found");
    }

    /** BannerResponse (EL). Active banners of the banners_type asked for (intro pages: "intro"). */
    static JsonObject getAllBanners(Req r) {
        String type = r.f("banners_type");
        if (type.isEmpty()) return el(false, new JsonArray(), "banners_type is required");
        List<JsonElement> rows = where(r.data.list("banners"),
                b -> type.equalsIgnoreCase(s(b, "banners_type")) && "1".equals(s(b, "active_status")));
        rows.sort(byNumber("intro_banners_id"));
        JsonArray data = r.data.fillAll("BannerObject", rows);
        return el(data.size() > 0, data, "No banners found for type " + type);
    }

    /** SectionsResponse (ES + doc_treat_price): the active home sections, each with its category CSV. */
    static JsonObject getExpertSections(Req r) {
        JsonArray data = r.data.fillAll("SectionsObject", where(r.data.list("sections"), x -> "1".equals(s(x, "isactive"))));
        boolean ok = data.size() > 0;
        JsonObject o = new JsonObject();
        o.addProperty("id", "");
        o.addProperty("success", ok);
        o.addProperty("msg", ok ? "" : "No section found");
        o.addProperty("error", ok ? "" : "No section found");
        o.addProperty("doc_treat_price", s(r.data.obj("settings"), "doc_treat_price"));
        o.add("data", data);
        return o;
    }

    /** ForceUpdateResponse (no envelope): the settings' version (kept low in the data file, so no update prompt shows). */
    static JsonObject forceUpdate(Req r) {
        return r.data.fill("ForceUpdateResponse", r.data.obj("settings").get("version"));
    }

    /** CM<ChipModel>: the active premium product categories. */
    static JsonObject getDashBoardPremium(Req r) {
        JsonArray data = r.data.fillAll("ChipModel", where(r.data.list("premium_categories"), c -> "1".equals(s(c, "isactive"))));
        return data.size() > 0 ? cm(r.data, data, "") : cmFail(r.data, "No category found");
    }

    /** CM<FarmerProductModel>: categories of farmers' own products. */
    static JsonObject getFarmerProductCategories(Req r) {
        JsonArray data = r.data.fillAll("FarmerProductModel", r.data.list("farmer_product_categories"));
        return data.size() > 0 ? cm(r.data, data, "") : cmFail(r.data, "No category found");
    }

    /**
     * DashBoardResponse (EL). Animal sections come from the stored animals (active, accepted):
     * sale = purpose 1 or 2, featured = 2, by dealer / by breeder = on sale and owner type 5 / 4.
     * category_id (CSV; "" or "0" = all) narrows animals and every row that has a category_id;
     * state_name (or state_id) narrows animals to that state. language is only echoed by the app
     * (names in other languages travel in the *_hindi / *_punjabi fields).
     */
    static JsonObject getDashBoard(Req r) {
        Data d = r.data;
        Set<String> cats = ids(r.f("category_id"));
        cats.remove("0");
        String state = r.f("state_name");
        if (state.isEmpty()) {
            for (JsonElement z : d.list("states")) if (s(z, "zone_id").equals(r.f("state_id"))) state = s(z, "name");
        }
        String st = state;
        List<JsonElement> live = where(d.list("animals"), a -> "1".equals(s(a, "isactivated")) && "1".equals(s(a, "isaccepted"))
                && overlaps(cats, s(a, "category_id")) && (st.isEmpty() || st.equalsIgnoreCase(s(a, "state"))));

        JsonObject src = new JsonObject();
        JsonObject seed = d.obj("dashboard");
        for (String k : seed.keySet()) {
            JsonElement v = seed.get(k);
            if (v.isJsonArray()) {
                JsonArray kept = new JsonArray();
                for (JsonElement row : v.getAsJsonArray()) {
                    String rc = row.isJsonObject() ? s(row, "category_id") : "";
                    if (rc.isEmpty() || overlaps(cats, rc)) kept.add(row);
                }
                v = kept;
            }
            src.add(k, v);
        }
        src.add("sale_animal", animalRows(live, a -> s(a, "animal_purpose").matches("[12]")));
        src.add("featured_animal", animalRows(live, a -> "2".equals(s(a, "animal_purpose"))));
        src.add("dealer_animal", animalRows(live, a -> s(a, "animal_purpose").matches("[12]") && "5".equals(s(a, "users_type_id"))));
        src.add("breeder_animal", animalRows(live, a -> s(a, "animal_purpose").matches("[12]") && "4".equals(s(a, "users_type_id"))));
        JsonArray chips = new JsonArray();
        where(d.list("premium_categories"), c -> "1".equals(s(c, "isactive"))).forEach(chips::add);
        src.add("other_primum_list", chips);
        src.add("ecomm_product", ShopRoutes.featured(d, ""));
        return el(true, d.fill("DashBoardDataObject", src), "");
    }

    /** Stored animals → the dashboard's short animal rows (breed name goes in "breed"). */
    private static JsonArray animalRows(List<JsonElement> animals, Predicate<JsonElement> p) {
        JsonArray out = new JsonArray();
        for (JsonElement a : animals) {
            if (!p.test(a)) continue;
            JsonObject row = a.getAsJsonObject().deepCopy();
            row.addProperty("breed", s(a, "breed_name"));
            out.add(row);
        }
        return out;
    }

    /** ValidateLoginResoponse (EL): the user with that mobile_code + mobile, with its default address(es). */
    static JsonObject validateLogin(Req r) {
        Data d = r.data;
        String mobile = r.f("mobile"), code = r.f("mobile_code").replace("+", "");
        JsonObject found = null;
        for (JsonElement u : d.list("users")) {
            if (!mobile.isEmpty() && s(u, "mobile").equals(mobile) && s(u, "mobile_code").replace("+", "").equals(code)) found = u.getAsJsonObject();
        }
        if (found == null) {
            String msg = mobile.isEmpty() ? "Please enter your mobile number"
                    : "This Mobile No is not register with livestoc, kindly register";
            return el(false, d.fill("ValidateLoginObject", null), msg);
        }
        String uid = s(found, "users_id");
        JsonObject src = found.deepCopy();
        if (!s(found, "passcode").isEmpty()) src.addProperty("passcode", "set"); // the passcode itself is never sent
        JsonArray defaults = new JsonArray();
        where(d.list("addresses"), a -> s(a, "users_id").equals(uid) && "1".equals(s(a, "default_address"))).forEach(defaults::add);
        src.add("default_address", defaults);
        return el(true, d.fill("ValidateLoginObject", src), "");
    }

    /** AR: stores the device's push token on the user. */
    static JsonObject updateFcmToken(Req r) {
        JsonObject u = user(r.data, r.f("users_id"));
        if (u == null) return ar(false, "User not found");
        u.addProperty("fcm_android", r.f("fcm_android"));
        return ar(true, "");
    }

    /** CR: stores the user's app language code. */
    static JsonObject updateLanguageInApp(Req r) {
        JsonObject u = user(r.data, r.f("users_id"));
        if (u == null) return cr(false, "User not found");
        if (r.f("code").isEmpty()) return cr(false, "code is required");
        u.addProperty("language", r.f("code"));
        return cr(true, "Language updated");
    }

    /** CM<AnimalListingData>: the user's animals marked deworming_due="1"; none → success false (no snackbar). */
    static JsonObject getDelayedDeworming(Req r) {
        String uid = r.f("user_id");
        List<JsonElement> due = where(r.data.list("animals"),
                a -> s(a, "users_id").equals(uid) && "1".equals(s(a, "deworming_due")) && !"1".equals(s(a, "deworming_viewed")));
        return due.isEmpty() ? cmFail(r.data, "No deworming due")
                : cm(r.data, r.data.fillAll("AnimalListingData", due), "");
    }

    /** GetRatingListResponse (ES): services the user has yet to rate; none → success false (no RateScreen). */
    static JsonObject getRatingList(Req r) {
        String uid = r.f("users_id");
        JsonArray data = r.data.fillAll("RatingObjectModel", where(r.data.list("pending_ratings"), x -> s(x, "users_id").equals(uid)));
        boolean ok = data.size() > 0;
        JsonObject o = new JsonObject();
        o.addProperty("success", ok);
        o.add("data", data);
        o.addProperty("msg", ok ? "" : "No pending rating");
        o.addProperty("error", ok ? "" : "No pending rating");
        o.addProperty("count", String.valueOf(data.size()));
        return o;
    }

    /** CM<WalletModel>: the user's wallet, created at zero on first sight (nothing here ever credits it). */
    static JsonObject getWalletBalance(Req r) {
        String uid = r.f("users_id");
        if (uid.isEmpty()) return cmFail(r.data, "users_id is required");
        JsonObject wallets = r.data.obj("wallets");
        if (!wallets.has(uid)) wallets.add(uid, r.data.fill("WalletModel", null));
        JsonArray data = new JsonArray();
        data.add(r.data.fill("WalletModel", wallets.get(uid)));
        return cm(r.data, data, "");
    }

    /** CountryCodeResponse: {success, data:[{country_id, name, mobile_code}]} (no error field). */
    static JsonObject getCountryCode(Req r) {
        JsonArray data = r.data.fillAll("CountryCodeData", r.data.list("countries"));
        JsonObject o = new JsonObject();
        o.addProperty("success", data.size() > 0);
        o.add("data", data);
        return o;
    }

    private static List<JsonElement> statesOf(Req r) {
        String country = r.f("country_id");
        return where(r.data.list("states"), z -> s(z, "country_id").equals(country) && "1".equals(s(z, "status")));
    }

    /** StateCodeResponse (EL): states of country_id. */
    static JsonObject getZip(Req r) {
        JsonArray data = r.data.fillAll("StateCodeObject", statesOf(r));
        return el(data.size() > 0, data, "No state found for this country");
    }

    /**
     * api/get_state is read as StateCodeResponse (EL) by getState and as CM<StateDataModel> (ES) by
     * getStateForPremium, so success carries no error field at all; failure uses the ES string
     * (only getStateForPremium shows it).
     */
    static JsonObject getState(Req r) {
        JsonArray data = r.data.fillAll("StateCodeObject", statesOf(r));
        if (data.size() == 0) return cmFail(r.data, "No state found for this country");
        JsonObject o = cm(r.data, data, "");
        o.remove("error");
        return o;
    }

    /** CM<DistrictObject>: districts of state_id (a zone_id). */
    static JsonObject getDistrictList(Req r) {
        String state = r.f("state_id");
        if (state.isEmpty()) return cmFail(r.data, "state_id is required");
        JsonArray data = r.data.fillAll("DistrictObject", where(r.data.list("districts"), x -> s(x, "state_id").equals(state)));
        return data.size() > 0 ? cm(r.data, data, "") : cmFail(r.data, "No district found");
    }

    /** BreedResponse (EL): active breeds of category_id (CSV; "" = all), one category by display order. */
    static JsonObject getBreedLisiting(Req r) {
        Set<String> cats = ids(r.f("category_id"));
        List<JsonElement> rows = where(r.data.list("breeds"), b -> "1".equals(s(b, "isactivated")) && overlaps(cats, s(b, "category_id")));
        if (cats.size() == 1) rows.sort(byNumber("display_order"));
        JsonArray data = r.data.fillAll("BreedObject", rows);
        return el(data.size() > 0, data, "No breed found");
    }
}
