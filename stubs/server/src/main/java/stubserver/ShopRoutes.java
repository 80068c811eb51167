// Stand-in for the app's own back-end servers: the shop (products, wishlist, cart, orders, reviews) and farmers' own products.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import stubserver.StubServer.Req;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import static stubserver.Data.ids;
import static stubserver.Data.overlaps;
import static stubserver.Data.s;
import static stubserver.Routes.km;
import static stubserver.Routes.strings;
import static stubserver.Routes.nextId;
import static stubserver.Routes.num;
import static stubserver.Routes.now;
import static stubserver.Routes.cm;
import static stubserver.Routes.cmFail;
import static stubserver.Routes.cr;
import static stubserver.Routes.money;
import static stubserver.Routes.user;
import static stubserver.Routes.where;

/**
 * Shop and farmers' products. The shop's products are reference data; each user's
 * wishlist ("shop_likes") and cart ("shop_carts", one line per product with its quantity) change
 * with the app's calls, prices and taxes are computed from the products, and a cash-on-delivery
 * checkout (naming a purchase id of type 14 from api/get_last_log_id) turns the ordered lines into
 * pending orders. Farmers post their own products with a position; others find them by distance.
 */
final class ShopRoutes {

    static final int PAGE = 10;
    /** How far (km) "near me" reaches for farmers' products. */
    static final double NEAR_KM = 100;

    static void install(StubServer s) {
        s.route("POST", "/s/ecom", ShopRoutes::home);                                       // getProducts
        s.route("POST", "/s/ecom/get_product_type", ShopRoutes::products);                  // getAllProducts
        s.route("POST", "/s/ecom/ecom_search", ShopRoutes::search);                         // getSearchProducts
        s.route("POST", "/s/ecom/add_like", ShopRoutes::like);                              // addLike
        s.route("POST", "/s/ecom/get_like_product", ShopRoutes::wishlist);                  // getWishList
        s.route("POST", "/s/ecom/add_cart", ShopRoutes::addCart);                           // addCart
        s.route("POST", "/s/ecom/get_cart_product", ShopRoutes::cart);                      // getCartList
        s.route("POST", "/s/ecom/remove_cart", ShopRoutes::removeCart);                     // removeItemFromCart
        s.route("POST", "/s/ecom/get_product_cal", ShopRoutes::calculate);                  // productCalculations
        s.route("POST", "/s/ecom/get_review", ShopRoutes::reviews);                         // getProductReviews
        s.route("POST", "/s/ecom/insert_review", ShopRoutes::addReview);                    // sendProductRating
        s.route("POST", "/s/ecom/cash_on_delivery", ShopRoutes::cashOnDelivery);            // cashOnDelivery
        s.route("POST", "/s/ecom/my_order", ShopRoutes::orders);                            // getMyOrders
        s.route("POST", "/h/frontend/intrest_by_app", ShopRoutes::interest);                // showedInterest
        s.route("POST", "/h/new_api/farmer_product_ins", ShopRoutes::addFarmerProduct);     // addProductByFarmer
        s.route("GET", "/h/new_api/get_farmer_product_list/{category}/{distance_order}/{latitude}/{longitude}/{start}",
                ShopRoutes::farmerProducts);                                                 // getLocalProducts
        s.route("POST", "/h/new_api/farmer_product_price_update", ShopRoutes::farmerPrice); // productPriceUpdate
    }

    // ---- helpers -----------------------------------------------------------------------------

    private static JsonObject product(Data d, String id) {
        for (JsonElement p : d.list("shop_products")) {
            if (!id.isEmpty() && "1".equals(s(p, "isactive")) && (s(p, "product_id").equals(id) || s(p, "id").equals(id))) return p.getAsJsonObject();
        }
        return null;
    }

    private static JsonObject cartLine(Data d, String uid, String productId) {
        for (JsonElement c : d.list("shop_carts")) {
            if (s(c, "users_id").equals(uid) && s(c, "product_id").equals(productId)) return c.getAsJsonObject();
        }
        return null;
    }

    private static boolean liked(Data d, String uid, String productId) {
        for (JsonElement l : d.list("shop_likes")) if (s(l, "users_id").equals(uid) && s(l, "product_id").equals(productId)) return true;
        return false;
    }

