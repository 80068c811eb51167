// Stand-in routes for the animal marketplace: listing and details, likes, shortlist, views, contacting a seller, packages.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import stubserver.StubServer.Req;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import static stubserver.Data.ids;
import static stubserver.Data.overlaps;
import static stubserver.Data.s;
import static stubserver.Routes.nextId;
import static stubserver.Routes.wallet;
import static stubserver.Routes.num;
import static stubserver.Routes.now;
import static stubserver.Routes.money;
import static stubserver.Routes.ar;
import static stubserver.Routes.cm;
import static stubserver.Routes.cmFail;
import static stubserver.Routes.cr;
import static stubserver.Routes.el;
import static stubserver.Routes.user;
import static stubserver.Routes.where;

/** Marketplace routes. */
final class MarketRoutes {

    static final int PAGE = 10;

    static void install(StubServer s) {
        s.route("POST", "/n/animals/get_animals_list", MarketRoutes::getAnimalLisitng);        // getAnimalLisitng
        s.route("POST", "/n/animals/add_animal_like", MarketRoutes::likeDislike);              // likeDislike
        s.route("POST", "/n/animals/add_animal_favorite", MarketRoutes::makeFav);              // makeFav
        s.route("POST", "/n/animals/animal_favorite_list", MarketRoutes::getMyFav);            // getMyFav
        s.route("POST", "/h/api/animal_view", MarketRoutes::animalView);                       // updateScreenAboutUser
        s.route("POST", "/h/api/get_breed_name", MarketRoutes::getBreedByName);                // getBreedByName
        s.route("POST", "/h/api/user_interested_in", MarketRoutes::userInterest);              // sendUserInterestForNotification
        s.route("POST", "/h/new_api/animals_sell_details", MarketRoutes::keepRecord);          // keepRecord
        s.route("POST", "/h/api/check_prouct_wallet_amount", MarketRoutes::checkWallet);      // checkWalletBalance
        s.route("POST", "/h/api/wallet_consume", MarketRoutes::walletConsume);                 // consumeCallSeller
        s.route("POST", "/n/buypack/get_package_list", MarketRoutes::getPackages);             // getPackages
        s.route("POST", "/n/buypack/buypack_user", MarketRoutes::getPurchaseId);               // getPurchaseId
        s.route("POST", "/n/buypack/checkBuyPlanUserStatus", MarketRoutes::checkpackages);     // checkpackages
        s.route("POST", "/n/calllog/add_calllog", MarketRoutes::consumeCall);                  // consumeCall
    }

    static JsonObject animal(Data d, String id) {
        for (JsonElement a : d.list("animals")) if (!id.isEmpty() && s(a, "animal_id").equals(id)) return a.getAsJsonObject();
        return null;
    }

    /** An animal as one viewer sees it: seller from the owner's account, like/shortlist state and counts. */
    static JsonObject row(Data d, JsonElement a, String viewer) {
        JsonObject o = a.getAsJsonObject().deepCopy();
        String id = s(a, "animal_id");
        JsonObject owner = user(d, s(a, "users_id"));
        if (owner != null) {
            if (s(o, "seller_name").isEmpty()) o.addProperty("seller_name", s(owner, "full_name"));
            if (s(o, "mobile").isEmpty()) o.addProperty("mobile", s(owner, "mobile_code") + s(owner, "mobile"));
            o.addProperty("users_type_id", s(owner, "users_type_id"));
        }
        List<JsonElement> likes = where(d.list("animal_likes"), x -> s(x, "animal_id").equals(id));
        List<JsonElement> favs = where(d.list("animal_favorites"), x -> s(x, "animal_id").equals(id));
        o.addProperty("like_count", String.valueOf(likes.size()));
        o.addProperty("like_user", likes.stream().anyMatch(x -> s(x, "users_id").equals(viewer)) ? "1" : "0");
        o.addProperty("favorite_count", String.valueOf(favs.size()));
        o.addProperty("favorite_id", favs.stream().filter(x -> s(x, "users_id").equals(viewer))
                .map(x -> s(x, "favorite_id")).findFirst().orElse("0"));
        o.addProperty("animal_view_count", String.valueOf(where(d.list("animal_views"), x -> s(x, "animal_id").equals(id)).size()));
        return d.fill("AnimalListingData", o);
    }

