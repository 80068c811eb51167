// Stand-in routes for the lab, breeding and feed services: test labs, lab registration and pregnancy
// tests, repeat-breeding treatment, buy/sell requests, feed formulations and feed companies.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import stubserver.StubServer.Req;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static stubserver.Data.s;
import static stubserver.Routes.km;
import static stubserver.Routes.nextId;
import static stubserver.Routes.find;
import static stubserver.Routes.wallet;
import static stubserver.Routes.num;
import static stubserver.Routes.now;
import static stubserver.Routes.cm;
import static stubserver.Routes.cmFail;
import static stubserver.Routes.cr;
import static stubserver.Routes.money;
import static stubserver.Routes.user;
import static stubserver.Routes.where;

/**
 * A lab registration (payment type 23) or pregnancy test (24) is priced from the home's
 * lab prices, the wallet covering what it can; repeat breeding (50) and feed formulation (40) are
 * quoted by the shared price calculation and checked here against the package / item prices before
 * the wallet pays. Stored rows: lab_registrations, lab_tests, vet_requests (treat_type 7, listed by
 * the AI request status screen), buy_sell_requests, feed_formulations.
 */
final class LabRoutes {

    static final String LAB_REG = "23", LAB_TEST = "24", FEED = "40", REPEAT_BREEDING = "50", REPEAT_BREED_TREAT = "7";

    static void install(StubServer s) {
        s.route("POST", "/h/api/get_lab_detail", LabRoutes::labs);                                  // getLabListing
        s.route("POST", "/h/api/prog_registration_lab", r -> labForm(r, false));                   // submitLivestocLabForm
        s.route("POST", "/h/api/prog_test_lab", r -> labForm(r, true));                            // submitPregnancyDetection
        s.route("POST", "/h/api/lab_reg_wallet", LabRoutes::payRegistration);                      // sampleCollectionWalletPayment
        s.route("POST", "/h/api/make_cod", LabRoutes::placeTest);                                  // cashOnDeliverySubmitSample
        s.route("POST", "/h/repeat_breeding/check_service_availability", LabRoutes::available);    // getServiceAvailability
        s.route("POST", "/h/repeat_breeding/get_installment_price", LabRoutes::instalments);       // getRepeatBreedingPrice
        s.route("POST", "/h/repeat_breeding/make_repeat_breeding", LabRoutes::repeatBreeding);     // submitRepeatBreeding
        s.route("POST", "/h/repeat_breeding/animals_sell_purchase", LabRoutes::buySell);           // submitBuySellForm
        s.route("POST", "/h/section_prop/get_section_prop", LabRoutes::feedItems);                 // getFeedParameters
        s.route("POST", "/h/section_prop/make_free_section_prop", LabRoutes::feedRequest);         // feedFormulationRequest
        s.route("POST", "/h/section_prop/get_feed_formulation", LabRoutes::formulations);          // getFeedFormulation
        s.route("POST", "/h/api/get_feed_company_detail", LabRoutes::feedCompanies);               // featuredFeedListing
    }

    private static String rs(double v) {
        return "₹" + money(v);
    }

    // ---- labs ------------------------------------------------------------------------------------