    /** A product as the user sees it: in the cart (with its quantity) or not, liked or not, its rating and review count. */
    private static JsonObject row(Data d, JsonElement p, String uid) {
        JsonObject o = p.getAsJsonObject().deepCopy();
        String id = s(p, "product_id");
        JsonObject line = cartLine(d, uid, id);
        o.addProperty("cart_qty", line == null ? "0" : s(line, "qty"));
        o.addProperty("product_user_cart", line == null ? "0" : "1");
        o.addProperty("product_user_like", liked(d, uid, id) ? "1" : "0");
        List<JsonElement> rs = where(d.list("shop_reviews"), r -> s(r, "product_id").equals(id));
        double sum = 0;
        for (JsonElement r : rs) sum += num(s(r, "rating"));
        o.addProperty("product_review", String.valueOf(rs.size()));
        o.addProperty("product_rating", rs.isEmpty() ? "" : String.format(Locale.ROOT, "%.1f", sum / rs.size()));
        return d.fill("ShoppingCartModel", o);
    }

    private static JsonArray rows(Data d, List<JsonElement> products, String uid) {
        JsonArray out = new JsonArray();
        for (JsonElement p : products) out.add(row(d, p, uid));
        return out;
    }

    /** Sub-total, tax (each product's own rate) and total of (product, quantity) pairs. */
    private static JsonObject cost(Data d, List<JsonObject> products, List<Double> qtys) {
        double sub = 0, tax = 0;
        for (int i = 0; i < products.size(); i++) {
            double line = num(s(products.get(i), "sale_price")) * qtys.get(i);
            sub += line;
            tax += line * num(s(products.get(i), "tax")) / 100;
        }
        JsonObject c = new JsonObject();
        c.addProperty("product_sub_total", money(sub));
        c.addProperty("product_tax_total", money(Math.round(tax * 100) / 100.0));
        c.addProperty("product_total", money(Math.round((sub + tax) * 100) / 100.0));
        return d.fill("ProductCost", c);
    }

    private static List<JsonElement> cartOf(Data d, String uid) {
        return where(d.list("shop_carts"), c -> s(c, "users_id").equals(uid) && product(d, s(c, "product_id")) != null);
    }

    private static JsonObject cartCost(Data d, String uid) {
        List<JsonObject> ps = new ArrayList<>();
        List<Double> qs = new ArrayList<>();
        for (JsonElement c : cartOf(d, uid)) {
            ps.add(product(d, s(c, "product_id")));
            qs.add(num(s(c, "qty")));
        }
        return cost(d, ps, qs);
    }

    private static JsonObject all(Data d, boolean ok, String error, JsonArray data, int count, JsonObject productCost) {
        JsonObject o = new JsonObject();
        o.addProperty("success", ok);
        o.addProperty("error", error);
        o.add("category", d.fillAll("ShoppingCatModel", d.list("shop_categories")));
        o.add("data", data);
        o.add("product_cost", productCost == null ? d.fill("ProductCost", null) : productCost);
        o.addProperty("count", count);
        return o;
    }

    private static boolean inSection(JsonElement p, String section) {
        return section.isEmpty() || s(p, "section").isEmpty() || overlaps(ids(section), s(p, "section"));
    }

    // ---- the shop ----------------------------------------------------------------------------

    /** ShoppingCartResponse: banners, categories and the products of the section (cat_id), one group per category. */
    static JsonObject home(Req r) {
        Data d = r.data;
        String uid = r.f("users_id"), section = r.f("cat_id");
        JsonArray groups = new JsonArray();
        for (JsonElement c : d.list("shop_categories")) {
            List<JsonElement> ps = where(d.list("shop_products"), p -> "1".equals(s(p, "isactive"))
                    && s(p, "category").equals(s(c, "id")) && inSection(p, section));
            JsonObject g = new JsonObject();
            g.addProperty("id", s(c, "id"));
            g.addProperty("name", s(c, "name"));
            g.add("data", rows(d, ps, uid));
            groups.add(g);
        }
        JsonObject src = new JsonObject();
        src.add("banner", d.list("shop_banners"));
        src.add("category", d.list("shop_categories"));
        src.add("product", groups);
        src.addProperty("cart", String.valueOf(cartOf(d, uid).size()));
        src.addProperty("wishlist", String.valueOf(where(d.list("shop_likes"), l -> s(l, "users_id").equals(uid)).size()));
        JsonObject o = new JsonObject();
        o.addProperty("success", true);
        o.addProperty("error", "");
        o.add("data", d.fill("ShoppingCartData", src));
        return o;
    }

