// Stand-in routes for the wallet and membership: balance history, purchase ids, price calculation,
// premium packages and purchases, and the payment gateway's report of a captured payment.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import stubserver.StubServer.Req;

import java.util.Collections;
import java.util.List;

import static stubserver.Data.s;
import static stubserver.Routes.wallet;
import static stubserver.Routes.num;
import static stubserver.Routes.now;
import static stubserver.Routes.money;
import static stubserver.Routes.cm;
import static stubserver.Routes.cmFail;
import static stubserver.Routes.cr;
import static stubserver.Routes.user;
import static stubserver.Routes.where;

/**
 * A payment starts as a pending record in "payments" (api/get_last_log_id, or a price
 * calculation); nothing here marks it paid except the gateway's report (POST /gateway/paid, which
 * only a test's own call makes): a top-up (type 20) then credits exactly its amount to the wallet,
 * a user premium (type 32) makes the user premium. Spending from the wallet (user_update_premium)
 * needs the balance the calculation counted on, and debits it.
 */
final class WalletRoutes {

    static final String TOP_UP = "20", USER_PREMIUM = "32";
    static final double MINIMUM_TOP_UP = 100;

    static void install(StubServer s) {
        s.route("POST", "/h/api/get_wallets_transaction", WalletRoutes::getWalletHistory);        // getWalletHistory
        // a semen order (type 11) is quoted and paid in the semen area
        s.route("POST", "/h/api/get_last_log_id", r -> "11".equals(r.f("type"))
                ? SemenRoutes.purchaseId(r) : getActivatedPurchaseId(r));                          // getActivatedPurchaseId
        // one route for every priced service: lead packs and the breeder's service prices are priced there
        s.route("POST", "/h/section_prop/get_section_prop_calculation", r -> BreederRoutes.prices(r)
                ? BreederRoutes.priceCalculation(r) : priceCalculation(r));                  // makeUserPremCalculation
        s.route("POST", "/h/api/get_user_premium_package", WalletRoutes::getUserPackage);         // getUserPackage
        s.route("GET", "/h/employee_app/get_district_manager", WalletRoutes::getDistrictManager); // getDistrictManager
        s.route("POST", "/h/employee_app/user_update_premium", WalletRoutes::makeUserPrem);       // makeUserPrem
        s.route("POST", "/h/api/myorder", WalletRoutes::getMyPurchase);                           // getMyPurchase
        s.route("POST", "/gateway/paid", WalletRoutes::paymentCaptured);                          // the gateway, not the app
    }

    /** One row of the user's wallet history (status "Cr" credit, "Dr" debit), as get_wallets_transaction lists it. */
    static void transaction(Data d, String uid, String type, double amount, String status, String method, String purpose) {
        JsonObject t = new JsonObject();
        t.addProperty("users_id", uid);
        t.addProperty("type", type);
        t.addProperty("amount", money(amount));
        t.addProperty("status", status);
        t.addProperty("method", method);
        t.addProperty("purpose", purpose);
        t.addProperty("date", now());
        d.list("wallet_transactions").add(t);
    }

    /** What the wallet holds in all. */
    static double balance(Data d, String uid) {
        JsonObject w = wallet(d, uid);
        return num(s(w, "livestoc_balence")) + num(s(w, "real_balance"));
    }

    /** Takes [amount] from the wallet, livestoc balance first; false (nothing taken) when short. */
    static boolean spend(Data d, String uid, double amount) {
        if (balance(d, uid) < amount) return false;
        JsonObject w = wallet(d, uid);
        double fromLivestoc = Math.min(num(s(w, "livestoc_balence")), amount);
        w.addProperty("livestoc_balence", money(num(s(w, "livestoc_balence")) - fromLivestoc));
        w.addProperty("real_balance", money(num(s(w, "real_balance")) - (amount - fromLivestoc)));
        return true;
    }

    /** Takes the [promo] and [real] shares from the wallet; false (nothing taken) when it does not hold them. */
    static boolean debit(Data d, String uid, double promo, double real) {
        JsonObject w = wallet(d, uid);
        if (promo > num(s(w, "livestoc_balence")) + 0.005 || real > num(s(w, "real_balance")) + 0.005) return false;
        w.addProperty("livestoc_balence", money(num(s(w, "livestoc_balence")) - promo));
        w.addProperty("real_balance", money(num(s(w, "real_balance")) - real));
        return true;
    }

    /** A new pending payment record of the user; its purchase_id is what the app hands to the checkout. */
    static JsonObject newPayment(Req r, String uid, String type, double amount) {
        JsonArray payments = r.data.list("payments");
        int next = 1000;
        for (JsonElement p : payments) next = Math.max(next, (int) num(s(p, "purchase_id")));
        String id = String.valueOf(next + 1);
        JsonObject p = new JsonObject();
        p.addProperty("purchase_id", id);
        p.addProperty("order_id", "ORD" + id);
        p.addProperty("razorpayOrderId", "");
        p.addProperty("users_id", uid);
        p.addProperty("type", type);
        p.addProperty("amount", money(amount));
        p.addProperty("currency", r.f("currency").isEmpty() ? "INR" : r.f("currency"));
        p.addProperty("user_type", r.f("user_type"));
        p.addProperty("request_status", r.f("request_status"));
        p.addProperty("premium_bull_type", r.f("premium_bull_type"));
        p.addProperty("status", "pending");
        p.addProperty("date", now());
        payments.add(p);
        return p;
    }

