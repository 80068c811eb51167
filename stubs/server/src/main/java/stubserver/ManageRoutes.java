// Stand-in routes for managing one's own animals: putting a registered animal on sale, its price,
// marking it sold (to one of the people who contacted me), featuring it with a package, the premium listing plans.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import stubserver.StubServer.Req;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static stubserver.Data.s;
import static stubserver.Routes.now;
import static stubserver.Routes.ar;
import static stubserver.Routes.cm;
import static stubserver.Routes.cmFail;
import static stubserver.Routes.cr;
import static stubserver.Routes.el;
import static stubserver.Routes.money;
import static stubserver.Routes.user;
import static stubserver.Routes.where;

/**
 * An animal's animal_purpose moves 0 registered → 1 on sale → 2 featured → 3 sold
 * (AiRoutes.myAnimals lists them by purpose, MarketRoutes' buy listing shows purposes 1 and 2).
 * A featured package bought (its payment reported by the gateway) becomes one of the user's
 * packages; featuring an animal uses one of its animals.
 */
final class ManageRoutes {

    static final String REGISTERED = "0", ON_SALE = "1", FEATURED = "2", SOLD = "3";

    static void install(StubServer s) {
        s.route("POST", "/n/animals/set_animal_for_sale", ManageRoutes::sellAnimal);          // sellAnimal
        s.route("POST", "/h/api/animal_price_update", ManageRoutes::updateAnimalPrice);       // updateAnimalPrice
        s.route("POST", "/n/animals/animal_sold_out", ManageRoutes::markAsSold);              // markAsSold
        s.route("POST", "/h/new_api/get_animals_sell_details", ManageRoutes::contactedPersons); // getContactedPersons
        s.route("POST", "/n/buypack/featuredPackage_Action", ManageRoutes::makeFeature);      // makeFeature
        s.route("GET", "/p/Frontend/get_premium_detail", ManageRoutes::premiumPlans);         // fetchPremiumAnimalPrice
    }

    private static double num(String v) {
        try { return Double.parseDouble(v.trim()); } catch (NumberFormatException e) { return -1; }
    }

    /** users_id's own animal animal_id, or null. */
    private static JsonObject mine(Data d, String uid, String aid) {
        JsonObject a = MarketRoutes.animal(d, aid);
        return a != null && !uid.isEmpty() && s(a, "users_id").equals(uid) ? a : null;
    }

    /** AddAnimalResponse: a registered animal of users_id goes on sale at price, from the seller's address. */
    static JsonObject sellAnimal(Req r) {
        Data d = r.data;
        if (user(d, r.f("users_id")) == null) return el(false, new JsonObject(), "Please login first");
        JsonObject a = mine(d, r.f("users_id"), r.f("animal_id"));
        if (a == null) return el(false, new JsonObject(), "Animal not found");
        if (!REGISTERED.equals(s(a, "animal_purpose"))) return el(false, new JsonObject(), "This animal is already listed");
        if (num(r.f("price")) <= 0) return el(false, new JsonObject(), "Please enter a valid price");
        if (r.f("address1").isEmpty()) return el(false, new JsonObject(), "Please add your address");
        for (String k : new String[]{"price_type", "price", "address1", "state", "country", "seller_name",
                "latitude", "longitude", "seller_contact"}) a.addProperty(k, r.f(k));
        a.addProperty("sale_district", r.f("district"));
        a.addProperty("animal_purpose", ON_SALE);
        a.addProperty("update_on", now());
        JsonObject data = new JsonObject();
        data.addProperty("animal_id", s(a, "animal_id"));
        return el(true, data, "");
    }

    /** CR: the new price of an animal on sale or featured. */
    static JsonObject updateAnimalPrice(Req r) {
        JsonObject a = MarketRoutes.animal(r.data, r.f("animal_id"));
        if (a == null) return cr(false, "Animal not found");
        if (!s(a, "animal_purpose").matches("[12]")) return cr(false, "This animal is not on sale");
        if (num(r.f("price")) <= 0) return cr(false, "Please enter a valid price");
        a.addProperty("price", money(num(r.f("price"))));
        a.addProperty("update_on", now());
        return cr(true, "Price updated");
    }

    /** AR: users_id's animal on sale (or featured) is sold. */
    static JsonObject markAsSold(Req r) {
        JsonObject a = mine(r.data, r.f("users_id"), r.f("animal_id"));
        if (a == null) return ar(false, "Animal not found");
        if (!SOLD.equals(r.f("animal_purpose"))) return ar(false, "Invalid purpose");
        if (!s(a, "animal_purpose").matches("[12]")) return ar(false, "This animal is not on sale");
        a.addProperty("animal_purpose", SOLD);
        a.addProperty("update_on", now());
        return ar(true, "");
    }

