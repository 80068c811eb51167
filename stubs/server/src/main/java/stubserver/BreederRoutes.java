// Stand-in routes for breeders and dealers: registering as one, finding them, their buyer leads and lead packs.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import stubserver.StubServer.Req;

import java.util.List;
import java.util.Set;

import static stubserver.Data.ids;
import static stubserver.Data.overlaps;
import static stubserver.Data.s;
import static stubserver.Routes.km;
import static stubserver.WalletRoutes.spend;
import static stubserver.Routes.num;
import static stubserver.Routes.wallet;
import static stubserver.Routes.now;
import static stubserver.Routes.money;
import static stubserver.Routes.cm;
import static stubserver.Routes.cmFail;
import static stubserver.Routes.cr;
import static stubserver.Routes.user;
import static stubserver.Routes.where;

final class BreederRoutes {

    static void install(StubServer s) {
        s.route("POST", "/h/api/get_user_type", BreederRoutes::listing);                       // getBreederListing
        // a listed animal's owner asked for (a bull "1", a dog for mating "2") is the semen area's lead;
        // the breeders' list ("", its call icon "0", the detail's "4"/"5") asks a breeder or dealer
        s.route("POST", "/h/api/lead_dealer_breader", r -> r.f("type").matches("[12]")
                ? SemenRoutes.requestContact(r) : requestContact(r));                            // generateLeadBreeder
        s.route("POST", "/h/api/get_breed_dealer_details", BreederRoutes::points);             // getDealerBreaderPoints
        // bull (18) and dog-mating (17) listings are priced in the semen area
        s.route("POST", "/h/api/dealer_breader_calculation", r -> r.f("type").matches("1[78]")
                ? SemenRoutes.priceCalculation(r) : priceCalculation(r));                        // breederDealerPriceCalculation
        s.route("POST", "/h/api/make_free_breeder", BreederRoutes::register);                  // freeBreeder
        s.route("POST", "/h/api/get_lead_breader_dealer", BreederRoutes::leads);               // getLeads
        s.route("POST", "/h/api/purchase_lead_dealer_breader", BreederRoutes::checkLeadWallet); // checkWalletBalanceLead
        s.route("POST", "/h/api/make_lead_payement", BreederRoutes::unlockLead);               // consumeBalanceForLead
        s.route("POST", "/h/dealer_breader_lead_pack/lead_count", BreederRoutes::leadCount);   // getLeadCount
        s.route("POST", "/h/dealer_breader_lead_pack/purchase_lead", BreederRoutes::buyPack);  // purchaseLeadCount
        s.route("POST", "/h/dealer_breader_lead_pack", BreederRoutes::packs);                  // getLeadsPriceList
        s.route("POST", "/h/api/get_yield_checker", BreederRoutes::yieldPackages);               // getYieldChecker
        s.route("POST", "/h/api/yield_checker_test", BreederRoutes::yieldPrice);                 // yieldCheckerCalculation
        s.route("POST", "/h/api/make_wallet_yield_request", BreederRoutes::yieldRequest);        // submitYieldCheckerRequest
    }

    private static JsonObject profile(Data d, String usersId) {
        for (JsonElement b : d.list("breeders")) if (s(b, "users_id").equals(usersId)) return b.getAsJsonObject();
        return null;
    }

    /** CM<BreederModelObejct>: breeders (type 4) or dealers (5), of a category when one is given ("0": all), nearest first. */
    static JsonObject listing(Req r) {
        String type = r.f("type");
        Set<String> cats = ids(r.f("category_id"));
        cats.remove("0");
        String lat = r.f("latitude"), lng = r.f("longitude");
        List<JsonElement> rows = where(r.data.list("breeders"), b -> s(b, "users_type_id").equals(type) && overlaps(cats, s(b, "category_ids")));
        JsonArray out = new JsonArray();
        for (JsonElement b : rows) {
            JsonObject row = b.getAsJsonObject().deepCopy();
            JsonObject u = user(r.data, s(b, "users_id"));
            if (u != null) for (String k : new String[]{"full_name", "mobile", "mobile_code", "is_premium"}) {
                row.addProperty(k, s(u, k.equals("is_premium") ? "premium" : k));
            }
            row.addProperty("distance", lat.isEmpty() || lng.isEmpty() || s(b, "latitude").isEmpty() ? ""
                    : String.format("%.1f", km(lat, lng, s(b, "latitude"), s(b, "longitude"))));
            out.add(r.data.fill("BreederModelObejct", row));
        }
        List<JsonElement> near = new java.util.ArrayList<>();
        out.forEach(near::add);
        near.sort(Routes.byNumber("distance"));
        JsonArray sorted = new JsonArray();
        near.forEach(sorted::add);
        return sorted.size() > 0 ? cm(r.data, sorted, "") : cmFail(r.data, "No listing found");
    }