    /** The user's unpaid payment [purchaseId] of [type], or null. */
    static JsonObject pending(Data d, String purchaseId, String uid, String type) {
        JsonObject p = payment(d, purchaseId);
        return p != null && s(p, "users_id").equals(uid) && s(p, "type").equals(type) && "pending".equals(s(p, "status")) ? p : null;
    }

    private static JsonObject payment(Data d, String purchaseId) {
        for (JsonElement p : d.list("payments")) if (!purchaseId.isEmpty() && s(p, "purchase_id").equals(purchaseId)) return p.getAsJsonObject();
        return null;
    }

    /** CM<WalletHistoryModel>: the user's wallet credits and debits, newest first. */
    static JsonObject getWalletHistory(Req r) {
        String uid = r.f("users_id");
        if (user(r.data, uid) == null) return cmFail(r.data, "User not found");
        List<JsonElement> rows = where(r.data.list("wallet_transactions"), t -> s(t, "users_id").equals(uid));
        Collections.reverse(rows);
        return rows.isEmpty() ? cmFail(r.data, "No transaction found") : cm(r.data, r.data.fillAll("WalletHistoryModel", rows), "");
    }

    /** CM<PurchaseId>: records a pending payment of `amount` for `type` (a top-up is at least ₹100). */
    static JsonObject getActivatedPurchaseId(Req r) {
        String uid = r.f("users_id"), type = r.f("type");
        double amount = num(r.f("amount"));
        if (user(r.data, uid) == null) return cmFail(r.data, "Please log in first");
        if (type.isEmpty()) return cmFail(r.data, "type is required");
        if (amount <= 0) return cmFail(r.data, "Please enter amount");
        if (TOP_UP.equals(type) && amount < MINIMUM_TOP_UP) return cmFail(r.data, "Please add minimum ₹" + money(MINIMUM_TOP_UP));
        JsonArray data = new JsonArray();
        data.add(r.data.fill("PurchaseId", newPayment(r, uid, type, amount)));
        return cm(r.data, data, "");
    }

    /**
     * PC (AIConfirmationResponse): total_price is paid from the promotional balance first, then the
     * real balance; actual_payment is what the wallet lacks. The pending payment records both parts.
     */
    static JsonObject priceCalculation(Req r) {
        String uid = r.f("users_id"), type = r.f("type");
        double total = num(r.f("total_price"));
        JsonObject o = new JsonObject();
        String error = user(r.data, uid) == null ? "Please log in first" : type.isEmpty() ? "type is required"
                : total <= 0 ? "Invalid price" : "";
        if (!error.isEmpty()) {
            o.addProperty("success", false);
            o.addProperty("msg", error);
            o.addProperty("error", error);
            o.add("data", r.data.fill("BookSemenData", null));
            return o;
        }
        JsonObject w = wallet(r.data, uid);
        double promo = Math.min(num(s(w, "livestoc_balence")), total);
        double real = Math.min(num(s(w, "real_balance")), total - promo);
        double toPay = total - promo - real;
        JsonObject p = newPayment(r, uid, type, total);
        p.addProperty("livestoc_balence_consume", money(promo));
        p.addProperty("real_balance_consume", money(real));

        JsonArray charges = new JsonArray();
        charges.add(charge(USER_PREMIUM.equals(type) ? "Premium membership" : "Price", total));
        if (promo > 0) charges.add(charge("Promotional balance used", -promo));
        if (real > 0) charges.add(charge("Wallet balance used", -real));
        charges.add(charge("To pay", toPay));
        JsonObject data = new JsonObject();
        data.add("services_charges", charges);
        o.addProperty("success", true);
        o.addProperty("msg", "");
        o.addProperty("error", "");
        o.add("data", r.data.fill("BookSemenData", data));
        o.addProperty("total_price", money(total));
        o.addProperty("actual_payment", money(toPay));
        o.addProperty("purchase_id", s(p, "purchase_id"));
        o.addProperty("order_id", s(p, "order_id"));
        o.addProperty("razorpayOrderId", "");
        o.addProperty("livestoc_balence_status", promo > 0 ? "1" : "0");
        o.addProperty("livestoc_balence_consume", money(promo));
        o.addProperty("real_balance_status", real > 0 ? "1" : "0");
        o.addProperty("real_balance_consume", money(real));
        o.addProperty("purchase_amount", money(total));
        o.addProperty("dummy_amount", "");
        o.addProperty("premium_bill", "0");
        return o;
    }

    private static JsonObject charge(String key, double price) {
        JsonObject c = new JsonObject();
        c.addProperty("service_key", key);
        c.addProperty("price", money(price));
        return c;
    }