    /**
     * ShoppingCartAllResponse: active products of a category (category, or the group id the app
     * sends as premium_type), section and product_id when given, sorted by order_by ("mrp ASC",
     * "name DESC"…, mrp meaning the price paid), PAGE from start; count is the whole match.
     */
    static JsonObject products(Req r) {
        Data d = r.data;
        String uid = r.f("users_id"), cat = r.f("category"), group = r.f("premium_type"), id = r.f("product_id"), section = r.f("section");
        List<JsonElement> ps = where(d.list("shop_products"), p -> "1".equals(s(p, "isactive"))
                && (cat.isEmpty() || s(p, "category").equals(cat)) && (group.isEmpty() || s(p, "category").equals(group))
                && (id.isEmpty() || s(p, "product_id").equals(id)) && inSection(p, section));
        String[] order = r.f("order_by").trim().split("\\s+");
        Comparator<JsonElement> by = null;
        if (order[0].equalsIgnoreCase("name")) by = Comparator.comparing(p -> s(p, "name").toLowerCase(Locale.ROOT));
        else if (order[0].equalsIgnoreCase("mrp")) by = Comparator.comparingDouble(p -> num(s(p, "sale_price")));
        if (by != null) ps.sort(order.length > 1 && order[1].equalsIgnoreCase("DESC") ? by.reversed() : by);
        int start = (int) Math.max(0, num(r.f("start")));
        List<JsonElement> page = ps.subList(Math.min(start, ps.size()), Math.min(start + PAGE, ps.size()));
        boolean ok = !page.isEmpty();
        return all(d, ok, ok ? "" : "No product found", rows(d, page, uid), ps.size(), null);
    }

    /** CM<SearchData>: active products whose name or brand holds the text, within the section. */
    static JsonObject search(Req r) {
        Data d = r.data;
        String q = r.f("search").trim().toLowerCase(Locale.ROOT), section = r.f("section"), cat = r.f("category");
        if (q.isEmpty()) return cmFail(d, "Please enter a product name");
        JsonArray data = new JsonArray();
        for (JsonElement p : d.list("shop_products")) {
            if (!"1".equals(s(p, "isactive")) || !inSection(p, section) || !(cat.isEmpty() || s(p, "category").equals(cat))) continue;
            if (!(s(p, "name") + " " + s(p, "brand")).toLowerCase(Locale.ROOT).contains(q)) continue;
            JsonObject o = new JsonObject();
            o.addProperty("id", s(p, "product_id"));
            o.addProperty("name", s(p, "name"));
            data.add(d.fill("SearchData", o));
        }
        return data.size() > 0 ? cm(d, data, "") : cmFail(d, "No product found");
    }

    /** CR: the product goes into the user's wishlist, or out of it when it was there (flag "1" / "0"). */
    static JsonObject like(Req r) {
        Data d = r.data;
        String uid = r.f("user_id"), id = r.f("product_id");
        if (user(d, uid) == null) return cr(false, "Please login first");
        if (product(d, id) == null) return cr(false, "Product not found");
        JsonArray likes = d.list("shop_likes");
        for (int i = 0; i < likes.size(); i++) {
            if (s(likes.get(i), "users_id").equals(uid) && s(likes.get(i), "product_id").equals(id)) {
                likes.remove(i);
                JsonObject o = cr(true, "Removed from your wishlist");
                o.addProperty("flag", "0");
                return o;
            }
        }
        JsonObject l = new JsonObject();
        l.addProperty("users_id", uid);
        l.addProperty("product_id", id);
        likes.add(l);
        JsonObject o = cr(true, "Added to your wishlist");
        o.addProperty("flag", "1");
        return o;
    }

