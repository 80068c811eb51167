// Stand-in routes for an animal's health records: medicines, dewormings and vaccinations given, milk
// yields, AI and mastitis records, and the pet vaccination packages ordered with their schedules.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import stubserver.StubServer.Req;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import static stubserver.Data.ids;
import static stubserver.Data.overlaps;
import static stubserver.Data.s;
import static stubserver.Routes.strings;
import static stubserver.Routes.nextId;
import static stubserver.Routes.find;
import static stubserver.Routes.wallet;
import static stubserver.Routes.now;
import static stubserver.Routes.num;
import static stubserver.Routes.cm;
import static stubserver.Routes.cmFail;
import static stubserver.Routes.cr;
import static stubserver.Routes.el;
import static stubserver.Routes.money;
import static stubserver.Routes.user;
import static stubserver.Routes.where;

final class HealthRoutes {

    static void install(StubServer s) {
        s.route("GET", "/h/new_api/get_medicine/{type}/{category}/{users_id}", HealthRoutes::medicines); // getMedicine
        s.route("POST", "/h/new_api/insert_other_medicine", HealthRoutes::otherMedicine);     // addOtherMedicine
        s.route("POST", "/h/new_api/insert_dewarming", HealthRoutes::giveMedicine);           // insertDeworming
        s.route("POST", "/h/new_api/add_yield", HealthRoutes::addYield);                      // addYield
        s.route("POST", "/h/new_api/get_animal_yield_by_doctor", HealthRoutes::yields);       // getYieldRecord
        s.route("GET", "/h/new_api/get_ai_detail/{animal_id}", HealthRoutes::aiRecords);      // getAnimalAiHistory
        s.route("POST", "/h/new_api/get_mastitis_details", HealthRoutes::mastitis);           // getMastisis
        s.route("POST", "/h/package/make_request_package", HealthRoutes::orderPackage);       // sendPetVaccinationRequest
        s.route("POST", "/n/animals/get_purchased_vacc_animal_list", HealthRoutes::vaccinatedPets); // getVaccinedAnimals
        s.route("POST", "/n/animals/get_purchased_vacc_animal_detail", HealthRoutes::schedule);     // getVaccinationHistory
    }

    /** The payment type of a vaccination package (section_prop price calculation). */
    static final String VACCINATION = "48";

    private static String today() {
        return LocalDate.now().toString();
    }

    /** The user's own animal, or null. */
    private static JsonObject animal(Req r, String id, String uid) {
        JsonObject a = find(r.data.list("animals"), "animal_id", id);
        return a != null && s(a, "users_id").equals(uid) ? a : null;
    }

    // ---- medicines given ---------------------------------------------------------------------

    /** CM<GetPharmacyObject>: the medicines of that type for the category, the user's own, then "Others". */
    static JsonObject medicines(Req r) {
        String type = r.f("type"), uid = r.f("users_id");
        if (!type.equals("1") && !type.equals("2")) return cmFail(r.data, "No medicine found");
        List<JsonElement> rows = where(r.data.list("medicines"), m -> s(m, "type").equals(type) && "1".equals(s(m, "isactive"))
                && (s(m, "users_id").isEmpty() || s(m, "users_id").equals(uid))
                && (s(m, "category").isEmpty() || overlaps(ids(r.f("category")), s(m, "category"))));
        JsonObject others = new JsonObject();
        others.addProperty("name", "Others");
        others.addProperty("type", type);
        rows.add(others);
        return cm(r.data, r.data.fillAll("GetPharmacyObject", rows), "");
    }