    /** CR: a lead for the breeder/dealer from the asking user; a premium user sees the contact at once (show_detail "1"). */
    static JsonObject requestContact(Req r) {
        String uid = r.f("users_id"), to = r.f("lead_user_id");
        JsonObject u = user(r.data, uid);
        JsonObject b = profile(r.data, to);
        if (u == null) return cr(false, "User not found");
        if (b == null) return cr(false, "Breeder or dealer not found");
        if (uid.equals(to)) return cr(false, "You cannot send a request to yourself");
        String name = s(b, "farm_name").isEmpty() ? s(user(r.data, to), "full_name") : s(b, "farm_name");
        boolean sent = !where(r.data.list("leads"), l -> s(l, "users_id").equals(uid) && s(l, "lead_user_id").equals(to)).isEmpty();
        if (!sent) {
            JsonObject lead = new JsonObject();
            lead.addProperty("id", String.valueOf(r.data.list("leads").size() + 1));
            lead.addProperty("users_id", uid);
            lead.addProperty("lead_user_id", to);
            lead.addProperty("status", "0");
            lead.addProperty("perposs", r.f("perposs"));
            lead.addProperty("type", r.f("type"));
            lead.addProperty("created_on", now());
            r.data.list("leads").add(lead);
        }
        JsonObject o = cr(true, sent ? "You have already sent your request to " + name
                : "Your request has been sent to " + name + ", who will contact you soon");
        o.addProperty("show_detail", "1".equals(s(u, "premium")) ? "1" : "0");
        return o;
    }

    /** CM<DealerBenifitsPointsObject>: the active advantages of a premium dealer ("1") or breeder ("0"). */
    static JsonObject points(Req r) {
        String type = r.f("type");
        List<JsonElement> rows = where(r.data.list("breeder_points"), p -> s(p, "type").equals(type) && "1".equals(s(p, "isactive")));
        return rows.isEmpty() ? cmFail(r.data, "No details found") : cm(r.data, r.data.fillAll("DealerBenifitsPointsObject", rows), "");
    }

    /** A pending purchase of [type] for [amount], paid later by the call that names its purchase_id. */
    private static JsonObject purchase(Req r, String uid, String type, double amount, String item, String qty) {
        JsonObject p = WalletRoutes.newPayment(r, uid, type, amount);
        p.addProperty("item", item);
        p.addProperty("qty", qty);
        return p;
    }

    /**
     * PC (AIConfirmationResponse): the price of a service from the data's service_prices (times qty), or of
     * the lead pack of that qty (type 43); the wallet pays what it can, actual_payment is what is left to add.
     */
    /** Whether this area prices the service asked for (lead packs, or a type in service_prices). */
    static boolean prices(Req r) {
        return "43".equals(r.f("type")) || r.data.obj("service_prices").has(r.f("type"));
    }