    /** ShoppingCartAllResponse: the user's wishlist. */
    static JsonObject wishlist(Req r) {
        Data d = r.data;
        String uid = r.f("users_id");
        List<JsonElement> ps = new ArrayList<>();
        for (JsonElement l : d.list("shop_likes")) {
            JsonObject p = s(l, "users_id").equals(uid) ? product(d, s(l, "product_id")) : null;
            if (p != null) ps.add(p);
        }
        return all(d, !ps.isEmpty(), ps.isEmpty() ? "Your wishlist is empty" : "", rows(d, ps, uid), ps.size(), null);
    }

    /**
     * CM<ShoppingCartModel> with the whole cart and its cost: qty becomes the product's quantity in
     * the cart (flag "1"); the same quantity again takes the product out (flag "0"), as a tap on
     * the in-cart icon does.
     */
    static JsonObject addCart(Req r) {
        Data d = r.data;
        String uid = r.f("user_id"), id = r.f("product_id");
        int qty = (int) num(r.f("qty"));
        if (user(d, uid) == null) return cmFail(d, "Please login first");
        JsonObject p = product(d, id);
        if (p == null) return cmFail(d, "Product not found");
        if (qty < 1) return cmFail(d, "Please select quantity");
        String pid = s(p, "product_id");
        JsonObject line = cartLine(d, uid, pid);
        String flag = "1", msg;
        if (line == null) {
            line = new JsonObject();
            line.addProperty("users_id", uid);
            line.addProperty("product_id", pid);
            line.addProperty("pack_id", s(p, "pack_id"));
            line.addProperty("qty", String.valueOf(qty));
            d.list("shop_carts").add(line);
            msg = "Added to cart";
        } else if ((int) num(s(line, "qty")) == qty) {
            d.list("shop_carts").remove(line);
            flag = "0";
            msg = "Removed from cart";
        } else {
            line.addProperty("qty", String.valueOf(qty));
            msg = "Cart updated";
        }
        List<JsonElement> ps = new ArrayList<>();
        for (JsonElement c : cartOf(d, uid)) ps.add(product(d, s(c, "product_id")));
        JsonObject o = cm(d, rows(d, ps, uid), msg);
        o.addProperty("flag", flag);
        o.add("product_cost", cartCost(d, uid));
        return o;
    }

    /** ShoppingCartAllResponse: the user's cart lines with their cost. */
    static JsonObject cart(Req r) {
        Data d = r.data;
        String uid = r.f("users_id");
        List<JsonElement> ps = new ArrayList<>();
        for (JsonElement c : cartOf(d, uid)) ps.add(product(d, s(c, "product_id")));
        boolean ok = !ps.isEmpty();
        return all(d, ok, ok ? "" : "Your cart is empty", rows(d, ps, uid), ps.size(), ok ? cartCost(d, uid) : null);
    }

    /** CR: takes the product out of the user's cart. */
    static JsonObject removeCart(Req r) {
        Data d = r.data;
        JsonObject line = cartLine(d, r.f("user_id"), r.f("product_id"));
        if (line == null) return cr(false, "This product is not in your cart");
        d.list("shop_carts").remove(line);
        return cr(true, "Removed from cart");
    }

    /** ShoppingCartAllResponse: the cost of qty of one product (buy now). */
    static JsonObject calculate(Req r) {
        Data d = r.data;
        JsonObject p = product(d, r.f("product_id"));
        int qty = (int) num(r.f("qty"));
        if (p == null) return all(d, false, "Product not found", new JsonArray(), 0, null);
        if (qty < 1) return all(d, false, "Please select quantity", new JsonArray(), 0, null);
        return all(d, true, "", new JsonArray(), 1, cost(d, Collections.singletonList(p), Collections.singletonList((double) qty)));
    }

    /** CM<ProductReviewsModel>: a product's reviews, newest first; limit per page (page -1 = the first). */
    static JsonObject reviews(Req r) {
        Data d = r.data;
        String id = r.f("product_id");
        List<JsonElement> rs = where(d.list("shop_reviews"), x -> s(x, "product_id").equals(id) && "1".equals(s(x, "is_active")));
        Collections.reverse(rs);
        int limit = (int) num(r.f("limit")), page = Math.max(0, (int) num(r.f("page")));
        if (limit > 0) rs = rs.subList(Math.min(page * limit, rs.size()), Math.min(page * limit + limit, rs.size()));
        if (rs.isEmpty()) return cmFail(d, "No reviews yet");
        JsonObject o = cm(d, d.fillAll("ProductReviewsModel", rs), "");
        o.addProperty("count", String.valueOf(where(d.list("shop_reviews"), x -> s(x, "product_id").equals(id)).size()));
        return o;
    }