    /** CM<GetPharmacyObject>: a medicine the user names (one per name and type), for their records. */
    static JsonObject otherMedicine(Req r) {
        String uid = r.f("users_id"), type = r.f("type"), name = r.f("name");
        if (user(r.data, uid) == null) return cmFail(r.data, "User not found");
        if (!type.equals("1") && !type.equals("2")) return cmFail(r.data, "Please choose medicine");
        if (name.isEmpty()) return cmFail(r.data, "Please enter medicine name");
        JsonArray list = r.data.list("medicines");
        JsonElement m = where(list, x -> s(x, "type").equals(type) && s(x, "name").equalsIgnoreCase(name)
                && (s(x, "users_id").isEmpty() || s(x, "users_id").equals(uid))).stream().findFirst().orElse(null);
        if (m == null) {
            JsonObject n = new JsonObject();
            n.addProperty("id", nextId(list, "id", 15000));
            n.addProperty("name", name);
            n.addProperty("type", type);
            n.addProperty("category", r.f("category"));
            n.addProperty("users_id", uid);
            n.addProperty("isactive", "1");
            list.add(n);
            m = n;
        }
        JsonArray data = new JsonArray();
        data.add(r.data.fill("GetPharmacyObject", m));
        return cm(r.data, data, "");
    }

    /** CR: a deworming (type 1) or vaccination (type 2) given to the user's animal; the history lists it. */
    static JsonObject giveMedicine(Req r) {
        String uid = r.f("users_id"), type = r.f("type"), date = r.f("vaccination_date");
        if (user(r.data, uid) == null) return cr(false, "User not found");
        if (animal(r, r.f("animal_id"), uid) == null) return cr(false, "Animal not found");
        JsonObject m = find(r.data.list("medicines"), "id", r.f("id"));
        if (m == null || !s(m, "type").equals(type)) return cr(false, "Please choose medicine");
        if (date.isEmpty()) return cr(false, type.equals("1") ? "Please enter the deworming date" : "Please enter the vaccination date");
        if (date.compareTo(today()) > 0) return cr(false, "The date can't be later than today");
        JsonArray list = r.data.list("dewormings");
        JsonObject d = new JsonObject();
        d.addProperty("animal_id", r.f("animal_id"));
        d.addProperty("vaccination_id", s(m, "id"));
        d.addProperty("animal_vaccination_id", nextId(list, "animal_vaccination_id", 15000));
        d.addProperty("name", s(m, "name"));
        d.addProperty("type", type);
        d.addProperty("vaccination_date", date);
        d.addProperty("request_status", "1");
        d.addProperty("vaccination_status", "1");
        d.addProperty("created_on", now());
        d.addProperty("users_id", uid);
        list.add(d);
        return cr(true, (type.equals("1") ? "Deworming" : "Vaccination") + " with " + s(m, "name") + " recorded");
    }

    // ---- milk yield --------------------------------------------------------------------------

    /** CR: the day's milkings of the user's animal (yield and created_time: JSON arrays, one per milking). */
    static JsonObject addYield(Req r) {
        String uid = r.f("users_id"), date = r.f("created_date");
        if (user(r.data, uid) == null) return cr(false, "User not found");
        if (animal(r, r.f("animal_id"), uid) == null) return cr(false, "Animal not found");
        List<String> yields = strings(r.f("yield")), times = strings(r.f("created_time"));
        if (yields.isEmpty()) return cr(false, "Please enter milk yield and time");
        if (times.size() != yields.size() || times.contains("")) return cr(false, "Please enter the time of each milk yield");
        for (String y : yields) if (num(y) <= 0) return cr(false, "Please enter a valid milk yield");
        if (date.isEmpty()) return cr(false, "Please select date");
        JsonArray list = r.data.list("yields");
        for (int i = 0; i < yields.size(); i++) {
            JsonObject y = new JsonObject();
            y.addProperty("id", nextId(list, "id", 15000));
            y.addProperty("animal_id", r.f("animal_id"));
            y.addProperty("users_id", uid);
            y.addProperty("by_doctor", "0");
            y.addProperty("created_date", date);
            y.addProperty("created_time", times.get(i));
            y.addProperty("yield", yields.get(i));
            y.addProperty("video", r.f("video"));
            list.add(y);
        }
        return cr(true, "Milk yield added");
    }

