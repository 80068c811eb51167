// Stand-in for the app's own back-end servers: sign-up, OTP (SMS sign-in service), passcode login and referral codes.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import stubserver.StubServer.Req;

import java.security.SecureRandom;
import java.util.UUID;

import static stubserver.Data.s;
import static stubserver.Routes.find;
import static stubserver.Routes.now;

/** Account routes: OTP send/verify, register, passcode login / update, referral check. */
final class AccountRoutes {

    private static final SecureRandom RANDOM = new SecureRandom();
    static final String ALREADY = "Mobile is already associated with another account";

    static void install(StubServer s) {
        s.data().list("users").addAll(s.data().list("account_users")); // more seeded accounts: 4 has no passcode yet
        s.route("GET", "/otp/{phone}/AUTOGEN/login", AccountRoutes::getOtp);             // getOtp
        s.route("GET", "/verify/{data}/{number}", AccountRoutes::verifyOtp);             // verifyOtp
        s.route("POST", "/n/login/register_users", AccountRoutes::regsiterUser);         // regsiterUser
        s.route("POST", "/n/login/login_users", AccountRoutes::passcodeLogin);           // passcodeLogin
        s.route("POST", "/n/login/update_passcode", AccountRoutes::updatePasscode);      // updatePasscode
        s.route("POST", "/h/employee_app/get_referal_valid", AccountRoutes::checkValidReferal);
    }

    /** SMS service reply: {Status, Details}. */
    private static JsonObject sms(String status, String details) {
        JsonObject o = new JsonObject();
        o.addProperty("Status", status);
        o.addProperty("Details", details);
        return o;
    }

    /** Sends a fresh 6-digit code to the phone (dial code + number); Details = the session id. */
    static JsonObject getOtp(Req r) {
        String phone = r.f("phone");
        if (!phone.matches("\\+?\\d{10,15}")) return sms("Error", "Invalid Phone Number - Check Number Format");
        String code = String.format("%06d", RANDOM.nextInt(1_000_000));
        String session = UUID.randomUUID().toString();
        JsonObject otp = new JsonObject();
        otp.addProperty("phone", phone);
        otp.addProperty("code", code);
        r.data.obj("otp_sessions").add(session, otp);
        // An SMS service texts the code to the phone; here nothing is sent, and the code is only
        // stored in a system property and printed.
        System.setProperty("stubserver.lastSms", phone + ": your code is " + code);
        System.out.println("[sms] " + StubServer.lastSms());
        return sms("Success", session);
    }

    /** Success only for the code sent in that session (then spent); otherwise HTTP 400 "OTP Mismatch". */
    static JsonObject verifyOtp(Req r) {
        JsonObject sessions = r.data.obj("otp_sessions");
        JsonElement otp = sessions.get(r.f("data"));
        if (otp != null && s(otp, "code").equals(r.f("number"))) {
            sessions.remove(r.f("data"));
            return sms("Success", "OTP Matched");
        }
        JsonObject o = sms("Error", "OTP Mismatch");
        o.addProperty("http_status", 400);
        return o;
    }

    private static JsonObject byMobile(Data d, String code, String mobile) {
        for (JsonElement u : d.list("users")) {
            if (!mobile.isEmpty() && s(u, "mobile").equals(mobile)
                    && s(u, "mobile_code").replace("+", "").equals(code.replace("+", ""))) return u.getAsJsonObject();
        }
        return null;
    }

    /** InitialSignupResponse: {success, data:User (passcode never sent back), error:[…]}. */
    private static JsonObject signup(Data d, JsonObject user, String error) {
        JsonObject o = new JsonObject();
        o.addProperty("success", user != null);
        JsonObject src = user == null ? new JsonObject() : user.deepCopy();
        src.remove("passcode");
        if (user != null) {
            JsonArray defaults = new JsonArray();
            Routes.where(d.list("addresses"), a -> s(a, "users_id").equals(s(user, "users_id"))
                    && "1".equals(s(a, "default_address"))).forEach(defaults::add);
            src.add("default_address", defaults);
        }
        o.add("data", d.fill("InitialSignupObject", src));
        JsonArray err = new JsonArray();
        if (user == null) err.add(error);
        o.add("error", err);
        return o;
    }