    /** CM<UserPackageModel>: the active premium packages; premium "1" on each when the user already is premium. */
    static JsonObject getUserPackage(Req r) {
        JsonObject u = user(r.data, r.f("users_id"));
        String premium = u == null ? "0" : s(u, "premium");
        List<JsonElement> rows = where(r.data.list("user_packages"), p -> "1".equals(s(p, "is_active")));
        JsonArray data = new JsonArray();
        for (JsonElement p : rows) {
            JsonObject row = r.data.fill("UserPackageModel", p);
            row.addProperty("premium", "1".equals(premium) ? "1" : "0");
            data.add(row);
        }
        return data.size() > 0 ? cm(r.data, data, "") : cmFail(r.data, "No package found");
    }

    /** CM<DropDownDistrictManager>: the field officers a buyer may name as referrer. */
    static JsonObject getDistrictManager(Req r) {
        JsonArray data = new JsonArray();
        for (JsonElement e : r.data.list("employees")) {
            JsonObject row = new JsonObject();
            row.addProperty("user_name", s(e, "name"));
            row.addProperty("users_type", "District manager");
            row.addProperty("refral_code", s(e, "referal_code"));
            row.addProperty("admin_id", s(e, "admin_id"));
            data.add(r.data.fill("DropDownDistrictManager", row));
        }
        return data.size() > 0 ? cm(r.data, data, "") : cmFail(r.data, "No district manager found");
    }

    /**
     * CR: pays the calculated user-premium purchase from the wallet. Refused unless the purchase is
     * the user's pending type-32 one, the two consume amounts cover its price and the wallet holds them.
     */
    static JsonObject makeUserPrem(Req r) {
        Data d = r.data;
        String uid = r.f("users_id");
        JsonObject u = user(d, uid), p = pending(d, r.f("purchase_id"), uid, USER_PREMIUM);
        if (u == null) return cr(false, "User not found");
        if (p == null) return cr(false, "Invalid purchase, please try again");
        JsonElement pack = null;
        for (JsonElement x : d.list("user_packages")) if (s(x, "id").equals(r.f("package_id")) && "1".equals(s(x, "is_active"))) pack = x;
        if (pack == null) return cr(false, "Package not found");
        double promo = num(r.f("livestoc_balence_consume")), real = num(r.f("real_balance_consume"));
        if (promo < 0 || real < 0 || Math.abs(promo + real - num(s(p, "amount"))) > 0.005 || !debit(d, uid, promo, real))
            return cr(false, "Insufficient wallet balance, please add money");
        transaction(d, uid, "Premium membership", promo + real, "Dr", "Wallet", s(pack, "name"));
        p.addProperty("status", "paid");
        p.addProperty("payment_type", "Wallet");
        p.addProperty("title", s(pack, "name"));
        p.addProperty("package_id", s(pack, "id"));
        p.addProperty("admin_id", r.f("admin_id"));
        u.addProperty("premium", "1");
        return cr(true, "Congratulations! You are now a premium member");
    }

    /** CM<PurchaseModel>: the user's paid purchases (top-ups are in the wallet history), newest first. */
    static JsonObject getMyPurchase(Req r) {
        String uid = r.f("users_id");
        if (user(r.data, uid) == null) return cmFail(r.data, "User not found");
        JsonArray data = new JsonArray();
        List<JsonElement> rows = where(r.data.list("payments"),
                p -> s(p, "users_id").equals(uid) && "paid".equals(s(p, "status")) && !TOP_UP.equals(s(p, "type")));
        Collections.reverse(rows);
        for (JsonElement p : rows) {
            JsonObject row = p.getAsJsonObject().deepCopy();
            row.addProperty("id", s(p, "purchase_id"));
            row.addProperty("type", s(p, "title"));
            data.add(r.data.fill("PurchaseModel", row));
        }
        return cm(r.data, data, "");
    }

    /**
     * The payment gateway's report that the payment of purchase_id was captured: a top-up credits its
     * amount to the real balance, a user premium bought online makes the user premium. Once only.
     */
    static JsonObject paymentCaptured(Req r) {
        Data d = r.data;
        JsonObject p = payment(d, r.f("purchase_id"));
        if (p == null) return ManageRoutes.packagePaid(r);                  // a package bought (buypack_user)
        if (!"pending".equals(s(p, "status"))) return cr(false, "Payment already recorded");
        String uid = s(p, "users_id");
        double amount = num(s(p, "amount"));
        p.addProperty("status", "paid");
        p.addProperty("payment_type", "Online");
        p.addProperty("payment_id", r.f("payment_id"));
        if (TOP_UP.equals(s(p, "type"))) {
            JsonObject w = wallet(d, uid);
            w.addProperty("real_balance", money(num(s(w, "real_balance")) + amount));
            transaction(d, uid, "Money added", amount, "Cr", "Online", "Wallet top-up");
        } else if (USER_PREMIUM.equals(s(p, "type"))) {
            p.addProperty("title", "Premium membership");
            JsonObject u = user(d, uid);
            if (u != null) u.addProperty("premium", "1");
        } else if (p.has("semen_order")) {
            SemenRoutes.orderPaid(d, p);
        }
        return cr(true, "Payment recorded");
    }
}