    /**
     * CM<YieldSetterMain>: the animal's yields by day, newest day first, with the day's average; flag "0"
     * the owner's own entries, "1" the vet's, "" both; date_from/date_to bound the days when given.
     */
    static JsonObject yields(Req r) {
        String flag = r.f("flag"), from = r.f("date_from"), to = r.f("date_to");
        Map<String, List<JsonElement>> days = new TreeMap<>(java.util.Comparator.reverseOrder());
        for (JsonElement y : r.data.list("yields")) {
            String day = s(y, "created_date");
            if (!s(y, "animal_id").equals(r.f("animal_id")) || (!flag.isEmpty() && !s(y, "by_doctor").equals(flag))
                    || (!from.isEmpty() && day.compareTo(from) < 0) || (!to.isEmpty() && day.compareTo(to) > 0)) continue;
            days.computeIfAbsent(day, k -> new ArrayList<>()).add(y);
        }
        JsonArray data = new JsonArray();
        for (Map.Entry<String, List<JsonElement>> e : days.entrySet()) {
            List<JsonElement> records = e.getValue();
            records.sort(java.util.Comparator.comparing(x -> s(x, "created_time")));
            double sum = 0;
            for (JsonElement y : records) sum += num(s(y, "yield"));
            JsonObject day = new JsonObject();
            day.addProperty("created_date", e.getKey());
            day.addProperty("yeild_avg", money(sum / records.size()));
            day.addProperty("animal_id", r.f("animal_id"));
            JsonArray rows = new JsonArray();
            records.forEach(rows::add);
            day.add("records", rows);
            data.add(r.data.fill("YieldSetterMain", day));
        }
        return data.size() == 0 ? cmFail(r.data, "No yield record found") : cm(r.data, data, "");
    }

    // ---- AI and mastitis records ---------------------------------------------------------------

    /** CM<AIRecordsModel>: the completed AI requests (status 4) that served the animal, newest first. */
    static JsonObject aiRecords(Req r) {
        String id = r.f("animal_id");
        List<JsonElement> rows = where(r.data.list("vet_requests"), q -> "3".equals(s(q, "treat_type")) && "4".equals(s(q, "status"))
                && (s(q, "animal_id").equals(id) || (q.getAsJsonObject().has("animal_data")
                && where(q.getAsJsonObject().getAsJsonArray("animal_data"), a -> s(a, "animal_id").equals(id)).size() > 0)));
        rows.sort(java.util.Comparator.comparing((JsonElement q) -> s(q, "date")).reversed());
        List<JsonElement> out = new ArrayList<>();
        for (JsonElement q : rows) {
            JsonObject a = new JsonObject();
            a.addProperty("id", s(q, "id"));
            a.addProperty("Invoice_id", s(q, "log_id"));
            a.addProperty("vt_id", s(q, "vt_id"));
            a.addProperty("date", s(q, "date"));
            a.addProperty("doctor_id", s(q, "vt_id"));
            a.addProperty("doctor_name", s(q, "vt_name"));
            a.addProperty("doctor_mobile", s(q, "vt_mobile"));
            a.addProperty("doctor_image", s(q, "vt_image"));
            a.addProperty("bull_no", s(q, "semen_tag_no"));
            a.addProperty("bread_name", s(q, "seman_bread_name"));
            a.addProperty("groups_name", s(q, "seman_groups"));
            JsonObject bull = find(r.data.list("semen_bulls"), "bull_no", s(q, "semen_tag_no"));
            if (bull != null) {
                a.addProperty("b_id", s(bull, "id"));
                a.addProperty("bull_id", s(bull, "bull_id"));
                a.addProperty("bull_image", s(bull, "bull_image"));
            }
            out.add(a);
        }
        return out.isEmpty() ? cmFail(r.data, "No AI record found") : cm(r.data, r.data.fillAll("AIRecordsModel", out), "");
    }

    /** CM<MastisisResult>: the vet's mastitis reports of the animal, newest first. */
    static JsonObject mastitis(Req r) {
        List<JsonElement> rows = where(r.data.list("mastitis_reports"), m -> s(m, "animal_id").equals(r.f("animal_id")));
        rows.sort(java.util.Comparator.comparing((JsonElement m) -> s(m, "record_date")).reversed());
        return rows.isEmpty() ? cmFail(r.data, "No mastitis report found") : cm(r.data, r.data.fillAll("MastisisResult", rows), "");
    }