    /**
     * CM<MarkAsSoldModel>: the people who contacted seller_id (records of that purpose and action)
     * about the seller's animals, one row per person and animal, latest first, with their name,
     * number and picture.
     */
    static JsonObject contactedPersons(Req r) {
        Data d = r.data;
        String seller = r.f("seller_id");
        if (user(d, seller) == null) return cmFail(d, "User not found");
        List<JsonElement> rows = where(d.list("animal_sell_details"), x -> s(x, "seller_id").equals(seller)
                && s(x, "purpose").equals(r.f("purpose")) && s(x, "action").equals(r.f("action")));
        rows.sort(Routes.byNumber("id").reversed());
        JsonArray data = new JsonArray();
        Set<String> seen = new HashSet<>();
        for (JsonElement x : rows) {
            JsonObject a = MarketRoutes.animal(d, s(x, "product_id"));
            JsonObject buyer = user(d, s(x, "buyer_id"));
            if (a == null || buyer == null || !seen.add(s(x, "buyer_id") + "/" + s(x, "product_id"))) continue;
            JsonObject o = x.getAsJsonObject().deepCopy();
            o.addProperty("name", s(buyer, "full_name"));
            o.addProperty("mobile", s(buyer, "mobile_code") + s(buyer, "mobile"));
            o.addProperty("image", s(buyer, "profile_img"));
            data.add(d.fill("MarkAsSoldModel", o));
        }
        return data.size() == 0 ? cmFail(d, "Nobody has contacted you yet") : cm(d, data, "");
    }

    /**
     * CM<PremiumBullObject>: the active listing plans ("1" normal, "2" premium), each with its
     * price per animal and benefits; the premium one is paid as a type-12 payment (api/get_last_log_id).
     */
    static JsonObject premiumPlans(Req r) {
        List<JsonElement> rows = where(r.data.list("premium_plans"), p -> "1".equals(s(p, "isactive")));
        rows.sort(Routes.byNumber("id"));
        return rows.isEmpty() ? cmFail(r.data, "No plan found") : cm(r.data, r.data.fillAll("PremiumBullObject", rows), "");
    }

    /** AR: users_id's animal on sale is featured on one of their featured packages (package_id), using one animal of it. */
    static JsonObject makeFeature(Req r) {
        Data d = r.data;
        String uid = r.f("users_id");
        if (user(d, uid) == null) return ar(false, "Please login first");
        JsonObject a = mine(d, uid, r.f("animal_id"));
        if (a == null) return ar(false, "Animal not found");
        if (!ON_SALE.equals(s(a, "animal_purpose"))) return ar(false, "Only an animal on sale can be featured");
        String today = now();
        List<JsonElement> packs = where(d.list("user_packages"), x -> s(x, "users_id").equals(uid)
                && FEATURED.equals(s(x, "package_type_id")) && "1".equals(s(x, "package_current_status"))
                && s(x, "package_expired_on").compareTo(today) > 0 && num(s(x, "package_call_left")) > 0
                && (r.f("purchase_id").isEmpty() || s(x, "purchase_id").equals(r.f("purchase_id")))
                && (r.f("package_id").isEmpty() || s(x, "package_id").equals(r.f("package_id"))));
        if (packs.isEmpty()) return ar(false, "No featured package left, please buy one");
        JsonObject p = packs.get(0).getAsJsonObject();
        p.addProperty("package_call_left", money(num(s(p, "package_call_left")) - 1));
        p.addProperty("package_updated_on", today);
        feature(a, s(p, "purchase_id"));
        return ar(true, "");
    }

    private static void feature(JsonObject a, String purchaseId) {
        a.addProperty("animal_purpose", FEATURED);
        a.addProperty("purchase_id", purchaseId);
        a.addProperty("update_on", now());
    }

    /**
     * The gateway's report that a package purchase (buypack_user) was paid: the package becomes the
     * user's, with its calls (seller access) or animals (featured). A featured package bought for
     * one animal of the buyer that is on sale features it at once, using one animal of the package.
     */
    static JsonObject packagePaid(Req r) {
        Data d = r.data;
        JsonObject buy = null;
        for (JsonElement x : d.list("package_purchases")) if (s(x, "purchase_id").equals(r.f("purchase_id"))) buy = x.getAsJsonObject();
        if (buy == null) return cr(false, "Unknown purchase");
        if (!"unpaid".equals(s(buy, "status"))) return cr(false, "Payment already recorded");
        JsonObject pack = null;
        for (JsonElement p : d.list("packages")) if (s(p, "package_id").equals(s(buy, "package_id"))) pack = p.getAsJsonObject();
        if (pack == null) return cr(false, "Package not found");
        buy.addProperty("status", "paid");
        buy.addProperty("payment_id", r.f("payment_id"));
        JsonArray mine = d.list("user_packages");
        JsonObject u = new JsonObject();
        u.addProperty("package_users_log_id", s(buy, "purchase_id"));
        u.addProperty("purchase_id", s(buy, "purchase_id"));
        u.addProperty("users_id", s(buy, "users_id"));
        u.addProperty("package_type_id", s(pack, "package_type_id"));
        u.addProperty("package_id", s(pack, "package_id"));
        u.addProperty("package_name", s(pack, "package_name"));
        u.addProperty("package_call_left", s(pack, "package_callnum"));
        u.addProperty("package_subscribed_on", now());
        u.addProperty("package_expired_on", s(buy, "expiry_date"));
        u.addProperty("package_updated_on", now());
        u.addProperty("package_current_status", "1");
        u.addProperty("package_type", FEATURED.equals(s(pack, "package_type_id")) ? "Featured Access Pack" : "Seller Access Pack");
        u.addProperty("package_desc", s(pack, "package_desc"));
        mine.add(u);
        JsonObject a = mine(d, s(buy, "users_id"), s(buy, "animal_id"));
        if (a != null && FEATURED.equals(s(pack, "package_type_id")) && ON_SALE.equals(s(a, "animal_purpose"))) {
            u.addProperty("package_call_left", money(num(s(pack, "package_callnum")) - 1));
            feature(a, s(buy, "purchase_id"));
        }
        return cr(true, "Payment recorded");
    }
}