    /** CR: stores the user's stars (1–5) and comment on a product. */
    static JsonObject addReview(Req r) {
        Data d = r.data;
        JsonObject u = user(d, r.f("users_id"));
        if (u == null) return cr(false, "Please login first");
        if (product(d, r.f("product_id")) == null) return cr(false, "Product not found");
        double stars = num(r.f("rating"));
        if (stars < 1 || stars > 5) return cr(false, "Please give a rating");
        JsonObject x = new JsonObject();
        x.addProperty("id", nextId(d.list("shop_reviews"), "id", 17000));
        x.addProperty("product_id", r.f("product_id"));
        x.addProperty("user_id", s(u, "users_id"));
        x.addProperty("description", r.f("description"));
        x.addProperty("rating", money(stars));
        x.addProperty("is_active", "1");
        x.addProperty("date", now());
        x.addProperty("users_name", s(u, "full_name"));
        d.list("shop_reviews").add(x);
        return cr(true, "Thank you for your review");
    }

    /**
     * CR: a cash-on-delivery order. shopping_order_id is the user's purchase id of type 14, used
     * once; the lines come from product_id / package_price / product_qty (JSON arrays, one entry
     * a line) to the user's own address; each becomes a pending order and leaves the cart.
     */
    static JsonObject cashOnDelivery(Req r) {
        Data d = r.data;
        String uid = r.f("users_id"), log = r.f("shopping_order_id");
        if (user(d, uid) == null) return cr(false, "Please login first");
        JsonObject pay = null;
        for (JsonElement p : d.list("payments")) if (!log.isEmpty() && s(p, "purchase_id").equals(log)) pay = p.getAsJsonObject();
        if (pay == null || !s(pay, "users_id").equals(uid) || !"14".equals(s(pay, "type"))) return cr(false, "Invalid order, please try again");
        if (!where(d.list("shop_orders"), o -> s(o, "log_id").equals(log)).isEmpty()) return cr(false, "This order is already placed");
        JsonObject address = null;
        for (JsonElement a : d.list("addresses")) if (s(a, "address_id").equals(r.f("address_id")) && s(a, "users_id").equals(uid)) address = a.getAsJsonObject();
        if (address == null) return cr(false, "Please add your address");
        List<String> ids = strings(r.f("product_id")), qtys = strings(r.f("product_qty")),
                prices = strings(r.f("package_price")), packs = strings(r.f("package_id"));
        if (ids.isEmpty()) return cr(false, "Your cart is empty");
        List<JsonObject> lines = new ArrayList<>();
        for (int i = 0; i < ids.size(); i++) {
            JsonObject p = product(d, ids.get(i));
            int qty = i < qtys.size() ? (int) num(qtys.get(i)) : 0;
            if (p == null) return cr(false, "Product not found");
            if (qty < 1) return cr(false, "Please select quantity");
            JsonObject o = new JsonObject();
            o.addProperty("log_id", log);
            o.addProperty("users_id", uid);
            o.addProperty("user_type", r.f("user_type"));
            o.addProperty("address_id", s(address, "address_id"));
            o.addProperty("product_id", s(p, "product_id"));
            o.addProperty("package_id", i < packs.size() ? packs.get(i) : s(p, "pack_id"));
            o.addProperty("package_price", i < prices.size() ? prices.get(i) : s(p, "sale_price"));
            o.addProperty("product_qty", String.valueOf(qty));
            o.addProperty("amount", r.f("amount"));
            o.addProperty("order_type", "COD");
            o.addProperty("order_payment_status", "0");
            o.addProperty("isactive", "0");
            o.addProperty("latitude", r.f("latitude"));
            o.addProperty("longitude", r.f("langitude"));
            lines.add(o);
        }
        for (JsonObject o : lines) {
            o.addProperty("id", nextId(d.list("shop_orders"), "id", 17000));
            o.addProperty("date", now());
            o.addProperty("update_date", now());
            d.list("shop_orders").add(o);
            JsonObject line = cartLine(d, uid, s(o, "product_id"));
            if (line != null) d.list("shop_carts").remove(line);
        }
        return cr(true, "Your order has been placed, pay on delivery");
    }