    static JsonObject priceCalculation(Req r) {
        Data d = r.data;
        String uid = r.f("users_id"), type = r.f("type");
        if (user(d, uid) == null) return pcFail("User not found");
        String qty = r.f("qty").isEmpty() ? "1" : r.f("qty");
        double price;
        String item = "", label;
        if ("43".equals(type)) {
            List<JsonElement> pack = where(d.list("lead_packs"), p -> s(p, "lead_qty").equals(qty));
            if (pack.isEmpty()) return pcFail("No lead pack of " + qty + " leads");
            price = num(s(pack.get(0), "offre_price"));
            item = s(pack.get(0), "id");
            label = s(pack.get(0), "name");
        } else {
            JsonObject prices = d.obj("service_prices");
            if (!prices.has(type)) return pcFail("No price for this service");
            price = num(s(prices.get(type), "price")) * num(qty);
            label = s(prices.get(type), "name");
        }
        JsonObject w = wallet(d, uid);
        double promo = Math.min(num(s(w, "livestoc_balence")), price);
        double real = Math.min(num(s(w, "real_balance")), price - promo);
        JsonObject p = purchase(r, uid, type, price, item, qty);
        JsonObject o = new JsonObject();
        o.addProperty("success", true);
        o.addProperty("msg", "");
        JsonObject data = new JsonObject();
        JsonArray charges = new JsonArray();
        JsonObject line = new JsonObject();
        line.addProperty("price", money(price));
        line.addProperty("service_key", label);
        charges.add(line);
        data.add("services_charges", charges);
        JsonObject ai = new JsonObject();
        ai.addProperty("no_strow", qty);
        ai.addProperty("price", money(price));
        data.add("ai_charges", ai);
        o.add("data", data);
        o.addProperty("actual_payment", money(price - promo - real));
        o.addProperty("total_price", money(price));
        o.addProperty("livestoc_balence_status", promo > 0 ? "1" : "0");
        o.addProperty("purchase_id", s(p, "purchase_id"));
        o.addProperty("livestoc_balence_consume", money(promo));
        o.addProperty("real_balance_status", real > 0 ? "1" : "0");
        o.addProperty("razorpayOrderId", "");
        o.addProperty("order_id", s(p, "order_id"));
        o.addProperty("purchase_amount", money(price));
        o.addProperty("premium_bill", "0");
        o.addProperty("dummy_amount", "");
        o.addProperty("real_balance_consume", money(real));
        o.addProperty("error", "");
        return o;
    }

    private static JsonObject pcFail(String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("success", false);
        o.addProperty("msg", msg);
        o.add("data", null);
        o.addProperty("error", msg);
        return o;
    }

    // ---- registering -------------------------------------------------------------------------

    /**
     * CR: makes the user a dealer (user_type 15) or breeder (16) with the farm, contact, service area and
     * categories/breeds sent; with a purchase_id it is the premium registration, paid from the wallet.
     */
    static JsonObject register(Req r) {
        Data d = r.data;
        String uid = r.f("users_id"), payType = r.f("user_type");
        JsonObject u = user(d, uid);
        if (u == null) return cr(false, "User not found");
        if (!payType.equals("15") && !payType.equals("16")) return cr(false, "Choose breeder or dealer");
        if (r.f("category").isEmpty()) return cr(false, "Please select category");
        if (r.f("address").isEmpty()) return cr(false, "Please add service area");
        boolean premium = !r.f("purchase_id").isEmpty();
        if (premium) {
            JsonObject p = WalletRoutes.pending(d, r.f("purchase_id"), uid, payType);
            if (p == null) return cr(false, "Payment not found");
            if (!spend(d, uid, num(s(p, "amount")))) return cr(false, "Insufficient wallet balance, please add money");
            p.addProperty("status", "paid");
        }
        String usersType = payType.equals("15") ? "5" : "4";
        JsonObject b = profile(d, uid);
        if (b == null) { b = new JsonObject(); b.addProperty("users_id", uid); d.list("breeders").add(b); }
        b.addProperty("users_type_id", usersType);
        b.addProperty("breader_type", usersType);
        b.addProperty("category_ids", r.f("category"));
        b.addProperty("breed_ids", r.f("bread"));
        String[] cats = r.f("category").split(",");
        String[] breeds = r.f("bread").split("-");
        JsonArray category = new JsonArray();
        for (int i = 0; i < cats.length; i++) {
            JsonObject c = new JsonObject();
            String cid = cats[i].trim(), bid = i < breeds.length ? breeds[i].trim() : "";
            c.addProperty("category_id", cid);
            c.addProperty("breed_id", bid);
            c.addProperty("category", name(d, "categories", "category_id", cid, "category"));
            StringBuilder bn = new StringBuilder();
            for (String one : ids(bid)) bn.append(bn.length() > 0 ? ", " : "").append(name(d, "breeds", "breed_id", one, "breed_name"));
            c.addProperty("breed", bn.toString());
            category.add(c);
        }
        b.add("category", category);
        for (String k : new String[]{"latitude", "longitude", "address", "district", "state", "farm_name", "contact_person", "contact_phone"}) {
            b.addProperty(k, r.f(k));
        }
        b.addProperty("breeder_city", r.f("city"));
        b.addProperty("dealer_city_name", r.f("city"));
        b.addProperty("dealer_state_name", r.f("state"));
        if (premium) u.addProperty("premium", "1");
        u.addProperty("users_type_id", Integer.parseInt(usersType));
        String what = usersType.equals("5") ? "dealer" : "breeder";
        return cr(true, "You are registered as a " + (premium ? "premium " : "") + what + ". Buy leads to reach the buyers who ask for you.");
    }

