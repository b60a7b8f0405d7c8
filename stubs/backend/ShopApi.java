/* Replacement backend (see Backend.java): the shops (convenience store, fruit, laundry and beauty pages,
 * shop introduction) and one unit more or less in the cart. */
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalTime;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

class ShopApi {

    static void register(Backend b) {
        // The convenience store nearest to the coordinates. The app sends the longitude as
        // "latitude" and the latitude as "longitude", as the home tab names its extras.
        b.post("getconvenaddress", r -> {
            JSONObject shop = nearest(b, "conven", r.param("longitude"), r.param("latitude"));
            JSONObject o = new JSONObject();
            o.put("shopname", shop.getString("shopname"));
            o.put("shopkey", shop.getString("shopkey"));
            return o;
        });
        // The store goods' categories in order: [{first level: [second levels]}, ...].
        b.post("getconventags", r -> {
            Map<String, List<String>> tags = new LinkedHashMap<String, List<String>>();
            for (Object o : b.list("goods")) {
                JSONObject g = GoodsApi.goods(b, ((JSONObject) o).getString("id"));
                if ("conven".equals(g.getString("shoptype"))) {
                    List<String> two = tags.computeIfAbsent(g.getString("one"), k -> new ArrayList<String>());
                    if (g.getString("two") != null && !two.contains(g.getString("two"))) {
                        two.add(g.getString("two"));
                    }
                }
            }
            JSONArray a = new JSONArray();
            for (Map.Entry<String, List<String>> e : tags.entrySet()) {
                JSONObject m = new JSONObject();
                m.put(e.getKey(), e.getValue());
                a.add(m);
            }
            return a;
        });
        // A shop's goods of a category (first level "one", second level "two" if sent).
        b.post("returnlistbyshopkey", r -> {
            JSONObject o = new JSONObject();
            o.put("list", goods(b, r.param("shopkey"), r.param("one"), r.param("two")));
            return o;
        });
        // "0" while the shop is open by its hours, "1" when closed; "2": no such shop.
        b.post("usergettime", r -> {
            JSONObject shop = b.find("shops", "shopname", r.param("shopname"));
            JSONObject o = new JSONObject();
            o.put("state", shop == null ? "2" : open(shop.getString("time"), LocalTime.now()) ? "0" : "1");
            return o;
        });
        // One unit more ("+") or less ("-") of a goods and spec in the user's cart (data "cart").
        b.post("recordlist", r -> {
            JSONObject g = GoodsApi.goods(b, r.param("id"));
            String symbol = r.param("symbol");
            if (r.user() == null || g == null || !"+".equals(symbol) && !"-".equals(symbol)) {
                return Backend.code("0");
            }
            String spec = r.param("spec");
            Object price = g.containsKey("xianjia") ? g.get("xianjia") : g.get("price");
            if (spec != null && spec.contains(":")) {
                // A size picked with its own price: "size:price".
                price = spec.substring(spec.indexOf(':') + 1);
                spec = spec.substring(0, spec.indexOf(':'));
            }
            JSONObject entry = null;
            int last = 0;
            for (Object o : b.list("cart")) {
                JSONObject c = (JSONObject) o;
                last = Math.max(last, c.getIntValue("id"));
                if (r.param("ukey").equals(c.getString("ukey")) && g.getString("id").equals(c.getString("goodid"))
                        && Objects.equals(spec, c.getString("spec"))) {
                    entry = c;
                }
            }
            if ("-".equals(symbol)) {
                if (entry == null) {
                    return Backend.code("0");
                }
                entry.put("num", entry.getIntValue("num") - 1);
                if (entry.getIntValue("num") <= 0) {
                    b.list("cart").remove(entry);
                }
                return Backend.code("1");
            }
            if (entry == null) {
                JSONObject raw = b.find("goods", "id", g.getString("id"));
                entry = new JSONObject();
                entry.put("id", last + 1);
                entry.put("ukey", r.param("ukey"));
                entry.put("goodid", g.getIntValue("id"));
                entry.put("shopkey", g.getString("shopkey"));
                entry.put("shopname", g.getString("shopname"));
                entry.put("shoptype", r.param("shoptype") != null ? r.param("shoptype") : g.getString("shoptype"));
                entry.put("name", g.getString("name"));
                entry.put("price", price);
                entry.put("spec", spec);
                entry.put("imgurl", String.valueOf(raw.getString("imgurl")).split("#")[0]);
                entry.put("num", 0);
                b.list("cart").add(entry);
            }
            entry.put("num", entry.getIntValue("num") + 1);
            return Backend.code("1");
        });
        // The shop of a type nearest to lat/longs, for its introduction.
        b.post("returnlist", r -> {
            JSONObject o = new JSONObject();
            o.put("shopuser", shopuser(b, nearest(b, r.param("shoptype"), r.param("lat"), r.param("longs"))));
            return o;
        });
        // A beauty shop by name, with its goods.
        b.post("returnliteraryone", r -> {
            JSONObject shop = b.find("shops", "shopname", r.param("shopname"));
            if (shop == null) {
                return Backend.code("0");
            }
            JSONObject o = new JSONObject();
            o.put("shopuser", shopuser(b, shop));
            o.put("goodslist", goods(b, shop.getString("shopkey"), null, null));
            return o;
        });
        // A shop's goods of one tag, ten a page.
        b.post("returntagandgoods", r -> {
            JSONArray all = goods(b, r.param("shopkey"), r.param("one"), null);
            int page = Math.max(1, Integer.parseInt(r.param("page") == null ? "1" : r.param("page")));
            JSONObject o = new JSONObject();
            o.put("goodslist", new JSONArray(all.subList(Math.min(all.size(), (page - 1) * 10), Math.min(all.size(), page * 10))));
            return o;
        });
        // A beauty shop's advertisement image.
        b.image("literary", r -> {
            JSONObject shop = b.find("shops", "shopname", r.param("shopname"));
            JSONObject o = new JSONObject();
            if (shop != null) {
                o.put("img", b.imageAddress("ad_" + shop.getString("shopkey")));
            }
            return o;
        });
        // The shops' pages; their buttons send the bridge messages the activities handle.
        b.post("APP/fruit3.jsp", r -> page(b, "猫大臣水果", true));
        b.post("APP/dry3.jsp", r -> page(b, "洗衣家", false));
        b.post("APP/literary3.jsp", r -> {
            StringBuilder items = new StringBuilder();
            for (JSONObject shop : b.all("shops", "shoptype", "literary")) {
                JSONObject m = new JSONObject();
                m.put("shopname", shop.getString("shopname"));
                items.append(item(m, shop.getString("shopname") + " · " + shop.getString("address")));
            }
            return html("美容美甲", items);
        });
    }

