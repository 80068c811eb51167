// Stand-in routes for doctors and vets: listings, visit requests paid from the wallet, calls, chat, reviews.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import stubserver.StubServer.Req;

import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import static stubserver.Data.ids;
import static stubserver.Data.overlaps;
import static stubserver.Data.s;
import static stubserver.Routes.km;
import static stubserver.WalletRoutes.spend;
import static stubserver.WalletRoutes.balance;
import static stubserver.Routes.wallet;
import static stubserver.Routes.num;
import static stubserver.Routes.money;
import static stubserver.Routes.cm;
import static stubserver.Routes.cmFail;
import static stubserver.Routes.cr;
import static stubserver.Routes.user;
import static stubserver.Routes.where;

/**
 * Doctors are reference data ("doctors"); what users do is kept in "wallet_logs" (a wallet check
 * waiting for its payment), "treat_requests" (visits, shown in my requests), "doctor_calls",
 * "doctor_contacts", "doctor_leads" and "chat_messages". Money comes from the user's entry in
 * "wallets" (livestoc_balence spent first, then real_balance); nothing here credits it.
 */
final class DoctorRoutes {

    /** A paid call needs the balance for this many minutes at the doctor's fee. */
    static final int MIN_CALL_MINUTES = 5;
    static final int PAGE = 10;
    private static final SecureRandom RANDOM = new SecureRandom();

    static void install(StubServer s) {
        s.route("POST", "/h/api/get_all_doc_by_premium", DoctorRoutes::docListing);       // docListing
        s.route("POST", "/h/api/get_all_doc_by_visit", DoctorRoutes::docVisitListing);    // docVisitListing
        s.route("POST", "/h/api/lead_doctor", DoctorRoutes::generateLead);                // generateLeadToDoctor
        s.route("GET", "/h/api/get_prefered_language", DoctorRoutes::getLanguage);        // getLanguage
        s.route("POST", "/h/api/genrate_treat", DoctorRoutes::checkVisitWallet);          // checkWalletBalanceVISIT
        s.route("POST", "/h/api/make_treat_payement", DoctorRoutes::sendVisitRequest);    // sendRequestVisit
        s.route("POST", "/h/home_visit", DoctorRoutes::contactDoctor);                    // silentCallToDoc
        s.route("POST", "/h/api/get_user_treat_request", DoctorRoutes::myRequests);       // getRequestAll
        s.route("POST", "/h/api/check_call_wallet_amount", DoctorRoutes::checkCallWallet); // checkWalletBalanceForDoc
        s.route("POST", "/h/api/call_inisite", DoctorRoutes::callDoctor);                 // callToDoctor
        s.route("POST", "/h/api/get_doctor_list", DoctorRoutes::callingDoctors);          // getCallingDocListing
        s.route("POST", "/h/api/get_user_call_history", DoctorRoutes::callHistory);       // getCallingDocHistory
        s.route("POST", "/h/api/doctor_call_rating", DoctorRoutes::reviews);              // getDocRating
        s.route("POST", "/h/chat/chat_status", DoctorRoutes::chatStatus);                 // newGetChatStatus
        s.route("POST", "/h/api/get_chat", DoctorRoutes::getChat);                        // getChat
        s.route("POST", "/h/api/chat", DoctorRoutes::sendChat);                           // sendChatMessage
    }

    // ---- doctors -----------------------------------------------------------------------------

    static JsonObject doctor(Data d, String id) {
        for (JsonElement x : d.list("doctors")) if (!id.isEmpty() && s(x, "doc_id").equals(id)) return x.getAsJsonObject();
        return null;
    }

    static String title(JsonObject doc) { return "Dr. " + s(doc, "username"); }

    /** The names of [idsCsv] in reference list [key] (id field [idKey], name field [nameKey]). */
    private static List<String> names(Data d, String key, String idKey, String nameKey, String idsCsv) {
        List<String> out = new ArrayList<>();
        Set<String> want = ids(idsCsv);
        for (JsonElement x : d.list(key)) if (want.contains(s(x, idKey))) out.add(s(x, nameKey));
        return out;
    }