    /** Creates the user; a number already registered is refused with the message the app routes to sign-in. */
    static JsonObject regsiterUser(Req r) {
        Data d = r.data;
        String mobile = r.f("mobile"), code = r.f("mobile_code");
        if (mobile.length() < 9 || code.isEmpty()) return signup(d, null, "Please enter a valid mobile number");
        if (byMobile(d, code, mobile) != null) return signup(d, null, ALREADY);
        if (r.f("full_name").isEmpty()) return signup(d, null, "Please enter full name");
        if (!r.f("passcode").matches("\\d{4}")) return signup(d, null, "Passcode must be 4 digits");
        JsonElement country = find(d.list("countries"), "country_id", r.f("country_id"));
        JsonElement state = find(d.list("states"), "zone_id", r.f("zone_id"));
        if (country == null || state == null) return signup(d, null, "Please select country and state");

        int next = 0;
        for (JsonElement u : d.list("users")) next = Math.max(next, Integer.parseInt(s(u, "users_id")));
        String id = String.valueOf(next + 1);
        JsonObject u = new JsonObject();
        u.addProperty("users_id", id);
        for (String k : new String[]{"full_name", "mobile", "mobile_code", "users_type_id", "is_verified", "fcm_android",
                "passcode", "country_id", "zone_id", "number_animals", "user_referral", "admin_id", "device_id",
                "district_id", "district"}) u.addProperty(k, r.f(k));
        u.addProperty("country_name", s(country, "name"));
        u.addProperty("state_name", s(state, "name"));
        u.addProperty("referal_code", "LS" + String.format("%05d", next + 1));
        u.addProperty("total_referral_earning", "0");
        u.addProperty("premium", "0");
        u.addProperty("created_on", now());
        JsonArray interest = new JsonArray();
        if (!r.f("interest").isEmpty()) {
            for (JsonElement sid : JsonParser.parseString(r.f("interest")).getAsJsonArray()) {
                JsonElement sec = find(d.list("sections"), "id", sid.getAsString());
                if (sec != null) interest.add(sec);
            }
        }
        u.add("interest", interest);
        d.list("users").add(u);
        return signup(d, u, "");
    }

    /** Logs in by mobile + passcode. */
    static JsonObject passcodeLogin(Req r) {
        JsonObject u = byMobile(r.data, r.f("mobile_code"), r.f("mobile"));
        if (u == null) return signup(r.data, null, "This Mobile No is not register with livestoc, kindly register");
        if (s(u, "passcode").isEmpty() || !s(u, "passcode").equals(r.f("passcode")))
            return signup(r.data, null, "Invalid passcode, please try again");
        return signup(r.data, u, "");
    }

    /** UpdatePasscodeResonse {success, error:[…]}: sets the user's passcode (and state, when one is sent). */
    static JsonObject updatePasscode(Req r) {
        JsonObject u = Routes.user(r.data, r.f("users_id"));
        String error = u == null ? "User not found" : !r.f("passcode").matches("\\d{4}") ? "Passcode must be 4 digits" : "";
        if (error.isEmpty()) {
            u.addProperty("passcode", r.f("passcode"));
            JsonElement state = find(r.data.list("states"), "zone_id", r.f("zone_id"));
            if (state != null) {
                u.addProperty("zone_id", s(state, "zone_id"));
                u.addProperty("state_name", s(state, "name"));
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("success", error.isEmpty());
        JsonArray err = new JsonArray();
        if (!error.isEmpty()) err.add(error);
        o.add("error", err);
        return o;
    }

    /** ValidateReferralCode {success, error:"", admin_id}: an employee's code, or a user's own referral code. */
    static JsonObject checkValidReferal(Req r) {
        String code = r.f("referral_code");
        JsonElement emp = find(r.data.list("employees"), "referal_code", code.toUpperCase());
        JsonElement usr = find(r.data.list("users"), "referal_code", code.toUpperCase());
        String admin = emp != null ? s(emp, "admin_id") : usr != null ? s(usr, "users_id") : "";
        JsonObject o = new JsonObject();
        o.addProperty("success", !admin.isEmpty());
        o.addProperty("error", admin.isEmpty() ? "Invalid referral code" : "");
        o.addProperty("admin_id", admin);
        return o;
    }
}