    /** CM<MyOrderShoppingJson>: the user's shop orders, newest first, with product and address. */
    static JsonObject orders(Req r) {
        Data d = r.data;
        String uid = r.f("users_id");
        List<JsonElement> mine = where(d.list("shop_orders"), o -> s(o, "users_id").equals(uid));
        Collections.reverse(mine);
        JsonArray data = new JsonArray();
        for (JsonElement e : mine) {
            JsonObject o = e.getAsJsonObject().deepCopy();
            for (JsonElement p : d.list("shop_products")) {
                if (s(p, "product_id").equals(s(e, "product_id"))) {
                    o.addProperty("product_name", s(p, "name"));
                    o.addProperty("package_name", s(p, "pack_name"));
                    o.add("product_images", p.getAsJsonObject().get("product_images"));
                }
            }
            for (JsonElement a : d.list("addresses")) {
                if (!s(a, "address_id").equals(s(e, "address_id"))) continue;
                for (String k : new String[]{"address1", "address2", "city", "district", "mobile"}) o.addProperty(k, s(a, k));
                o.addProperty("coutomer_name", s(a, "fullname"));
            }
            data.add(d.fill("MyOrderShoppingJson", o));
        }
        return data.size() > 0 ? cm(d, data, "") : cmFail(d, "No order found");
    }

    /** CR: the user's interest in a product (from the home's featured products or the shop), kept once. */
    static JsonObject interest(Req r) {
        Data d = r.data;
        String uid = r.f("user_id"), id = r.f("product_id");
        if (user(d, uid) == null) return cr(false, "Please login first");
        if (product(d, id) == null) return cr(false, "Product not found");
        if (where(d.list("shop_interests"), x -> s(x, "users_id").equals(uid) && s(x, "product_id").equals(id)).isEmpty()) {
            JsonObject x = new JsonObject();
            x.addProperty("users_id", uid);
            x.addProperty("product_id", id);
            x.addProperty("type", r.f("type"));
            x.addProperty("date", now());
            d.list("shop_interests").add(x);
        }
        return cr(true, "Thank you for your interest, our team will call you soon");
    }

    /** The farmers' products the home shows as featured (the dashboard's ecomm_product). */
    static JsonArray featured(Data d, String uid) {
        return rows(d, where(d.list("shop_products"), p -> "1".equals(s(p, "isactive")) && "1".equals(s(p, "featured"))), uid);
    }

    // ---- farmers' own products -----------------------------------------------------------------

    /** The top-level category of id: the category itself, or the one a sub-category (at any depth) of that id is under. */
    private static JsonObject farmerCategory(Data d, String id) {
        for (JsonElement c : d.list("farmer_product_categories")) if (s(c, "category_id").equals(id) || under(c, id)) return c.getAsJsonObject();
        return null;
    }

    private static boolean under(JsonElement c, String id) {
        JsonElement subs = c.getAsJsonObject().get("sub_category");
        if (id.isEmpty() || subs == null || !subs.isJsonArray()) return false;
        for (JsonElement sub : subs.getAsJsonArray()) if (s(sub, "id").equals(id) || under(sub, id)) return true;
        return false;
    }

