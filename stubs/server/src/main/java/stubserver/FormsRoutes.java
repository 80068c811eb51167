// Stand-in routes for the five animal forms: photo and video uploads, and registering or posting an animal.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import stubserver.StubServer.Req;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import static stubserver.Data.s;
import static stubserver.Routes.find;
import static stubserver.Routes.now;
import static stubserver.Routes.num;
import static stubserver.Routes.el;
import static stubserver.Routes.user;

/** The add-animal forms' routes. */
final class FormsRoutes {

    static void install(StubServer s) {
        s.route("POST", "/n/animals/upload_AnimalsImages", r -> upload(r, "{base}/img/animal_photo", ".png"));  // uploadImage
        s.route("POST", "/n/animals/upload_AnimalsVideo", r -> upload(r, "{base}/video/animal_video", ".mp4")); // uploadVideo
        s.route("POST", "/n/animals/add_animals", FormsRoutes::addAnimal);                                     // addAnimal
    }

    /** UploadImagesResponse: the address the uploaded file is served at; a request without a file is refused. */
    static JsonObject upload(Req r, String prefix, String ext) {
        if (!r.fields.containsKey("(multipart)") || r.f("(multipart)").startsWith("0 ")) return el(false, new JsonArray(), "Please choose a file");
        JsonArray uploads = r.data.list("animal_uploads");
        String url = prefix + (uploads.size() + 1) + ext;
        JsonObject row = new JsonObject();
        row.addProperty("url", url);
        uploads.add(row);
        JsonArray data = new JsonArray();
        data.add(url);
        return el(true, data, "");
    }

    private static JsonArray strings(String json) {
        try {
            JsonElement e = JsonParser.parseString(json);
            return e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
        } catch (RuntimeException e) {
            return new JsonArray();
        }
    }

    private static JsonArray names(JsonArray breedIds, Data d) {
        JsonArray out = new JsonArray();
        for (JsonElement id : breedIds) {
            JsonObject b = find(d.list("breeds"), "breed_id", id.getAsString());
            out.add(b == null ? "" : s(b, "breed_name"));
        }
        return out;
    }

    private static int total(String counts) {
        int t = 0;
        for (String c : counts.split(",")) t += (int) num(c);
        return t;
    }