    /** Average of the doctor's reviews, "0" with none. */
    private static String rating(Data d, String docId) {
        List<JsonElement> rs = where(d.list("service_ratings"), x -> s(x, "doctor_id").equals(docId));
        double sum = 0;
        for (JsonElement x : rs) sum += num(s(x, "rating"));
        return rs.isEmpty() ? "0" : String.format(Locale.US, "%.1f", sum / rs.size());
    }

    /**
     * The doctors matching the filters both listings share: listing type, animal kind (speci_id),
     * languages and expertise (CSV ids), a name part, a state code, and a radius around the point
     * given (then nearest first, each with its distance). visiting_set "0"/"1" orders by visiting
     * fee, low or high first.
     */
    private static List<JsonObject> matching(Req r, String type, String premium) {
        Data d = r.data;
        String lat = r.f("latitu"), lng = r.f("langitude"), name = r.f("name").toLowerCase(Locale.ROOT);
        String state = r.f("state_code");
        double radius = num(r.f("distance"));
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement x : d.list("doctors")) {
            JsonObject doc = x.getAsJsonObject();
            if (!type.isEmpty() && !ids(s(doc, "types")).contains(type)) continue;
            if (!premium.isEmpty() && !premium.equals(s(doc, "is_premium"))) continue;
            if (!overlaps(ids(r.f("speci_id")), s(doc, "speci_ids")) || !overlaps(ids(r.f("languages")), s(doc, "language_ids"))
                    || !overlaps(ids(r.f("expertise")), s(doc, "expertise"))) continue;
            if (!name.isEmpty() && !s(doc, "username").toLowerCase(Locale.ROOT).contains(name)) continue;
            if (!state.isEmpty() && !state.equalsIgnoreCase(s(doc, "state_code"))) continue;
            double dist = km(lat, lng, s(doc, "latitude"), s(doc, "longitude"));
            if (dist >= 0 && radius > 0 && dist > radius) continue;
            JsonObject row = doc.deepCopy();
            row.addProperty("distance", dist < 0 ? "" : String.format(Locale.US, "%.2f", dist));
            out.add(row);
        }
        if (!lat.isEmpty() && !lng.isEmpty()) out.sort(Comparator.comparingDouble(x -> num(s(x, "distance"))));
        String order = r.f("visiting_set");
        if (order.equals("0")) out.sort(Comparator.comparingDouble(x -> num(s(x, "visiting_fee"))));
        if (order.equals("1")) out.sort(Comparator.comparingDouble(x -> -num(s(x, "visiting_fee"))));
        return out;
    }

    /** A doctor as DocDetailObject: language and expertise names, rating from the reviews. */
    private static JsonObject detail(Data d, JsonObject doc) {
        JsonObject row = doc.deepCopy();
        row.addProperty("languages", String.join(", ", names(d, "languages", "lang_id", "lang_name", s(doc, "language_ids"))));
        JsonArray exp = new JsonArray();
        names(d, "sections", "id", "name", s(doc, "expertise")).forEach(exp::add);
        row.add("expertise_list", exp);
        row.addProperty("rating", rating(d, s(doc, "doc_id")));
        return d.fill("DocDetailObject", row);
    }

    /** start is the offset (rows shown); the doctor lists send rows shown + 1, so from1 takes 1 off. */
    private static JsonObject page(Req r, List<JsonObject> rows, String model, java.util.function.Function<JsonObject, JsonObject> as, String none, boolean from1) {
        int start = (int) num(r.f("start")) - (from1 ? 1 : 0);
        JsonArray data = new JsonArray();
        for (int i = Math.max(start, 0); i < rows.size() && data.size() < PAGE; i++) data.add(r.data.fill(model, as.apply(rows.get(i))));
        if (rows.isEmpty()) return cmFail(r.data, none);
        JsonObject o = cm(r.data, data, "");
        o.addProperty("count", String.valueOf(rows.size()));
        return o;
    }

    /** CM<DocDetailObject>: premium_type "1" the premium doctors, "0" the others, same filters. */
    static JsonObject docListing(Req r) {
        return page(r, matching(r, r.f("type"), r.f("premium_type")), "DocDetailObject", x -> detail(r.data, x), "No doctor found", true);
    }

    /** CM<DocDetailObject>: doctors of that type who make home visits near the point given. */
    static JsonObject docVisitListing(Req r) {
        List<JsonObject> rows = matching(r, r.f("type"), r.f("premium_type"));
        rows.removeIf(x -> !"1".equals(s(x, "online_for_visit")));
        return page(r, rows, "DocDetailObject", x -> detail(r.data, x), "No doctor visits your area yet", true);
    }

    /** CR: the user asks a doctor to contact them (perposs); one open request per doctor. */
    static JsonObject generateLead(Req r) {
        String uid = r.f("users_id");
        JsonObject doc = doctor(r.data, r.f("doc_id"));
        if (user(r.data, uid) == null) return cr(false, "Please sign in first");
        if (doc == null) return cr(false, "Doctor not found");
        if (!where(r.data.list("doctor_leads"), x -> s(x, "users_id").equals(uid) && s(x, "doc_id").equals(s(doc, "doc_id"))).isEmpty()) {
            return cr(false, "You have already sent your request to " + title(doc));
        }
        JsonObject lead = new JsonObject();
        lead.addProperty("users_id", uid);
        lead.addProperty("doc_id", s(doc, "doc_id"));
        lead.addProperty("perposs", r.f("perposs"));
        lead.addProperty("type", r.f("type"));
        lead.addProperty("created_on", now("yyyy-MM-dd HH:mm:ss"));
        r.data.list("doctor_leads").add(lead);
        return cr(true, "Your request has been sent to " + title(doc) + ". The doctor will contact you soon.");
    }

    /** CM<LanguageModel>: the languages doctors speak. */
    static JsonObject getLanguage(Req r) {
        return cm(r.data, r.data.fillAll("LanguageModel", r.data.list("languages")), "");
    }

    // ---- wallet --------------------------------------------------------------------------------

    private static JsonObject newLog(Data d, String uid, String type, String docId, double amount) {
        JsonObject log = new JsonObject();
        log.addProperty("log_id", String.valueOf(d.list("wallet_logs").size() + 1));
        log.addProperty("users_id", uid);
        log.addProperty("type", type);
        log.addProperty("doc_id", docId);
        log.addProperty("amount", money(amount));
        log.addProperty("status", "0");
        log.addProperty("created_on", now("yyyy-MM-dd HH:mm:ss"));
        d.list("wallet_logs").add(log);
        return log;
    }

    /**
     * WalletBalanceLeadModelResponse: the visit's price (the doctor's priscription_amount) against
     * the wallet; diffrence_amount is what is missing. A log_id stands for this check until paid.
     */
    static JsonObject checkVisitWallet(Req r) {
        Data d = r.data;
        String uid = r.f("users_id");
        JsonObject doc = doctor(d, r.f("doc_id"));
        String error = user(d, uid) == null ? "Please sign in first" : doc == null ? "Doctor not found"
                : num(s(doc, "priscription_amount")) <= 0 ? title(doc) + " takes no visit requests" : "";
        JsonObject o = new JsonObject();
        o.add("data", new JsonArray());
        if (!error.isEmpty()) {
            o.addProperty("success", false);
            o.addProperty("consume", "0");
            o.addProperty("error", error);
            return o;
        }
        double price = num(s(doc, "priscription_amount")), have = balance(d, uid);
        JsonObject log = newLog(d, uid, r.f("type"), s(doc, "doc_id"), price);
        JsonObject row = new JsonObject();
        row.addProperty("real_balance", money(have));
        row.addProperty("product_consume_rate", money(price));
        row.addProperty("real_balance_consume", money(Math.min(price, have)));
        row.addProperty("real_balance_status", have >= price ? "1" : "0");
        row.addProperty("diffrence_amount", money(Math.max(0, price - have)));
        row.addProperty("log_id", s(log, "log_id"));
        o.addProperty("success", true);
        o.get("data").getAsJsonArray().add(d.fill("WalletBalanceLeadModel", row));
        o.addProperty("consume", have >= price ? "1" : "0");
        o.addProperty("error", "");
        return o;
    }

    /** CR: pays the checked visit (log_id) from the wallet and files the request (treat_type 6). */
    static JsonObject sendVisitRequest(Req r) {
        Data d = r.data;
        String uid = r.f("users_id");
        JsonObject log = null;
        for (JsonElement x : d.list("wallet_logs")) if (s(x, "log_id").equals(r.f("log_id")) && s(x, "users_id").equals(uid)) log = x.getAsJsonObject();
        if (log == null) return cr(false, "Please check your wallet balance first");
        if (!"0".equals(s(log, "status"))) return cr(false, "This request has already been sent");
        JsonObject doc = doctor(d, s(log, "doc_id"));
        if (doc == null || !s(doc, "doc_id").equals(r.f("doc_id"))) return cr(false, "Doctor not found");
        if (r.f("address").isEmpty()) return cr(false, "Please add your address");
        double price = num(s(log, "amount"));
        if (!spend(d, uid, price)) return cr(false, "Please add money to your wallet");
        log.addProperty("status", "1");
        JsonObject req = new JsonObject();
        req.addProperty("id", String.valueOf(d.list("treat_requests").size() + 1));
        req.addProperty("users_id", uid);
        req.addProperty("treat_type", "6");
        req.addProperty("vt_id", s(doc, "doc_id"));
        req.addProperty("status", "0");
        req.addProperty("address", r.f("address"));
        req.addProperty("latitude", r.f("latitude"));
        req.addProperty("langitude", r.f("langitude:").isEmpty() ? r.f("langitude") : r.f("langitude:"));
        req.addProperty("otp", String.valueOf(1000 + RANDOM.nextInt(9000)));
        req.addProperty("amount", money(price));
        req.addProperty("log_id", s(log, "log_id"));
        req.addProperty("date", now("yyyy-MM-dd"));
        req.addProperty("time", now("HH:mm"));
        req.addProperty("created_on", now("yyyy-MM-dd HH:mm:ss"));
        req.addProperty("doctor_name", title(doc));
        req.addProperty("image", s(doc, "image"));
        req.addProperty("doctor_mobile", s(doc, "mobile"));
        req.addProperty("doctor_address", s(doc, "address"));
        d.list("treat_requests").add(req);
        return cr(true, "Your visit request has been sent to " + title(doc) + ". Rs " + money(price) + " was paid from your wallet.");
    }

    /** CR: the doctor is told the user wants to talk (before a chat or a call). */
    static JsonObject contactDoctor(Req r) {
        JsonObject doc = doctor(r.data, r.f("doc_id"));
        if (user(r.data, r.f("users_id")) == null) return cr(false, "Please sign in first");
        if (doc == null) return cr(false, "Doctor not found");
        JsonObject row = new JsonObject();
        for (String k : new String[]{"users_id", "doc_id", "type", "name", "address", "latitude", "langitude", "log_id"}) row.addProperty(k, r.f(k));
        row.addProperty("created_on", now("yyyy-MM-dd HH:mm:ss"));
        r.data.list("doctor_contacts").add(row);
        return cr(true, title(doc) + " has been told you want to talk");
    }

    /** CM<RequestModel>: the user's visit and treatment requests, newest first. */
    static JsonObject myRequests(Req r) {
        String uid = r.f("users_id");
        List<JsonElement> rows = where(r.data.list("treat_requests"), x -> s(x, "users_id").equals(uid));
        if (rows.isEmpty()) return cmFail(r.data, "You have no requests yet");
        java.util.Collections.reverse(rows);
        return cm(r.data, r.data.fillAll("RequestModel", rows), "");
    }

    // ---- calls ---------------------------------------------------------------------------------

    private static String callRefusal(Data d, String uid, JsonObject doc) {
        if (user(d, uid) == null) return "Please sign in first";
        if (doc == null) return "Doctor not found";
        if (!"1".equals(s(doc, "is_consultation_on")) || num(s(doc, "consul_fee")) <= 0) return title(doc) + " is not taking calls right now";
        return "";
    }

    /**
     * CheckWalletResponse: the doctor's fee per minute against the wallet. A call needs
     * MIN_CALL_MINUTES minutes of balance (min_balance); product_actual_payment is what is missing;
     * the minutes the balance buys are the call's limit (duration, in seconds).
     */
    static JsonObject checkCallWallet(Req r) {
        Data d = r.data;
        String uid = r.f("users_id");
        JsonObject doc = doctor(d, r.f("doctor_id"));
        String error = callRefusal(d, uid, doc);
        JsonObject o = new JsonObject();
        o.add("data", new JsonArray());
        o.addProperty("msg", "");
        if (!error.isEmpty()) {
            o.addProperty("success", false);
            o.addProperty("consume", "0");
            o.addProperty("error", error);
            return o;
        }
        double fee = num(s(doc, "consul_fee")), have = balance(d, uid), min = fee * MIN_CALL_MINUTES;
        long minutes = (long) Math.floor(have / fee);
        JsonObject w = wallet(d, uid);
        JsonObject row = new JsonObject();
        row.addProperty("real_balance", s(w, "real_balance"));
        row.addProperty("livestoc_balence", s(w, "livestoc_balence"));
        row.addProperty("fee_per_minut", money(fee));
        row.addProperty("product_price_rate", money(fee));
        row.addProperty("min_balance", money(min));
        row.addProperty("product_actual_payment", money(Math.max(0, min - have)));
        row.addProperty("total_call_by_balance", String.valueOf(minutes));
        row.addProperty("duration", String.valueOf(minutes * 60));
        row.addProperty("log_id", s(newLog(d, uid, r.f("type"), s(doc, "doc_id"), min), "log_id"));
        o.get("data").getAsJsonArray().add(d.fill("ConsumeWalletModel", row));
        o.addProperty("success", true);
        o.addProperty("consume", have >= min ? "1" : "0");
        o.addProperty("error", "");
        return o;
    }

    /**
     * CR: places the call between the user's phone (number1) and the doctor's, logged for the call
     * history. The talk itself happens on the phones, so its length is not known here (0).
     */
    static JsonObject callDoctor(Req r) {
        Data d = r.data;
        String uid = r.f("user_id_customer");
        JsonObject doc = doctor(d, r.f("user_id_agent"));
        String error = callRefusal(d, uid, doc);
        if (!error.isEmpty()) return cr(false, error);
        double fee = num(s(doc, "consul_fee"));
        if (balance(d, uid) < fee * MIN_CALL_MINUTES) return cr(false, "Please add money to your wallet");
        if (r.f("number1").isEmpty()) return cr(false, "Your phone number is missing");
        long minutes = (long) Math.floor(balance(d, uid) / fee);
        JsonObject call = new JsonObject();
        call.addProperty("call_id", String.valueOf(d.list("doctor_calls").size() + 1));
        call.addProperty("users_id", uid);
        call.addProperty("doctor_id", s(doc, "doc_id"));
        call.addProperty("customer_number", r.f("number1"));
        call.addProperty("call_direction", "outbound");
        call.addProperty("call_status", "placed");
        call.addProperty("call_duration", String.valueOf(minutes * 60));
        call.addProperty("conversation_duration", "0");
        call.addProperty("call_date", now("yyyy-MM-dd"));
        call.addProperty("call_time", now("HH:mm"));
        d.list("doctor_calls").add(call);
        return cr(true, "Your call to " + title(doc) + " is being connected: you will get a call on " + r.f("number1")
                + " shortly. Rs " + money(fee) + "/min, up to " + minutes + " min.");
    }

    /** A doctor as CallingDocModel (qualification and institute from the first degree). */
    private static JsonObject callRow(Data d, JsonObject doc) {
        JsonObject row = doc.deepCopy();
        row.addProperty("doctor_id", s(doc, "doc_id"));
        JsonArray q = doc.getAsJsonArray("qualification");
        if (q != null && q.size() > 0) {
            row.addProperty("qualifi_name", s(q.get(0), "qualification_name"));
            row.addProperty("institute", s(q.get(0), "institute"));
            JsonArray sp = q.get(0).getAsJsonObject().getAsJsonArray("speci_name");
            row.addProperty("qulifi_name", sp == null || sp.size() == 0 ? "" : sp.get(0).getAsString());
        }
        row.addProperty("languages", String.join(", ", names(d, "languages", "lang_id", "lang_name", s(doc, "language_ids"))));
        row.addProperty("expertise_list", String.join(", ", names(d, "sections", "id", "name", s(doc, "expertise"))));
        row.addProperty("rating", rating(d, s(doc, "doc_id")));
        return row;
    }

    /** The call listing's filters on a doctor: languages, expertise, animal kind, name, degree. */
    private static boolean callFilter(Req r, JsonObject doc) {
        String name = r.f("name").toLowerCase(Locale.ROOT), degree = r.f("qualification").toLowerCase(Locale.ROOT);
        return overlaps(ids(r.f("languages")), s(doc, "language_ids")) && overlaps(ids(r.f("expertise_list_num")), s(doc, "expertise"))
                && overlaps(ids(r.f("specialisation_list")), s(doc, "speci_ids"))
                && (name.isEmpty() || s(doc, "username").toLowerCase(Locale.ROOT).contains(name))
                && (degree.isEmpty() || doc.toString().toLowerCase(Locale.ROOT).contains(degree));
    }

    /** CM<CallingDocModel> + count: doctors taking paid calls, nearest first, price "0"/"1" orders by fee. */
    static JsonObject callingDoctors(Req r) {
        String lat = r.f("latitude"), lng = r.f("langitude");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement x : r.data.list("doctors")) {
            JsonObject doc = x.getAsJsonObject();
            if (num(s(doc, "consul_fee")) <= 0 || !callFilter(r, doc)) continue;
            JsonObject row = callRow(r.data, doc);
            double dist = km(lat, lng, s(doc, "latitude"), s(doc, "longitude"));
            row.addProperty("distance", dist);
            rows.add(row);
        }
        rows.sort(Comparator.comparingDouble(x -> num(s(x, "distance"))));
        if (r.f("price").equals("0")) rows.sort(Comparator.comparingDouble(x -> num(s(x, "consul_fee"))));
        if (r.f("price").equals("1")) rows.sort(Comparator.comparingDouble(x -> -num(s(x, "consul_fee"))));
        return listPage(r, rows);
    }

    /** Success with an empty list too: the screens show their no-data text for it. */
    private static JsonObject listPage(Req r, List<JsonObject> rows) {
        JsonObject o = page(r, rows, "CallingDocModel", x -> x, "", false);
        if (rows.isEmpty()) { o = cm(r.data, new JsonArray(), ""); o.addProperty("count", "0"); }
        return o;
    }

    /** CM<CallingDocModel> + count: the user's calls, newest first, with the doctor's details. */
    static JsonObject callHistory(Req r) {
        String uid = r.f("users_id");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement c : r.data.list("doctor_calls")) {
            JsonObject doc = doctor(r.data, s(c, "doctor_id"));
            if (!s(c, "users_id").equals(uid) || doc == null || !callFilter(r, doc)) continue;
            JsonObject row = callRow(r.data, doc);
            for (String k : c.getAsJsonObject().keySet()) row.add(k, c.getAsJsonObject().get(k));
            rows.add(0, row);
        }
        return listPage(r, rows);
    }

    /** CM<DoctorRatingResponse>: the doctor's reviews, newest first, with the reviewer's name. */
    static JsonObject reviews(Req r) {
        String id = r.f("doctor_id");
        if (doctor(r.data, id) == null) return cmFail(r.data, "Doctor not found");
        List<JsonElement> rows = new ArrayList<>();
        for (JsonElement x : where(r.data.list("service_ratings"), x -> s(x, "doctor_id").equals(id))) {
            JsonObject row = x.getAsJsonObject().deepCopy();
            JsonObject u = user(r.data, s(x, "users_id"));
            if (u != null) row.addProperty("full_name", s(u, "full_name"));
            rows.add(0, row);
        }
        if (rows.isEmpty()) return cmFail(r.data, "No reviews yet");
        return cm(r.data, r.data.fillAll("DoctorRatingResponse", rows), "");
    }

    // ---- chat ----------------------------------------------------------------------------------

    /** "1" while the doctor takes chats and has not blocked the user, else "0". */
    private static String chatOpen(Data d, JsonObject doc, String uid) {
        boolean blocked = !where(d.list("chat_blocks"), x -> s(x, "doc_id").equals(s(doc, "doc_id")) && s(x, "users_id").equals(uid)).isEmpty();
        return "1".equals(s(doc, "chat_status")) && !blocked ? "1" : "0";
    }

    /** CR: msg is the chat's state for users_id (the doctor) and block_id (the user). */
    static JsonObject chatStatus(Req r) {
        JsonObject doc = doctor(r.data, r.f("users_id"));
        if (doc == null) return cr(false, "Doctor not found");
        return cr(true, chatOpen(r.data, doc, r.f("block_id")));
    }

    private static boolean between(JsonElement m, String a, String b) {
        return (s(m, "sender_id").equals(a) && s(m, "reciver_id").equals(b)) || (s(m, "sender_id").equals(b) && s(m, "reciver_id").equals(a));
    }

    /** CM<MessageModel> + count: the pair's messages newest first, from start, limit at a time, as sender_id sees them. */
    static JsonObject getChat(Req r) {
        String a = r.f("sender_id"), b = r.f("reciver_id");
        List<JsonElement> all = where(r.data.list("chat_messages"), m -> between(m, a, b));
        java.util.Collections.reverse(all);
        int start = (int) num(r.f("start")), limit = r.f("limit").isEmpty() ? PAGE : (int) num(r.f("limit"));
        JsonArray data = new JsonArray();
        for (int i = Math.max(start, 0); i < all.size() && data.size() < limit; i++) data.add(mine(r.data, all.get(i), a));
        JsonObject o = cm(r.data, data, "");
        o.addProperty("count", String.valueOf(all.size()));
        return o;
    }

    /** CM<MessageModel>: stores a user's message to a doctor while the chat is open. */
    static JsonObject sendChat(Req r) {
        Data d = r.data;
        String uid = r.f("sender_id");
        JsonObject doc = doctor(d, r.f("reciver_id"));
        if (user(d, uid) == null) return cmFail(d, "Please sign in first");
        if (doc == null) return cmFail(d, "Doctor not found");
        if (!"1".equals(chatOpen(d, doc, uid))) return cmFail(d, "You are not allowed to send message right now");
        if (r.f("message").isEmpty()) return cmFail(d, "Message is empty");
        JsonObject m = new JsonObject();
        m.addProperty("id", String.valueOf(d.list("chat_messages").size() + 1));
        for (String k : new String[]{"sender_id", "reciver_id", "sender_type", "reciver_type", "message", "message_type"}) m.addProperty(k, r.f(k));
        m.addProperty("date", now("yyyy-MM-dd"));
        m.addProperty("time", now("HH:mm"));
        d.list("chat_messages").add(m);
        JsonArray data = new JsonArray();
        data.add(mine(d, m, uid));
        return cm(d, data, "");
    }

    /** A message as [reader] sees it: status "1" on the messages they sent, "0" on those sent to them. */
    private static JsonObject mine(Data d, JsonElement m, String reader) {
        JsonObject row = d.fill("MessageModel", m);
        row.addProperty("status", s(m, "sender_id").equals(reader) ? "1" : "0");
        return row;
    }

    private static String now(String pattern) {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern(pattern));
    }
}