    /** AL = AnimalListingResponse {success, total, data, error[]}. */
    private static JsonObject al(boolean ok, int total, JsonArray data, String error) {
        JsonObject o = el(ok, data, error);
        o.addProperty("total", total);
        return o;
    }

    private static boolean listed(JsonElement a) {
        return "1".equals(s(a, "isactivated")) && "1".equals(s(a, "isaccepted"));
    }

    /** Age in years: animal_age plus animal_month / 12. */
    private static double years(JsonElement a) {
        return num(s(a, "animal_age")) + num(s(a, "animal_month")) / 12.0;
    }

    /**
     * One animal (animal_id) or a page of 10 of the animals on sale: listtype 1 on sale (featured too),
     * 2 featured, 4 / 5 on sale by a breeder / dealer; narrowed by category_id and breed_id (CSV),
     * gender, pricefrom–priceto, state (names, CSV), agefrom–ageto (years), is_pregnant (1/0) and
     * lactation. total = all the animals that match.
     */
    static JsonObject getAnimalLisitng(Req r) {
        Data d = r.data;
        String viewer = r.f("users_id");
        if (!r.f("animal_id").isEmpty()) {
            JsonObject a = animal(d, r.f("animal_id"));
            if (a == null || !"1".equals(s(a, "isactivated"))) return al(false, 0, new JsonArray(), "Animal not found");
            JsonArray one = new JsonArray();
            one.add(row(d, a, viewer));
            return al(true, 1, one, "");
        }
        String type = r.f("listtype");
        if (!type.matches("[1245]")) return al(false, 0, new JsonArray(), "Invalid listtype");
        Set<String> cats = ids(r.f("category_id")), breeds = ids(r.f("breed_id"));
        cats.remove("0");
        Set<String> states = new java.util.HashSet<>();
        for (String st : r.f("state").split(",")) if (!st.trim().isEmpty()) states.add(st.trim().toLowerCase(Locale.ROOT));
        String gender = r.f("gender"), preg = r.f("is_pregnant"), lact = r.f("lactation");
        String pf = r.f("pricefrom"), pt = r.f("priceto"), af = r.f("agefrom"), at = r.f("ageto");
        List<JsonElement> rows = where(d.list("animals"), a -> {
            String purpose = s(a, "animal_purpose");
            JsonObject owner = user(d, s(a, "users_id"));
            String ownerType = owner == null ? "" : s(owner, "users_type_id");
            boolean typeOk = type.equals("2") ? purpose.equals("2")
                    : purpose.matches("[12]") && (type.equals("1") || ownerType.equals(type));
            return listed(a) && typeOk && overlaps(cats, s(a, "category_id")) && overlaps(breeds, s(a, "breed_id"))
                    && (gender.isEmpty() || gender.equalsIgnoreCase(s(a, "gender")))
                    && (states.isEmpty() || states.contains(s(a, "state").toLowerCase(Locale.ROOT)))
                    && (pf.isEmpty() || num(s(a, "price")) >= num(pf)) && (pt.isEmpty() || num(s(a, "price")) <= num(pt))
                    && (af.isEmpty() || years(a) >= num(af)) && (at.isEmpty() || years(a) <= num(at))
                    && (preg.isEmpty() || (preg.equals("1") == "yes".equalsIgnoreCase(s(a, "is_pregnant"))))
                    && (lact.isEmpty() || lact.equals(s(a, "lactation")));
        });
        rows.sort(Routes.byNumber("animal_id").reversed());
        int page = Math.max(1, (int) num(r.f("page").isEmpty() ? "1" : r.f("page")));
        JsonArray data = new JsonArray();
        for (int i = (page - 1) * PAGE; i < Math.min(rows.size(), page * PAGE); i++) data.add(row(d, rows.get(i), viewer));
        return al(true, rows.size(), data, "");
    }

    /** AR: status 1 likes the animal for users_id, 0 takes the like back. */
    static JsonObject likeDislike(Req r) {
        return toggle(r, "animal_likes", "like_id");
    }

    /** AR: status 1 puts the animal on users_id's shortlist, 0 takes it off. */
    static JsonObject makeFav(Req r) {
        return toggle(r, "animal_favorites", "favorite_id");
    }

