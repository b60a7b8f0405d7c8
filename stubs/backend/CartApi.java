/* Replacement backend (see Backend.java): the cart tab and its checkout. The cart lives in data "cart",
 * one entry per goods and spec of a user, as recordlist (ShopApi) builds it. */
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class CartApi {

    static void register(Backend b) {
        // The user's cart by shop, each shop with its minimum order (setprice) and delivery fee, each good
        // with its shop's key as shopukey.
        b.post("returnshoppingcar", r -> {
            Map<String, JSONObject> shops = new LinkedHashMap<String, JSONObject>();
            for (JSONObject c : b.all("cart", "ukey", r.user() == null ? null : r.param("ukey"))) {
                JSONObject shop = shops.get(c.getString("shopkey"));
                if (shop == null) {
                    JSONObject s = b.find("shops", "shopkey", c.getString("shopkey"));
                    shop = new JSONObject();
                    shop.put("shopname", s.getString("shopname"));
                    shop.put("distribution", s.getBigDecimal("distribution"));
                    shop.put("setprice", s.getBigDecimal("setprice"));
                    shop.put("shopingcarlist", new JSONArray());
                    shops.put(c.getString("shopkey"), shop);
                }
                JSONObject item = new JSONObject();
                for (String k : new String[]{"id", "goodid", "num", "shoptype", "spec", "name", "price"}) {
                    item.put(k, c.get(k));
                }
                item.put("shopukey", c.get("shopkey"));
                item.put("imgurl", b.imageAddress(c.getString("imgurl")));
                shop.getJSONArray("shopingcarlist").add(item);
            }
            JSONObject o = new JSONObject();
            o.put("shoppingcar", new JSONArray(new ArrayList<Object>(shops.values())));
            return o;
        });
        // Takes one entry (by its cart id) out of the user's cart.
        b.post("deleteshoppingcar", r -> {
            JSONObject c = entry(b, r.param("ukey"), r.param("id"));
            return Backend.code(c != null && b.list("cart").remove(c) ? "1" : "0");
        });
        // The user's unused, unexpired coupons that fit the cart entries ids[]: a general shop coupon,
        // or one of their shops (the beauty shops' "轻奢" ones for their goods), for all or one of the goods.
        b.post("checkshopoupons", r -> {
            List<JSONObject> entries = entries(b, r.param("ukey"), r.params("ids[]"));
            return b.coupons(r.param("ukey"), c -> {
                boolean fits = false;
                for (JSONObject e : entries) {
                    boolean shop = "shop".equals(c.getString("type")) || String.valueOf(c.getString("shopname")).equals(e.getString("shopname"))
                            || "轻奢".equals(c.getString("shopname")) && "literary".equals(e.getString("shoptype"));
                    fits |= shop && ("0".equals(c.getString("goodid")) || String.valueOf(c.getString("goodid")).equals(e.getString("goodid")));
                }
                return fits;
            });
        });
        // One unpaid shop order per shop of the selection, all under one number to pay (userorder);
        // ordernums[]: "number/shop/old:off:now/ids:cartid:cartid.../couponid". The goods leave the cart.
        b.post("postshoppingcars", r -> {
            if (r.user() == null) {
                return Backend.code("0");
            }
            String userorder = b.newOrderNo();
            List<JSONObject> orders = new ArrayList<JSONObject>();
            for (String line : r.params("ordernums[]")) {
                String[] f = line.split("/");
                List<JSONObject> entries = entries(b, r.param("ukey"), Arrays.asList(f[3].split(":")));
                if (entries.isEmpty()) {
                    continue;
                }
                JSONObject shop = b.find("shops", "shopkey", entries.get(0).getString("shopkey"));
                BigDecimal total = shop.getBigDecimal("distribution");
                int count = 0;
                JSONArray goodlist = new JSONArray();
                for (JSONObject e : entries) {
                    total = total.add(e.getBigDecimal("price").multiply(e.getBigDecimal("num")));
                    count += e.getIntValue("num");
                    JSONObject item = new JSONObject();
                    item.put("id", e.getString("goodid"));
                    for (String k : new String[]{"name", "price", "imgurl", "num", "spec"}) {
                        item.put(k, e.get(k));
                    }
                    goodlist.add(item);
                }
                // The discount counts only with an unused coupon of the user.
                JSONObject coupon = b.find("coupons", "id", f[4]);
                boolean valid = coupon != null && r.param("ukey").equals(coupon.getString("ukey")) && "0".equals(coupon.getString("state"));
                BigDecimal off = valid ? new BigDecimal(f[2].split(":")[1]).min(total) : BigDecimal.ZERO;
                JSONObject o = new JSONObject();
                o.put("userorder", userorder);
                o.put("ukey", r.param("ukey"));
                o.put("type", "shop");
                o.put("state", "0");
                o.put("price", total.subtract(off).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString());
                o.put("time", "" + System.currentTimeMillis());
                o.put("shopkey", shop.getString("shopkey"));
                o.put("shopname", shop.getString("shopname"));
                o.put("shoptype", entries.get(0).getString("shoptype"));
                o.put("shoporder", f[0]);
                o.put("price1", total.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString());
                o.put("price2", off.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString());
                o.put("ouponid", valid ? f[4] : "0");
                o.put("username", r.param("username"));
                o.put("address", r.param("address"));
                o.put("pho", r.param("pho"));
                o.put("num", "" + count);
                o.put("goodlist", goodlist);
                orders.add(o);
                b.list("cart").removeAll(entries);
            }
            if (orders.isEmpty()) {
                return Backend.code("0");
            }
            b.list("orders").addAll(orders);
            JSONObject answer = Backend.code("1");
            answer.put("userorder", userorder);
            return answer;
        });
    }

    static JSONObject entry(Backend b, String ukey, String id) {
        for (JSONObject c : b.all("cart", "ukey", ukey)) {
            if (c.getString("id").equals(id)) {
                return c;
            }
        }
        return null;
    }

    /** The user's cart entries of these cart ids (others are skipped). */
    static List<JSONObject> entries(Backend b, String ukey, List<String> ids) {
        List<JSONObject> found = new ArrayList<JSONObject>();
        for (String id : ids) {
            JSONObject c = entry(b, ukey, id);
            if (c != null) {
                found.add(c);
            }
        }
        return found;
    }
}