    /** The shop's page: its goods, which open their detail when pick is set. */
    static String page(Backend b, String shopname, boolean pick) {
        JSONObject shop = b.find("shops", "shopname", shopname);
        StringBuilder items = new StringBuilder();
        for (Object o : goods(b, shop.getString("shopkey"), null, null)) {
            JSONObject g = (JSONObject) o;
            String text = g.getString("name") + " ￥" + g.getString("price") + "/" + g.getString("measure");
            JSONObject m = new JSONObject();
            m.put("shopname", shopname);
            m.put("shoptype", g.getString("shoptype"));
            m.put("goodid", g.getString("id"));
            items.append(pick ? item(m, text) : "<li>" + text + "</li>");
        }
        return html(shopname, items);
    }

    static String item(JSONObject message, String text) {
        return "<li onclick='send(" + JSON.toJSONString(message) + ")'>" + text + "</li>";
    }

    static String html(String title, CharSequence items) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title><script>"
                + "function send(o){location.href='yy://CallHandlerID/'+encodeURIComponent(JSON.stringify(o));}"
                + "</script></head><body><h3>" + title + "</h3>"
                + "<button onclick='send({\"key\":\"jsback\"})'>返回</button> "
                + "<button onclick='send({\"key\":\"tocar\"})'>购物车</button><ul>" + items + "</ul></body></html>";
    }

    /** A shop's goods (with its shop's fields), of category one and two where given. */
    static JSONArray goods(Backend b, String shopkey, String one, String two) {
        JSONArray a = new JSONArray();
        for (JSONObject g : b.all("goods", "shopkey", shopkey)) {
            if ((one == null || one.equals(g.getString("one"))) && (two == null || two.equals(g.getString("two")))) {
                a.add(GoodsApi.goods(b, g.getString("id")));
            }
        }
        return a;
    }

    /** The shop of this type nearest to the coordinates; the first one without them. */
    static JSONObject nearest(Backend b, String type, String lat, String longs) {
        JSONObject best = null;
        double bestDistance = Double.MAX_VALUE;
        for (JSONObject s : b.all("shops", "shoptype", type)) {
            double d = 0;
            try {
                d = Math.pow(Double.parseDouble(lat) - s.getDoubleValue("lat"), 2)
                        + Math.pow(Double.parseDouble(longs) - s.getDoubleValue("longs"), 2);
            } catch (NullPointerException | NumberFormatException e) {
                // no coordinates: every shop is as near
            }
            if (d < bestDistance) {
                best = s;
                bestDistance = d;
            }
        }
        return best;
    }

    /** The shop as the introduction reads it. */
    static JSONObject shopuser(Backend b, JSONObject s) {
        JSONObject o = new JSONObject();
        o.put("ukey", s.getString("shopkey"));
        o.put("name", s.getString("shopname"));
        o.put("imgurl", b.imageAddress(s.getString("img")));
        o.put("phone", s.getString("p1"));
        o.put("goodsnum", b.all("goods", "shopkey", s.getString("shopkey")).size());
        for (String k : new String[]{"shoptype", "setprice", "distribution", "monthlynum", "address", "time", "sign"}) {
            o.put(k, s.getString(k));
        }
        return o;
    }

    /** Whether "HH:mm-HH:mm" hours (past midnight if the end is earlier) include the time. */
    static boolean open(String hours, LocalTime now) {
        String[] t = hours.split("-");
        int start = minutes(t[0]), end = minutes(t[1]), n = now.getHour() * 60 + now.getMinute();
        return start <= end ? start <= n && n < end : n >= start || n < end;
    }

    static int minutes(String hhmm) {
        String[] p = hhmm.trim().split(":");
        return Integer.parseInt(p[0]) * 60 + Integer.parseInt(p[1]);
    }
}