    private static JsonObject toggle(Req r, String list, String idKey) {
        String uid = r.f("users_id"), aid = r.f("animal_id"), status = r.f("status");
        if (user(r.data, uid) == null) return ar(false, "Please login first");
        JsonObject a = animal(r.data, aid);
        if (a == null) return ar(false, "Animal not found");
        if (!status.matches("[01]")) return ar(false, "Invalid status");
        JsonArray rows = r.data.list(list);
        List<JsonElement> mine = where(rows, x -> s(x, "users_id").equals(uid) && s(x, "animal_id").equals(aid));
        if (status.equals("1") && mine.isEmpty()) {
            JsonObject x = new JsonObject();
            x.addProperty(idKey, nextId(rows, idKey, 0));
            x.addProperty("users_id", uid);
            x.addProperty("animal_id", aid);
            x.addProperty("created_on", now());
            rows.add(x);
        }
        if (status.equals("0")) mine.forEach(rows::remove);
        return ar(true, "");
    }

    /** AL: the animals on users_id's shortlist, latest first. */
    static JsonObject getMyFav(Req r) {
        String uid = r.f("users_id");
        if (user(r.data, uid) == null) return al(false, 0, new JsonArray(), "Please login first");
        JsonArray data = new JsonArray();
        List<JsonElement> favs = where(r.data.list("animal_favorites"), x -> s(x, "users_id").equals(uid));
        favs.sort(Routes.byNumber("favorite_id").reversed());
        for (JsonElement f : favs) {
            JsonObject a = animal(r.data, s(f, "animal_id"));
            if (a != null && listed(a)) data.add(row(r.data, a, uid));
        }
        return al(true, data.size(), data, "");
    }

    /** CR: counts one view of the animal per user. */
    static JsonObject animalView(Req r) {
        String uid = r.f("users_id"), aid = r.f("animale_id");
        if (user(r.data, uid) == null) return cr(false, "User not found");
        if (animal(r.data, aid) == null) return cr(false, "Animal not found");
        JsonArray views = r.data.list("animal_views");
        if (where(views, x -> s(x, "users_id").equals(uid) && s(x, "animal_id").equals(aid)).isEmpty()) {
            JsonObject v = new JsonObject();
            v.addProperty("users_id", uid);
            v.addProperty("animal_id", aid);
            v.addProperty("purpose", r.f("perpose"));
            v.addProperty("created_on", now());
            views.add(v);
        }
        return cr(true, "View saved");
    }

    /** CM<breed>: active breeds whose name holds the typed text, in category (CSV; "" = all). */
    static JsonObject getBreedByName(Req r) {
        String name = r.f("name").toLowerCase(Locale.ROOT);
        if (name.isEmpty()) return cmFail(r.data, "Please enter a breed name");
        Set<String> cats = ids(r.f("category"));
        cats.remove("0");
        List<JsonElement> rows = where(r.data.list("breeds"), b -> "1".equals(s(b, "isactivated"))
                && overlaps(cats, s(b, "category_id")) && s(b, "breed_name").toLowerCase(Locale.ROOT).contains(name));
        return rows.isEmpty() ? cmFail(r.data, "No breed found") : cm(r.data, r.data.fillAll("BreedObject", rows), "");
    }

    /** CR: remembers a breed the user searched for (to tell them of new animals of it). */
    static JsonObject userInterest(Req r) {
        if (user(r.data, r.f("users_id")) == null) return cr(false, "User not found");
        JsonObject x = new JsonObject();
        for (String k : new String[]{"users_id", "category_id", "bread_id"}) x.addProperty(k, r.f(k));
        r.data.list("user_interests").add(x);
        return cr(true, "Interest saved");
    }

    /** CR: a buyer contacted the seller of an animal (product_id); the seller sees it when marking it sold. */
    static JsonObject keepRecord(Req r) {
        String seller = r.f("seller_id"), buyer = r.f("buyer_id");
        if (user(r.data, buyer) == null) return cr(false, "User not found");
        if (animal(r.data, r.f("product_id")) == null) return cr(false, "Animal not found");
        if (seller.equals(buyer)) return cr(false, "You are the seller");
        JsonArray rows = r.data.list("animal_sell_details");
        JsonObject x = new JsonObject();
        x.addProperty("id", nextId(rows, "id", 0));
        for (String k : new String[]{"seller_id", "buyer_id", "product_id", "purpose", "action"}) x.addProperty(k, r.f(k));
        x.addProperty("date", now());
        rows.add(x);
        return cr(true, "Record saved");
    }

    private static JsonObject checkReply(boolean ok, String consume, JsonArray data, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("success", ok);
        o.add("data", data);
        o.addProperty("msg", msg);
        o.addProperty("consume", consume);
        o.addProperty("error", ok ? "" : msg);
        return o;
    }