    // ---- pet vaccination packages ------------------------------------------------------------

    /**
     * CR: orders a vaccination package (priced as type 48, log_id) for the user's pet from one vet (vt_id
     * ["id"]) or any (request_type 2); the wallet pays the parts the price calculation gave it, the rest is
     * paid at the visit. Each vaccine of the package is scheduled its days after today.
     */
    static JsonObject orderPackage(Req r) {
        Data d = r.data;
        String uid = r.f("users_id"), animalId = r.f("animal_id");
        if (user(d, uid) == null) return cr(false, "User not found");
        JsonObject pack = find(d.list("packages"), "package_id", r.f("pack_id"));
        if (pack == null || !"3".equals(s(pack, "package_type_id"))) return cr(false, "Please choose a vaccination package");
        JsonObject pet = animalId.isEmpty() ? null : animal(r, animalId, uid);
        if (!animalId.isEmpty() && pet == null) return cr(false, "Pet not found");
        if (r.f("address").isEmpty()) return cr(false, "Please add your address");
        JsonObject pay = find(d.list("payments"), "purchase_id", r.f("log_id"));
        if (pay == null || !s(pay, "users_id").equals(uid) || !VACCINATION.equals(s(pay, "type"))
                || num(s(pay, "amount")) != num(s(pack, "total"))) return cr(false, "Please check the price again");
        if (!s(pay, "request_id").isEmpty()) return cr(false, "This request has already been placed");
        JsonObject vet = null;
        List<String> vts = strings(r.f("vt_id"));
        if (!"2".equals(r.f("request_type"))) {
            vet = vts.isEmpty() ? null : find(d.list("doctors"), "doc_id", vts.get(0));
            if (vet == null) return cr(false, "Please choose a vet");
        }
        double total = num(s(pay, "amount")), promo = num(r.f("livestoc_balence_consume")), real = num(r.f("real_balance_consume"));
        if (promo + real > total) return cr(false, "Please check the price again");
        if (promo + real > 0) {
            if (!WalletRoutes.debit(d, uid, promo, real)) return cr(false, "Insufficient wallet balance, please add money");
            WalletRoutes.transaction(d, uid, VACCINATION, promo + real, "Dr", "wallet", s(pack, "package_name"));
        }
        boolean paid = promo + real >= total;
        JsonArray requests = d.list("vet_requests");
        String id = nextId(requests, "id", 15000);
        LocalDate today = LocalDate.now();
        JsonObject q = new JsonObject();
        q.addProperty("id", id);
        q.addProperty("users_id", uid);
        q.addProperty("treat_type", "1");
        q.addProperty("status", "0");
        q.addProperty("log_id", s(pay, "purchase_id"));
        q.addProperty("pack_id", s(pack, "package_id"));
        q.addProperty("animal_id", animalId);
        q.addProperty("animal_count", pet == null ? "0" : "1");
        q.addProperty("request_type", r.f("request_type"));
        q.addProperty("vt_id", vet == null ? "" : s(vet, "doc_id"));
        q.addProperty("vt_name", vet == null ? "" : s(vet, "username"));
        q.addProperty("vt_mobile", vet == null ? "" : s(vet, "mobile"));
        q.addProperty("created_on", now());
        q.addProperty("date", today.toString());
        q.addProperty("time", LocalDateTime.now().format(DateTimeFormatter.ofPattern("HH:mm")));
        q.addProperty("address", r.f("address"));
        q.addProperty("latitude", r.f("latitude"));
        q.addProperty("langitude", r.f("langitude"));
        q.addProperty("package_name", s(pack, "package_name"));
        q.addProperty("package_price", money(total));
        q.addProperty("otp", String.format("%04d", (Integer.parseInt(id) * 7919) % 10000));
        q.addProperty("payment_mode", paid ? "wallet" : "cod");
        q.addProperty("amount", money(total));
        q.addProperty("paid", paid ? "1" : "0");
        JsonArray vaccination = new JsonArray();
        JsonArray schedule = d.list("pet_vaccinations");
        JsonArray vaccines = pack.has("vaccines") ? pack.getAsJsonArray("vaccines") : new JsonArray();
        for (int i = 0; i < vaccines.size(); i++) {
            JsonElement v = vaccines.get(i);
            String due = today.plusDays((long) num(s(v, "day"))).toString();
            JsonObject vd = new JsonObject();
            vd.addProperty("name", s(v, "name"));
            vd.addProperty("description", s(v, "description"));
            vd.addProperty("vacc_name", s(v, "name"));
            vd.addProperty("vacc_description", s(v, "description"));
            vd.addProperty("treat_status", "0");
            vd.addProperty("reschedule_date", due);
            vaccination.add(vd);
            if (pet == null) continue;
            JsonObject row = new JsonObject();
            row.addProperty("id", nextId(schedule, "id", 15000));
            row.addProperty("purchase_id", s(pay, "purchase_id"));
            row.addProperty("animal_id", animalId);
            row.addProperty("users_id", uid);
            row.addProperty("package_type_id", "3");
            row.addProperty("package_id", s(pack, "package_id"));
            row.addProperty("assign_to", vet == null ? "" : s(vet, "doc_id"));
            row.addProperty("vaccination_id", String.valueOf(i + 1));
            row.addProperty("vaccination_name", s(v, "name"));
            row.addProperty("assign_date", due);
            row.addProperty("completed_date", "");
            row.addProperty("detail", s(v, "description"));
            row.addProperty("status", "0");
            row.addProperty("created_on", now());
            row.addProperty("updated_on", now());
            row.addProperty("vt_staff", vet == null ? "" : s(vet, "username"));
            row.addProperty("vt_mobile", vet == null ? "" : s(vet, "mobile"));
            row.addProperty("vt_mobile_code", vet == null ? "" : s(vet, "mobile_code"));
            row.addProperty("package_name", s(pack, "package_name"));
            schedule.add(row);
        }
        q.add("vaccination", vaccination);
        requests.add(q);
        pay.addProperty("request_id", id);
        return cr(true, paid ? "Your vaccination request has been placed and paid from your wallet"
                : "Your vaccination request has been placed, please pay the vet at the visit");
    }