    private static String name(Data d, String list, String key, String id, String field) {
        for (JsonElement x : d.list(list)) if (s(x, key).equals(id)) return s(x, field);
        return "";
    }

    // ---- leads -------------------------------------------------------------------------------

    private static int count(Data d, String uid) {
        JsonObject c = d.obj("lead_counts");
        return c.has(uid) ? c.get(uid).getAsInt() : 0;
    }

    /** CM<LeadUserModel>: the leads sent to the user, newest first, with the asker's contact (the app masks a locked one's). */
    static JsonObject leads(Req r) {
        Data d = r.data;
        String uid = r.f("users_id"), premium = r.f("status");
        if (user(d, uid) == null) return cmFail(d, "User not found");
        JsonArray out = new JsonArray();
        List<JsonElement> mine = where(d.list("leads"), l -> s(l, "lead_user_id").equals(uid));
        for (int i = mine.size() - 1; i >= 0; i--) {
            JsonObject row = mine.get(i).getAsJsonObject().deepCopy();
            JsonObject asker = user(d, s(row, "users_id"));
            if (asker == null || (!premium.isEmpty() && !premium.equals(s(asker, "premium").isEmpty() ? "0" : s(asker, "premium")))) continue;
            row.addProperty("full_name", s(asker, "full_name"));
            row.addProperty("image", s(asker, "profile_img"));
            row.addProperty("state_name", s(asker, "state_name"));
            row.addProperty("price", s(d.obj("settings"), "lead_price"));
            row.addProperty("mobile", s(asker, "mobile_code") + s(asker, "mobile"));
            for (JsonElement a : where(d.list("addresses"), a -> s(a, "users_id").equals(s(asker, "users_id")) && "1".equals(s(a, "default_address")))) {
                row.addProperty("address", s(a, "address1") + ", " + s(a, "city") + ", " + s(a, "district") + ", " + s(a, "state_name"));
                row.addProperty("latitude", s(a, "latitude"));
                row.addProperty("longitude", s(a, "longitude"));
            }
            out.add(d.fill("LeadUserModel", row));
        }
        return out.size() > 0 ? cm(d, out, "") : cmFail(d, "No leads found");
    }

    /** WalletBalanceLeadModelResponse: the user's lead credits and, for the lead price, what the wallet lacks. */
    static JsonObject checkLeadWallet(Req r) {
        Data d = r.data;
        String uid = r.f("users_id");
        JsonObject o = new JsonObject();
        JsonArray data = new JsonArray();
        if (user(d, uid) == null) {
            o.addProperty("success", false);
            o.add("data", data);
            o.addProperty("consume", "0");
            o.addProperty("error", "User not found");
            return o;
        }
        double price = num(s(d.obj("settings"), "lead_price"));
        JsonObject w = wallet(d, uid);
        double balance = num(s(w, "livestoc_balence")) + num(s(w, "real_balance"));
        JsonObject p = purchase(r, uid, "25", price, "", "1");
        JsonObject m = new JsonObject();
        m.addProperty("real_balance", money(balance));
        m.addProperty("product_consume_rate", money(price));
        m.addProperty("real_balance_status", balance > 0 ? "1" : "0");
        m.addProperty("real_balance_consume", money(Math.min(balance, price)));
        m.addProperty("diffrence_amount", money(Math.max(0, price - balance)));
        m.addProperty("razorpayOrderId", "");
        m.addProperty("log_id", s(p, "purchase_id"));
        m.addProperty("order_id", s(p, "order_id"));
        m.addProperty("lead_count", count(d, uid));
        data.add(m);
        o.addProperty("success", true);
        o.add("data", data);
        o.addProperty("consume", count(d, uid) > 0 || balance >= price ? "1" : "0");
        o.addProperty("error", "");
        return o;
    }