    /**
     * CheckWalletResponse: may users_id see the seller's number of animal_id? consume "1" when it was
     * paid for before (or costs nothing); else data[0] says what it costs, what the wallet pays
     * (promo balance first, then real balance), what is still missing, and the log_id to spend it with
     * (one pending log per user and animal, brought up to date at each check).
     */
    static JsonObject checkWallet(Req r) {
        Data d = r.data;
        String uid = r.f("users_id"), aid = r.f("animal_id");
        if (user(d, uid) == null) return checkReply(false, "0", new JsonArray(), "Please login first");
        if (animal(d, aid) == null) return checkReply(false, "0", new JsonArray(), "Animal not found");
        double price = num(s(d.obj("settings"), "contact_seller_price"));
        boolean paid = !where(d.list("wallet_logs"), x -> s(x, "users_id").equals(uid) && s(x, "animal_id").equals(aid)
                && "paid".equals(s(x, "status"))).isEmpty();
        JsonObject w = wallet(d, uid);
        double promo = num(s(w, "livestoc_balence")), real = num(s(w, "real_balance"));
        JsonObject c = new JsonObject();
        c.addProperty("livestoc_balence", s(w, "livestoc_balence"));
        c.addProperty("real_balance", s(w, "real_balance"));
        c.addProperty("product_price_rate", money(price));
        c.addProperty("product_consume_rate", money(price));
        JsonArray data = new JsonArray();
        if (paid || price <= 0) {
            data.add(d.fill("ConsumeWalletModel", c));
            return checkReply(true, "1", data, "Seller contact unlocked");
        }
        double fromPromo = Math.min(promo, price), fromReal = Math.min(real, price - fromPromo);
        double missing = price - fromPromo - fromReal;
        JsonArray logs = d.list("wallet_logs");
        List<JsonElement> pending = where(logs, x -> s(x, "users_id").equals(uid) && s(x, "animal_id").equals(aid)
                && "pending".equals(s(x, "status")));
        JsonObject log = pending.isEmpty() ? new JsonObject() : pending.get(0).getAsJsonObject();
        if (pending.isEmpty()) {
            log.addProperty("log_id", nextId(logs, "log_id", 0));
            logs.add(log);
        }
        log.addProperty("users_id", uid);
        log.addProperty("animal_id", aid);
        log.addProperty("type", r.f("type"));
        log.addProperty("amount", money(price));
        log.addProperty("livestoc_balence_consume", money(fromPromo));
        log.addProperty("real_balance_consume", money(fromReal));
        log.addProperty("status", "pending");
        c.addProperty("livestoc_balence_status", fromPromo > 0 ? "1" : "0");
        c.addProperty("livestoc_balence_consume", money(fromPromo));
        c.addProperty("real_balance_status", fromReal > 0 ? "1" : "0");
        c.addProperty("real_balance_consume", money(fromReal));
        c.addProperty("product_actual_payment", money(missing));
        c.addProperty("balance_actual_payment", money(missing));
        c.addProperty("log_id", s(log, "log_id"));
        data.add(d.fill("ConsumeWalletModel", c));
        return checkReply(true, "0", data, missing > 0 ? "Please add money to your wallet" : "");
    }

    /** CR: spends the amounts of a pending check (log_id) from the wallet; the seller's number is then paid for. */
    static JsonObject walletConsume(Req r) {
        Data d = r.data;
        String uid = r.f("users_id"), aid = r.f("animal_id");
        if (user(d, uid) == null) return cr(false, "Please login first");
        List<JsonElement> logs = where(d.list("wallet_logs"), x -> s(x, "log_id").equals(r.f("log_id"))
                && s(x, "users_id").equals(uid) && s(x, "animal_id").equals(aid) && "pending".equals(s(x, "status")));
        if (logs.isEmpty()) return cr(false, "No pending payment found");
        JsonObject log = logs.get(0).getAsJsonObject();
        double promo = num(r.f("livestoc_balence_consume")), real = num(r.f("real_balance_consume"));
        if (promo != num(s(log, "livestoc_balence_consume")) || real != num(s(log, "real_balance_consume"))
                || promo + real < num(s(log, "amount")))
            return cr(false, "Amount does not match the price");
        if (!WalletRoutes.debit(d, uid, promo, real)) return cr(false, "Insufficient wallet balance");
        log.addProperty("status", "paid");
        WalletRoutes.transaction(d, uid, "Contact seller", promo + real, "Dr", "Wallet", "Contact seller");
        return cr(true, "Amount deducted from your wallet");
    }