    /**
     * CR: a farmer's product for sale: category (a sub-category's id stores it under its top-level
     * category), position, photos (JSON list of URLs) and prices (JSON [{id: the category's price
     * unit, value}]), each price becoming a row of the product.
     */
    static JsonObject addFarmerProduct(Req r) {
        Data d = r.data;
        String uid = r.f("users_id");
        if (user(d, uid) == null) return cr(false, "Please login first");
        JsonObject cat = farmerCategory(d, r.f("category_id"));
        if (cat == null) return cr(false, "Please select category");
        List<String> images = strings(r.f("image"));
        if (images.isEmpty()) return cr(false, "Please upload product photos");
        if (r.f("latitude").isEmpty() || r.f("longitude").isEmpty() || r.f("address").isEmpty()) return cr(false, "Please enter address");
        String id = nextId(d.list("farmer_products"), "id", 17000);
        JsonArray prices = new JsonArray();
        String raw = r.f("price").trim();
        if (raw.startsWith("[")) {
            for (JsonElement e : StubServer.GSON.fromJson(raw, JsonArray.class)) {
                String unit = s(e, "id"), value = s(e, "value");
                for (JsonElement u : cat.getAsJsonArray("price")) {
                    if (!s(u, "id").equals(unit) || num(value) <= 0) continue;
                    JsonObject p = u.getAsJsonObject().deepCopy();
                    p.addProperty("id", id + "-" + unit);
                    p.addProperty("product_id", id);
                    p.addProperty("unit_id", s(u, "unit_id").isEmpty() ? unit : s(u, "unit_id"));
                    p.addProperty("price", money(num(value)));
                    prices.add(p);
                }
            }
        }
        if (prices.size() == 0) return cr(false, "Please add price for products");
        JsonObject p = new JsonObject();
        p.addProperty("id", id);
        p.addProperty("users_id", uid);
        p.addProperty("category_id", s(cat, "category_id"));
        for (String k : new String[]{"category_name", "cat_name_hindi", "cat_name_punjabi"}) p.addProperty(k, s(cat, k));
        for (String k : new String[]{"contact_person", "phone_number", "business_name", "latitude", "longitude", "description", "address", "type"}) p.addProperty(k, r.f(k));
        p.add("price", prices);
        JsonArray imgs = new JsonArray();
        images.forEach(imgs::add);
        p.add("image", imgs);
        p.addProperty("date", now());
        d.list("farmer_products").add(p);
        return cr(true, "Your product is now listed for buyers near you");
    }

    /** CM<ProductListData>: farmers' products of a category within NEAR_KM, nearest first (distance_order "1": farthest first), PAGE from start; count is the whole match. */
    static JsonObject farmerProducts(Req r) {
        Data d = r.data;
        String cat = r.f("category");
        double lat = num(r.f("latitude")), lng = num(r.f("longitude"));
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : d.list("farmer_products")) {
            if (!cat.isEmpty() && !"0".equals(cat) && !s(e, "category_id").equals(cat)) continue;
            double km = km(lat, lng, num(s(e, "latitude")), num(s(e, "longitude")));
            if (km > NEAR_KM) continue;
            JsonObject o = e.getAsJsonObject().deepCopy();
            o.addProperty("distance", String.format(Locale.ROOT, "%.2f", km));
            found.add(o);
        }
        Comparator<JsonObject> near = Comparator.comparingDouble(o -> num(s(o, "distance")));
        found.sort("1".equals(r.f("distance_order")) ? near.reversed() : near);
        int start = (int) Math.max(0, num(r.f("start")));
        List<JsonElement> page = new ArrayList<>(found.subList(Math.min(start, found.size()), Math.min(start + PAGE, found.size())));
        if (page.isEmpty()) return cmFail(d, "No product found near you");
        JsonObject o = cm(d, d.fillAll("ProductListData", page), "");
        o.addProperty("count", String.valueOf(found.size()));
        return o;
    }

    /** CR: the seller changes the price of one unit (id: the price row) of their own product. */
    static JsonObject farmerPrice(Req r) {
        Data d = r.data;
        String uid = r.f("users_id");
        if (num(r.f("price")) <= 0) return cr(false, "Please enter price");
        for (JsonElement e : d.list("farmer_products")) {
            if (!s(e, "id").equals(r.f("product_id"))) continue;
            if (!s(e, "users_id").equals(uid)) return cr(false, "Only the seller can change this price");
            for (JsonElement p : e.getAsJsonObject().getAsJsonArray("price")) {
                if (s(p, "id").equals(r.f("id")) || (r.f("id").isEmpty() && s(p, "unit_id").equals(r.f("unit_id")))) {
                    p.getAsJsonObject().addProperty("price", money(num(r.f("price"))));
                    return cr(true, "Price updated");
                }
            }
        }
        return cr(false, "Product not found");
    }
}