    /** CR: unlocks the user's leads (lead_id: JSON array), one lead credit each, else the lead price from the wallet. */
    static JsonObject unlockLead(Req r) {
        Data d = r.data;
        String uid = r.f("users_id");
        if (user(d, uid) == null) return cr(false, "User not found");
        List<String> wanted = new java.util.ArrayList<>();
        String raw = r.f("lead_id");
        if (raw.startsWith("[")) for (JsonElement e : StubServer.GSON.fromJson(raw, JsonArray.class)) wanted.add(e.getAsString());
        else if (!raw.isEmpty()) wanted.add(raw);
        int opened = 0;
        for (String id : wanted) {
            List<JsonElement> l = where(d.list("leads"), x -> s(x, "id").equals(id) && s(x, "lead_user_id").equals(uid));
            if (l.isEmpty()) return cr(false, "Lead not found");
            JsonObject lead = l.get(0).getAsJsonObject();
            if ("1".equals(s(lead, "status"))) continue;
            int left = count(d, uid);
            if (left > 0) d.obj("lead_counts").addProperty(uid, left - 1);
            else {
                JsonObject p = WalletRoutes.pending(d, r.f("log_id"), uid, "25");
                if (p == null) return cr(false, "Payment not found");
                if (!spend(d, uid, num(s(p, "amount")))) return cr(false, "Insufficient wallet balance, please add money");
                p.addProperty("status", "paid");
            }
            lead.addProperty("status", "1");
            opened++;
        }
        JsonObject o = cr(true, opened > 0 ? "Lead unlocked, you can call the buyer now" : "Lead already unlocked");
        o.addProperty("count", String.valueOf(count(d, uid)));
        return o;
    }

    private static JsonObject packReply(Data d, boolean ok, String msg, String uid) {
        JsonObject o = new JsonObject();
        o.addProperty("success", ok);
        o.addProperty("msg", msg);
        o.add("comman_points", new JsonArray());
        o.add("data_package", new JsonArray());
        o.addProperty("error", ok ? "" : msg);
        o.addProperty("count", String.valueOf(count(d, uid)));
        return o;
    }

    /** PurchaseLeadResponse: the user's lead credits left in count. */
    static JsonObject leadCount(Req r) {
        String uid = r.f("users_id");
        return user(r.data, uid) == null ? packReply(r.data, false, "User not found", uid) : packReply(r.data, true, "", uid);
    }

    /** PurchaseLeadResponse: the lead packs on sale and the points common to them. */
    static JsonObject packs(Req r) {
        Data d = r.data;
        JsonObject o = packReply(d, true, "", "");
        o.add("comman_points", d.fillAll("DealerBenifitsPointsObject",
                where(d.list("breeder_points"), p -> s(p, "type").equals("lead_pack") && "1".equals(s(p, "isactive")))));
        o.add("data_package", d.fillAll("PurchaseLeadModel", d.list("lead_packs")));
        return o;
    }

    /** PurchaseLeadResponse: pays a priced lead pack (purchase_id of a type-43 calculation) from the wallet and adds its leads. */
    static JsonObject buyPack(Req r) {
        Data d = r.data;
        String uid = r.f("users_id");
        if (user(d, uid) == null) return packReply(d, false, "User not found", uid);
        JsonObject p = WalletRoutes.pending(d, r.f("purchase_id"), uid, "43");
        if (p == null) return packReply(d, false, "Payment not found", uid);
        if (!s(p, "item").equals(r.f("id"))) return packReply(d, false, "This pack was not priced", uid);
        if (!spend(d, uid, num(s(p, "amount")))) return packReply(d, false, "Insufficient wallet balance, please add money", uid);
        p.addProperty("status", "paid");
        d.obj("lead_counts").addProperty(uid, count(d, uid) + (int) num(s(p, "qty")));
        return packReply(d, true, "You have bought " + s(p, "qty") + " leads", uid);
    }