    /** CM<LabUserModel>: the listed labs within near_km of latitude/langitude, nearest first; distance = near_km. */
    static JsonObject labs(Req r) {
        String lat = r.f("latitude"), lng = r.f("langitude");
        if (lat.isEmpty() || lng.isEmpty()) return cmFail(r.data, "Please share your location");
        double near = num(s(r.data.obj("lab_settings"), "near_km"));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement l : r.data.list("labs")) {
            double km = km(lat, lng, s(l, "latitude"), s(l, "langitude"));
            if (km < 0 || km > near || !"1".equals(s(l, "ispaid"))) continue;
            JsonObject row = l.getAsJsonObject().deepCopy();
            row.addProperty("distance", String.format(java.util.Locale.ROOT, "%.2f", km));
            rows.add(row);
        }
        rows.sort((a, b) -> Double.compare(num(s(a, "distance")), num(s(b, "distance"))));
        if (rows.isEmpty()) return cmFail(r.data, "No lab found near you");
        JsonObject o = cm(r.data, r.data.fillAll("LabUserModel", new ArrayList<>(rows)), "");
        o.addProperty("distance", money(near));
        return o;
    }

    /**
     * LabFormResponse: stores the lab registration (price: the home's livestoc_lab_price) or the
     * pregnancy test order (pregnancy_test_price a sample) with a pending payment; the wallet covers
     * what it can, actual_pay_amount is the rest.
     */
    static JsonObject labForm(Req r, boolean test) {
        Data d = r.data;
        String uid = r.f("users_id");
        JsonObject o = new JsonObject();
        String error = user(d, uid) == null ? "Please log in first" : r.f("name").isEmpty() ? "Please enter contact person"
                : r.f("phone").length() < 9 ? "Please enter valid mobile number" : r.f("address").isEmpty() ? "Please enter address"
                : r.f("district").isEmpty() || r.f("state").isEmpty() || r.f("pin").isEmpty() ? "Please enter district, state and pin code"
                : test && num(r.f("no_of_sample")) < 1 ? "Please enter no. of samples" : "";
        if (!error.isEmpty()) {
            o.addProperty("msg", error);
            o.addProperty("error", error);
            return d.fill("LabFormResponse", o);
        }
        JsonObject dash = d.obj("dashboard");
        int samples = test ? (int) num(r.f("no_of_sample")) : 1;
        double each = num(s(dash, test ? "pregnancy_test_price" : "livestoc_lab_price")), price = each * samples;
        JsonObject w = wallet(d, uid);
        double promo = Math.min(num(s(w, "livestoc_balence")), price);
        double real = Math.min(num(s(w, "real_balance")), price - promo);
        JsonObject p = WalletRoutes.newPayment(r, uid, test ? LAB_TEST : LAB_REG, price);
        p.addProperty("livestoc_balence_consume", money(promo));
        p.addProperty("real_balance_consume", money(real));
        p.addProperty("title", test ? "Pregnancy test" : "Lab registration");

        JsonArray rows = d.list(test ? "lab_tests" : "lab_registrations");
        String id = nextId(rows, "id", 16000), regNo = (test ? "PT" : "LAB") + id;
        JsonObject row = new JsonObject();
        row.addProperty("id", id);
        row.addProperty("reg_no", regNo);
        row.addProperty("users_id", uid);
        for (String k : new String[]{"name", "phone", "address", "location", "city", "district", "state", "pin", "latitude", "langitude"})
            row.addProperty(k, r.f(k));
        row.addProperty(test ? "farm_name" : "business_name", r.f(test ? "farm_name" : "business_name"));
        if (test) row.addProperty("no_of_sample", String.valueOf(samples));
        row.addProperty("purchase_id", s(p, "purchase_id"));
        row.addProperty("amount", money(price));
        row.addProperty("status", "pending");
        row.addProperty("created_on", now());
        rows.add(row);

        JsonArray detail = new JsonArray();
        if (test) {
            detail.add(line("Sample count", String.valueOf(samples)));
            detail.add(line("Price per sample", money(each)));
        }
        detail.add(line(test ? "Price" : "Registration fee", money(price)));
        if (promo + real > 0) detail.add(line("Wallet balance used", money(promo + real)));
        detail.add(line("Total Amount", money(price - promo - real)));
        JsonObject purchase = new JsonObject();
        purchase.addProperty("purchase_id", s(p, "purchase_id"));
        purchase.addProperty("order_id", s(p, "order_id"));
        JsonArray data = new JsonArray();
        data.add(purchase);
        JsonObject u = user(d, uid);
        o.addProperty("success", true);
        o.addProperty("msg", "");
        o.addProperty("premium_type", s(u, "premium"));
        o.addProperty("animal_count", String.valueOf(samples));
        o.addProperty("actual_pay_amount", money(price - promo - real));
        o.addProperty("actual_amount", money(price));
        o.addProperty("reg_no", regNo);
        o.addProperty("no_of_premium_animal", "1".equals(s(u, "premium")) ? String.valueOf(samples) : "0");
        o.addProperty("no_of_non_premium_animal", "1".equals(s(u, "premium")) ? "0" : String.valueOf(samples));
        o.addProperty("wallet_balance_consume", money(promo + real));
        o.add("data", data);
        o.add("payment_detail", detail);
        return d.fill("LabFormResponse", o);
    }

    private static JsonObject line(String name, String value) {
        JsonObject o = new JsonObject();
        o.addProperty("name", name);
        o.addProperty("value", value);
        return o;
    }

    /** Takes the payment's recorded wallet share from the wallet; false (nothing taken) when it no longer holds it. */
    private static boolean spend(Data d, String uid, JsonObject p, String what) {
        double promo = num(s(p, "livestoc_balence_consume")), real = num(s(p, "real_balance_consume"));
        if (!WalletRoutes.debit(d, uid, promo, real)) return false;
        if (promo + real > 0) WalletRoutes.transaction(d, uid, what, promo + real, "Dr", "Wallet", what);
        return true;
    }

    /** CR: the wallet pays the whole registration fee; the lab is then listed among the test labs. */
    static JsonObject payRegistration(Req r) {
        Data d = r.data;
        String uid = r.f("bank_id");
        JsonObject reg = find(d.list("lab_registrations"), "reg_no", r.f("reg_no"));
        JsonObject p = WalletRoutes.pending(d, r.f("purchase_id"), uid, LAB_REG);
        if (reg == null || p == null || !s(reg, "purchase_id").equals(s(p, "purchase_id"))) return cr(false, "Invalid registration, please try again");
        if (num(s(p, "livestoc_balence_consume")) + num(s(p, "real_balance_consume")) + 0.005 < num(s(p, "amount"))
                || !spend(d, uid, p, "Lab registration")) return cr(false, "Insufficient wallet balance, please add money");
        p.addProperty("status", "paid");
        p.addProperty("payment_type", "Wallet");
        reg.addProperty("status", "registered");
        JsonObject lab = new JsonObject();
        lab.addProperty("id", s(reg, "id"));
        lab.addProperty("users_id", uid);
        lab.addProperty("name", s(reg, "name"));
        lab.addProperty("business_name", s(reg, "business_name"));
        lab.addProperty("adress", s(reg, "address"));
        for (String k : new String[]{"district", "city", "location", "latitude", "langitude", "phone"}) lab.addProperty(k, s(reg, k));
        lab.addProperty("ispaid", "1");
        d.list("labs").add(lab);
        return cr(true, "Your lab registration " + s(reg, "reg_no") + " is confirmed; farmers near you will find you among the test labs");
    }

    /** CR: places the pregnancy test order with the chosen lab; the wallet's share is taken now, the rest is paid at collection. */
    static JsonObject placeTest(Req r) {
        Data d = r.data;
        String uid = r.f("users_id");
        JsonObject order = find(d.list("lab_tests"), "reg_no", r.f("reg_no"));
        JsonObject p = WalletRoutes.pending(d, r.f("purchase_id"), uid, LAB_TEST);
        JsonObject lab = find(d.list("labs"), "id", r.f("lab_id"));
        if (order == null || p == null || !s(order, "purchase_id").equals(s(p, "purchase_id"))) return cr(false, "Invalid order, please try again");
        if (lab == null) return cr(false, "Please select a lab");
        if (!spend(d, uid, p, "Pregnancy test")) return cr(false, "Insufficient wallet balance, please add money");
        double due = num(s(p, "amount")) - num(s(p, "livestoc_balence_consume")) - num(s(p, "real_balance_consume"));
        p.addProperty("status", due > 0.005 ? "cod" : "paid");
        order.addProperty("status", "placed");
        order.addProperty("lab_id", s(lab, "id"));
        order.addProperty("lab_mobile", s(lab, "phone"));
        order.addProperty("due_at_collection", money(due));
        return cr(true, "Your pregnancy test " + s(order, "reg_no") + " is booked with " + s(lab, "business_name")
                + (due > 0.005 ? "; pay " + rs(due) + " when the sample is collected" : ""));
    }

    // ---- repeat breeding -------------------------------------------------------------------------

    /** CR: success when the service is offered in the district. */
    static JsonObject available(Req r) {
        if (user(r.data, r.f("users_id")) == null) return cr(false, "Please log in first");
        boolean ok = !where(r.data.list("repeat_breeding_areas"), a -> s(a, "service_type").equals(r.f("service_type"))
                && s(a, "district_id").equals(r.f("district_id"))).isEmpty();
        return ok ? cr(true, "Service available") : cr(false, "Repeat breeding treatment is not available in your district yet");
    }

    /** CM<RepeatBreedingPackage>: the instalment packages for the user type. */
    static JsonObject instalments(Req r) {
        List<JsonElement> rows = where(r.data.list("repeat_breeding_packages"), x -> s(x, "user_type").equals(r.f("user_type")));
        return rows.isEmpty() ? cmFail(r.data, "No package found") : cm(r.data, r.data.fillAll("RepeatBreedingPackage", rows), "");
    }

    /**
     * CR: books the treatment paid from the wallet: the quoted purchase must be the package's price
     * for this user (premium or not) and the wallet must still hold its share.
     */
    static JsonObject repeatBreeding(Req r) {
        Data d = r.data;
        String uid = r.f("users_id");
        JsonObject u = user(d, uid), pack = find(d.list("repeat_breeding_packages"), "id", r.f("package_id"));
        JsonObject p = WalletRoutes.pending(d, r.f("purchase_id"), uid, REPEAT_BREEDING);
        if (u == null) return cr(false, "Please log in first");
        if (pack == null) return cr(false, "Package not found");
        double price = num(s(pack, "1".equals(s(u, "premium")) ? "price" : "non_premium_price")) * Math.max(1, num(r.f("quantity")));
        if (p == null || Math.abs(num(s(p, "amount")) - price) > 0.005) return cr(false, "Invalid price, please try again");
        if (num(s(p, "livestoc_balence_consume")) + num(s(p, "real_balance_consume")) + 0.005 < price
                || !spend(d, uid, p, "Repeat breeding treatment")) return cr(false, "Insufficient wallet balance, please add money");
        p.addProperty("status", "paid");
        p.addProperty("payment_type", "Wallet");
        JsonArray requests = d.list("vet_requests");
        JsonObject q = new JsonObject();
        q.addProperty("id", nextId(requests, "id", 16000));
        q.addProperty("users_id", uid);
        q.addProperty("treat_type", REPEAT_BREED_TREAT);
        q.addProperty("status", "0");
        q.addProperty("log_id", s(p, "purchase_id"));
        q.addProperty("package_id", s(pack, "id"));
        q.addProperty("amount", money(price));
        for (String k : new String[]{"address", "latitude", "langitude", "contact_person", "contact_phone", "district_id", "state_id", "animal_id"})
            q.addProperty(k, r.f(k));
        String at = now();
        q.addProperty("created_on", at);
        q.addProperty("date", at.substring(0, 10));
        q.addProperty("time", at.substring(11, 16));
        requests.add(q);
        return cr(true, "Your repeat breeding treatment is booked; our vet will call you to fix the first visit");
    }

    // ---- buy / sell for me -----------------------------------------------------------------------

    /** CR: stores the request with each category's breeds and count (animal_purpose "0" sell, else buy). */
    static JsonObject buySell(Req r) {
        Data d = r.data;
        String uid = r.f("users_id");
        if (user(d, uid) == null) return cr(false, "Please log in first");
        JsonArray detail;
        try { detail = JsonParser.parseString(r.f("animal_detail")).getAsJsonArray(); } catch (RuntimeException e) { detail = new JsonArray(); }
        if (detail.size() == 0) return cr(false, "Please select category first");
        if (num(r.f("estimate_amount")) <= 0) return cr(false, "Please enter amount");
        int count = 0;
        for (JsonElement x : detail) count += (int) num(s(x, "animal_count"));
        JsonArray rows = d.list("buy_sell_requests");
        JsonObject q = new JsonObject();
        q.addProperty("id", nextId(rows, "id", 16000));
        q.addProperty("users_id", uid);
        boolean sell = "0".equals(r.f("animal_purpose"));
        q.addProperty("animal_purpose", sell ? "0" : "1");
        q.addProperty("total_animals", r.f("total_animals").isEmpty() ? String.valueOf(count) : r.f("total_animals"));
        q.addProperty("estimate_amount", r.f("estimate_amount"));
        for (String k : new String[]{"state_id", "district_id", "address"}) q.addProperty(k, r.f(k));
        q.add("animal_detail", detail);
        q.addProperty("status", "0");
        q.addProperty("created_on", now());
        rows.add(q);
        return cr(true, "We have your request to " + (sell ? "sell " : "buy ") + s(q, "total_animals")
                + " animals; our team will call you within two days");
    }

    // ---- feed formulation ------------------------------------------------------------------------

    /** CM<FormulationModel>: the formulation items of the section. */
    static JsonObject feedItems(Req r) {
        List<JsonElement> rows = where(r.data.list("feed_parameters"), x -> s(x, "section_id").equals(r.f("section_id")));
        return rows.isEmpty() ? cmFail(r.data, "No formulation found") : cm(r.data, r.data.fillAll("FormulationModel", rows), "");
    }

    /**
     * CR: the request for the items in ids (a JSON list); the quoted purchase must be their total at
     * this user's prices, paid from the wallet. Its results list in get_feed_formulation.
     */
    static JsonObject feedRequest(Req r) {
        Data d = r.data;
        String uid = r.f("users_id");
        JsonObject u = user(d, uid);
        if (u == null) return cr(false, "Please log in first");
        List<String> ids = new ArrayList<>();
        try { for (JsonElement x : JsonParser.parseString(r.f("ids")).getAsJsonArray()) ids.add(x.getAsString()); } catch (RuntimeException e) { ids.clear(); }
        double total = 0;
        for (String id : ids) {
            JsonObject item = find(d.list("feed_parameters"), "id", id);
            if (item == null) return cr(false, "Please select the formulation again");
            total += num(s(item, "1".equals(s(u, "premium")) ? "price" : "non_premium_price"));
        }
        if (ids.isEmpty()) return cr(false, "Please select a formulation");
        JsonObject p = WalletRoutes.pending(d, r.f("purchase_id"), uid, FEED);
        if (p == null || Math.abs(num(s(p, "amount")) - total) > 0.005) return cr(false, "Invalid price, please try again");
        if (num(s(p, "livestoc_balence_consume")) + num(s(p, "real_balance_consume")) + 0.005 < total
                || !spend(d, uid, p, "Feed formulation")) return cr(false, "Insufficient wallet balance, please add money");
        p.addProperty("status", "paid");
        p.addProperty("payment_type", "Wallet");
        p.addProperty("title", "Feed formulation");
        JsonArray rows = d.list("feed_formulations");
        JsonObject q = new JsonObject();
        q.addProperty("id", nextId(rows, "id", 16000));
        q.addProperty("users_id", uid);
        q.addProperty("section_id", r.f("section_id"));
        JsonArray items = new JsonArray();
        ids.forEach(items::add);
        q.add("ids", items);
        q.addProperty("amount", money(total));
        q.addProperty("created_on", now());
        rows.add(q);
        return cr(true, "Your feed formulation request is received; its results are under Check formulation");
    }

    /** CM<FeedFormulationModel>: one row per item of the user's requests, newest first, with the composition it yields. */
    static JsonObject formulations(Req r) {
        Data d = r.data;
        String uid = r.f("users_id");
        if (user(d, uid) == null) return cmFail(d, "Please log in first");
        List<JsonElement> mine = where(d.list("feed_formulations"), x -> s(x, "users_id").equals(uid));
        Collections.reverse(mine);
        JsonArray out = new JsonArray();
        for (JsonElement q : mine) {
            JsonObject section = find(d.list("sections"), "id", s(q, "section_id"));
            for (JsonElement id : q.getAsJsonObject().getAsJsonArray("ids")) {
                JsonObject item = find(d.list("feed_parameters"), "id", id.getAsString());
                if (item == null) continue;
                JsonObject row = new JsonObject();
                row.addProperty("id", s(q, "id") + "-" + s(item, "id"));
                row.addProperty("created_on", s(q, "created_on"));
                row.addProperty("section_name", section == null ? "" : s(section, "name"));
                row.addProperty("prop_price", s(item, "price"));
                row.addProperty("section_prop_name", s(item, "name"));
                row.addProperty("description", "Daily ration for one animal");
                row.add("comp_data", item.get("composition"));
                out.add(d.fill("FeedFormulationModel", row));
            }
        }
        return out.size() == 0 ? cmFail(d, "No formulation yet") : cm(d, out, "");
    }

    /** CM<FeedListModel>: the feed companies (only the one asked for by id), nearest first when a place is given. */
    static JsonObject feedCompanies(Req r) {
        String lat = r.f("latitude"), lng = r.f("langitude");
        List<JsonElement> rows = where(r.data.list("feed_companies"), c -> r.f("id").isEmpty() || s(c, "id").equals(r.f("id")));
        if (!lat.isEmpty() && !lng.isEmpty())
            rows.sort((a, b) -> Double.compare(km(lat, lng, s(a, "latitude"), s(a, "longitude")),
                    km(lat, lng, s(b, "latitude"), s(b, "longitude"))));
        return rows.isEmpty() ? cmFail(r.data, "No feed company found") : cm(r.data, r.data.fillAll("FeedListModel", rows), "");
    }
}