    /**
     * AddAnimalResponse: stores the animal of users_id, registered on the farm (animal_purpose 0) or
     * posted for sale (1, with a price and an address), with its uploaded photos, video and
     * vaccinations. A herd (herd 2) gives its breed ids as "males-females", each a list matching
     * the counts in no_of_males / no_of_females.
     */
    static JsonObject addAnimal(Req r) {
        Data d = r.data;
        JsonObject none = new JsonObject();
        JsonObject owner = user(d, r.f("users_id"));
        if (owner == null) return el(false, none, "Please login first");
        JsonObject cat = find(d.list("categories"), "category_id", r.f("category_id"));
        if (cat == null) return el(false, none, "Please select category first");
        String purpose = r.f("animal_purpose");
        if (!purpose.matches("[01]")) return el(false, none, "Invalid animal purpose");
        boolean herd = "2".equals(r.f("herd"));
        if (herd && total(r.f("no_of_males")) + total(r.f("no_of_females")) <= 0) return el(false, none, "Please enter number of animals");
        JsonArray images = strings(r.f("animals_images"));
        if (images.size() == 0) return el(false, none, "Please add animal photo");
        if (purpose.equals("1") && !(num(r.f("price")) > 0)) return el(false, none, "Please enter animal price");
        if (purpose.equals("1") && r.f("address1").isEmpty()) return el(false, none, "No address");

        // breed ids: one id, or for a herd "male ids-female ids"
        String[] parts = r.f("breed_id").split("-", -1);
        JsonArray maleBreeds = strings("[" + (herd ? parts[0] : "") + "]");
        JsonArray femaleBreeds = strings("[" + (herd && parts.length > 1 ? parts[1] : "") + "]");
        Set<String> breedIds = new LinkedHashSet<>();
        for (String p : parts) for (String id : p.split(",")) if (!id.trim().isEmpty()) breedIds.add(id.trim());
        List<String> breedNames = new ArrayList<>();
        for (String id : breedIds) {
            JsonObject b = find(d.list("breeds"), "breed_id", id);
            if (b == null || !s(b, "category_id").equals(s(cat, "category_id"))) return el(false, none, "Please choose breed");
            breedNames.add(s(b, "breed_name"));
        }
        if (breedIds.isEmpty()) return el(false, none, "Please choose breed");

        JsonArray animals = d.list("animals");
        long id = 9000;
        for (JsonElement a : animals) id = Math.max(id, (long) num(s(a, "animal_id")) + 1);
        String now = now();
        JsonObject a = new JsonObject();
        a.addProperty("animal_id", String.valueOf(id));
        a.addProperty("users_id", r.f("users_id"));
        a.addProperty("users_type_id", s(owner, "users_type_id"));
        a.addProperty("category_id", s(cat, "category_id"));
        a.addProperty("category", s(cat, "category"));
        a.addProperty("breed_id", String.join(",", breedIds));
        a.addProperty("breed_name", String.join(", ", breedNames));
        a.addProperty("animal_purpose", purpose);
        a.addProperty("isactivated", "1");
        a.addProperty("isaccepted", "1");
        String[][] copy = {{"tag_no", "tag_no"}, {"fullname", "fullname"}, {"gender", "gender"}, {"animal_age", "animal_age"},
                {"animal_month", "animal_month"}, {"lactation", "lactation"}, {"last_calving_occured", "last_calving_occured"},
                {"milking_status", "milking_status"}, {"peak_milk_yield", "peak_milk_yield"}, {"sex_of_calf", "sex_of_calf"},
                {"calf_status", "calf_status"}, {"inter_calving_period", "inter_calving_period"}, {"is_pregnant", "is_pregnant"},
                {"pregnancy_month", "pregMonth"}, {"pregnancy_day", "pregDay"}, {"method_of_conception", "method_of_conception"},
                {"description", "description"}, {"father", "father"}, {"Mother", "mother"}, {"price_type", "price_type"},
                {"club_reg_no", "club_reg_no"}, {"club_name", "club_name"}, {"height", "height"}, {"weight", "weight"},
                {"castration", "castration"}, {"color", "color"}, {"mothers_breed", "mothers_breed"}, {"fathers_breed", "fathers_breed"},
                {"no_nipples", "no_nipples"}};
        for (String[] c : copy) a.addProperty(c[1], r.f(c[0]));
        if (a.get("fullname").getAsString().isEmpty()) a.addProperty("fullname", !r.f("tag_no").isEmpty() ? r.f("tag_no")
                : (herd ? "Herd of " : "") + String.join(", ", breedNames));
        a.addProperty("herd", herd ? "2" : "1");
        if (herd) {
            a.addProperty("no_of_males", r.f("no_of_males"));
            a.addProperty("no_of_females", r.f("no_of_females"));
            a.addProperty("male_total", String.valueOf(total(r.f("no_of_males"))));
            a.addProperty("female_total", String.valueOf(total(r.f("no_of_females"))));
            JsonObject hb = new JsonObject();
            hb.add("herd_male_breed", names(maleBreeds, d));
            hb.add("herd_female_breed", names(femaleBreeds, d));
            JsonArray hbs = new JsonArray();
            hbs.add(hb);
            a.add("herd_breeds", hbs);
        }
        if (purpose.equals("1")) {
            a.addProperty("price", r.f("price"));
            String[][] sale = {{"address1", "address1"}, {"state", "state"}, {"country", "country"}, {"seller_name", "seller_name"},
                    {"seller_contact", "seller_contact"}, {"latitude", "latitude"}, {"longitude", "longitude"}, {"district", "district"}};
            for (String[] c : sale) a.addProperty(c[1], r.f(c[0]));
        } else {
            a.addProperty("price", "0");
            a.addProperty("state", s(owner, "state_name"));
        }
        JsonArray imgs = new JsonArray();
        for (JsonElement url : images) {
            JsonObject o = new JsonObject();
            o.addProperty("images", url.getAsString());
            imgs.add(o);
        }
        a.add("animals_images", imgs);
        JsonArray vids = new JsonArray();
        for (JsonElement url : strings(r.f("animals_videos"))) {
            JsonObject o = new JsonObject();
            o.addProperty("videos", url.getAsString());
            vids.add(o);
        }
        a.add("animals_video", vids);
        JsonArray vaccs = new JsonArray();
        JsonObject vaccineNames = d.obj("vaccine_names");
        int n = 1;
        for (JsonElement v : strings(r.f("vaccinations"))) {
            JsonObject o = v.getAsJsonObject().deepCopy();
            String vid = s(o, "vaccination_id");
            o.addProperty("animal_vaccination_id", id + "0" + n++);
            o.addProperty("name", vaccineNames.has(vid) ? vaccineNames.get(vid).getAsString() : "");
            o.addProperty("request_status", "1");
            o.addProperty("created_on", now);
            vaccs.add(o);
        }
        a.add("animals_vaccination", vaccs);
        a.addProperty("created_on", now);
        a.addProperty("update_on", "0000-00-00 00:00:00");
        animals.add(a);

        JsonObject data = new JsonObject();
        for (String k : new String[]{"animal_id", "users_id", "category_id", "breed_id", "animal_purpose", "tag_no", "fullname", "gender",
                "lactation", "last_calving_occured", "milking_status", "peak_milk_yield", "sex_of_calf", "calf_status",
                "inter_calving_period", "is_pregnant", "method_of_conception", "created_on"}) {
            data.addProperty(k, s(a, k));
        }
        return el(true, data, "");
    }
}