    /** AL: the user's pets with a vaccination package, each with its latest purchase_id. */
    static JsonObject vaccinatedPets(Req r) {
        String uid = r.f("users_id");
        List<JsonElement> rows = new ArrayList<>();
        if (user(r.data, uid) != null) {
            for (JsonElement a : r.data.list("animals")) {
                if (!s(a, "users_id").equals(uid)) continue;
                String purchase = "";
                for (JsonElement v : r.data.list("pet_vaccinations")) {
                    if (s(v, "animal_id").equals(s(a, "animal_id")) && s(v, "package_type_id").equals(r.f("package_type_id"))) purchase = s(v, "purchase_id");
                }
                if (purchase.isEmpty()) continue;
                JsonObject row = a.getAsJsonObject().deepCopy();
                row.addProperty("purchase_id", purchase);
                rows.add(row);
            }
        }
        JsonObject o = el(!rows.isEmpty(), r.data.fillAll("AnimalListingData", rows), "No vaccinated pet found");
        o.addProperty("total", rows.size());
        return o;
    }

    /** PetVaccHisResponse: the pet's vaccines of that purchase; a pending one past its date is overdue (3). */
    static JsonObject schedule(Req r) {
        String today = today();
        List<JsonElement> out = new ArrayList<>();
        for (JsonElement v : where(r.data.list("pet_vaccinations"), v -> s(v, "animal_id").equals(r.f("animal_id"))
                && (r.f("purchase_id").isEmpty() || s(v, "purchase_id").equals(r.f("purchase_id"))))) {
            JsonObject row = v.getAsJsonObject().deepCopy();
            String st = s(row, "status");
            if ((st.equals("0") || st.equals("1")) && s(row, "assign_date").compareTo(today) < 0) row.addProperty("status", "3");
            out.add(row);
        }
        out.sort(java.util.Comparator.comparing(x -> s(x, "assign_date")));
        return el(!out.isEmpty(), r.data.fillAll("VaccRecordHistoryObject", out), "No vaccination found");
    }
}