    private static JsonElement pack(Data d, String id) {
        for (JsonElement p : d.list("packages")) if (!id.isEmpty() && s(p, "package_id").equals(id)) return p;
        return null;
    }

    /** BuyPackagesResponse (EL): the active packages of package_type_id. */
    static JsonObject getPackages(Req r) {
        String type = r.f("package_type_id");
        JsonArray data = r.data.fillAll("BuyPackagesObject", where(r.data.list("packages"),
                p -> s(p, "package_type_id").equals(type) && "1".equals(s(p, "isactivated"))));
        return el(data.size() > 0, data, "No package found");
    }

    /** GetPurchaseIdResponse (EL): an unpaid purchase of package_id for users_id (for an animal, when given). */
    static JsonObject getPurchaseId(Req r) {
        Data d = r.data;
        JsonObject u = user(d, r.f("users_id"));
        JsonElement p = pack(d, r.f("package_id"));
        String error = u == null ? "Please login first" : p == null || !"1".equals(s(p, "isactivated")) ? "Package not found" : "";
        if (!error.isEmpty()) return el(false, d.fill("GetPurchaseIdObject", null), error);
        JsonArray purchases = d.list("package_purchases");
        String id = nextId(purchases, "purchase_id", 0);
        JsonObject x = new JsonObject();
        x.addProperty("purchase_id", id);
        x.addProperty("order_id", "order_pk" + id);
        x.addProperty("users_id", s(u, "users_id"));
        x.addProperty("users_type", s(u, "users_type_id"));
        x.addProperty("package_id", s(p, "package_id"));
        x.addProperty("type", s(p, "package_type_id"));
        x.addProperty("package_callnum", s(p, "package_callnum"));
        x.addProperty("expiry_date", LocalDateTime.now().plusDays((long) num(s(p, "package_days")))
                .format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
        x.addProperty("amount", s(p, "package_price"));
        x.addProperty("total", s(p, "total"));
        x.addProperty("animal_id", r.f("animal_id"));
        x.addProperty("created_on", now());
        x.addProperty("status", "unpaid");
        purchases.add(x);
        return el(true, d.fill("GetPurchaseIdObject", x), "");
    }

    private static List<JsonElement> activePacks(Data d, String uid, String type) {
        String today = now();
        return where(d.list("user_packages"), x -> s(x, "users_id").equals(uid) && (type.isEmpty() || s(x, "package_type_id").equals(type))
                && "1".equals(s(x, "package_current_status")) && s(x, "package_expired_on").compareTo(today) > 0
                && (!"1".equals(s(x, "package_type_id")) || num(s(x, "package_call_left")) > 0));
    }

    /** MyPackagesResponse (EL): success when users_id holds an active package of that type (paid, not expired, calls left). */
    static JsonObject checkpackages(Req r) {
        if (user(r.data, r.f("users_id")) == null) return el(false, new JsonArray(), "Please login first");
        JsonArray data = r.data.fillAll("MyPackagesObject", activePacks(r.data, r.f("users_id"), r.f("package_type_id")));
        return el(data.size() > 0, data, "No active package");
    }

    /** AR: a call to a seller made on the user's seller-access package; one call is used up. */
    static JsonObject consumeCall(Req r) {
        Data d = r.data;
        String uid = r.f("users_id");
        if (user(d, uid) == null) return ar(false, "Please login first");
        if (animal(d, r.f("animal_id")) == null) return ar(false, "Animal not found");
        List<JsonElement> packs = activePacks(d, uid, "1");
        if (packs.isEmpty()) return ar(false, "No active seller access package");
        JsonObject p = packs.get(0).getAsJsonObject();
        p.addProperty("package_call_left", money(num(s(p, "package_call_left")) - 1));
        p.addProperty("package_updated_on", now());
        JsonObject call = new JsonObject();
        for (String k : new String[]{"users_id", "animal_id", "to_mobile", "detail", "call_purpose"}) call.addProperty(k, r.f(k));
        call.addProperty("package_users_log_id", s(p, "package_users_log_id"));
        call.addProperty("created_on", now());
        d.list("call_logs").add(call);
        return ar(true, "");
    }
}