    // ---- yield checker -----------------------------------------------------------------------

    /** CM<UserPackageModel>: the active yield-checker packages. */
    static JsonObject yieldPackages(Req r) {
        List<JsonElement> rows = where(r.data.list("yield_packages"), p -> "1".equals(s(p, "is_active")));
        return rows.isEmpty() ? cmFail(r.data, "No package found") : cm(r.data, r.data.fillAll("UserPackageModel", rows), "");
    }

    /** LabFormResponse: the check's price for number_of_animal animals, what the wallet pays and what is left to add. */
    static JsonObject yieldPrice(Req r) {
        Data d = r.data;
        String uid = r.f("users_id");
        JsonObject o = new JsonObject();
        List<JsonElement> packs = where(d.list("yield_packages"), p -> "1".equals(s(p, "is_active")));
        int n = (int) num(r.f("number_of_animal"));
        String error = user(d, uid) == null ? "User not found" : packs.isEmpty() ? "No package found" : n < 1 ? "Enter the number of animals" : "";
        if (!error.isEmpty()) {
            o.addProperty("success", false);
            o.addProperty("error", error);
            o.addProperty("msg", error);
            return d.fill("LabFormResponse", o);
        }
        double price = num(s(packs.get(0), "per_animal_price")) * n;
        JsonObject w = wallet(d, uid);
        double fromWallet = Math.min(price, num(s(w, "livestoc_balence")) + num(s(w, "real_balance")));
        JsonObject p = purchase(r, uid, "yield", price, s(packs.get(0), "id"), String.valueOf(n));
        JsonArray detail = new JsonArray();
        String[][] lines = {{s(packs.get(0), "name") + " x " + n, money(price)}, {"Wallet balance used", money(fromWallet)}, {"To pay", money(price - fromWallet)}};
        for (String[] l : lines) {
            JsonObject row = new JsonObject();
            row.addProperty("name", l[0]);
            row.addProperty("value", l[1]);
            detail.add(row);
        }
        JsonArray ids = new JsonArray();
        ids.add(p);
        o.addProperty("success", true);
        o.addProperty("animal_count", String.valueOf(n));
        o.addProperty("actual_pay_amount", money(price - fromWallet));
        o.addProperty("actual_amount", money(price));
        o.addProperty("wallet_balance_consume", money(fromWallet));
        o.add("data", ids);
        o.add("payment_detail", detail);
        return d.fill("LabFormResponse", o);
    }

    /** CR: the yield-check request at the address, paid from the wallet for the user's last priced check. */
    static JsonObject yieldRequest(Req r) {
        Data d = r.data;
        String uid = r.f("users_id");
        if (user(d, uid) == null) return cr(false, "User not found");
        if (r.f("address").isEmpty()) return cr(false, "Please enter address");
        List<JsonElement> priced = where(d.list("payments"), p -> s(p, "users_id").equals(uid) && "yield".equals(s(p, "type")) && "pending".equals(s(p, "status")));
        if (priced.isEmpty()) return cr(false, "Payment not found");
        JsonObject p = priced.get(priced.size() - 1).getAsJsonObject();
        if (!spend(d, uid, num(s(p, "amount")))) return cr(false, "Insufficient wallet balance, please add money");
        p.addProperty("status", "paid");
        JsonObject req = new JsonObject();
        req.addProperty("id", String.valueOf(d.list("yield_requests").size() + 1));
        req.addProperty("users_id", uid);
        req.addProperty("number_of_animal", s(p, "qty"));
        req.addProperty("amount", s(p, "amount"));
        for (String k : new String[]{"address", "latitude", "langitude", "animal_id"}) req.addProperty(k, r.f(k));
        req.addProperty("created_on", now());
        d.list("yield_requests").add(req);
        return cr(true, "Your yield check request is booked; our team will visit you soon");
    }
}
