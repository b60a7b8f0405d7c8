/* Replacement backend (see Backend.java): goods detail, favourites, the single-goods order and its balance pay. */
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;


class GoodsApi {

    static void register(Backend b) {
        // A goods with its shop's phones, minimum delivery price and fee; imgurl becomes "#"-joined addresses.
        b.post("getgoodinfbyid", r -> {
            JSONObject g = goods(b, r.param("goodid"));
            if (g == null) {
                return Backend.code("0");
            }
            JSONObject o = new JSONObject();
            o.put("goodslist", g);
            return o;
        });
        // The same for the store's own (conven2) goods: the phones at the top level, the goods under "good".
        b.post("getgoodinfbyid2", r -> {
            JSONObject g = goods(b, r.param("goodid"));
            if (g == null) {
                return Backend.code("0");
            }
            JSONObject o = new JSONObject();
            o.put("p1", g.remove("p1"));
            o.put("p2", g.remove("p2"));
            o.put("good", g);
            return o;
        });
        b.post("addfavorite", r -> {
            JSONObject g = goods(b, r.param("goodid"));
            if (r.user() == null || g == null) {
                return Backend.code("0");
            }
            if (favorite(b, r.param("ukey"), r.param("shopname"), r.param("goodid")) == null) {
                JSONObject f = new JSONObject();
                for (String k : new String[]{"ukey", "goodid", "shopname", "shopkey", "shoptype"}) {
                    f.put(k, r.param(k));
                }
                if (f.getString("shoptype") == null) {
                    f.put("shoptype", g.getString("shoptype"));
                }
                b.list("favorites").add(f);
            }
            return Backend.code("1");
        });
        b.post("deletefavorite", r -> {
            JSONObject f = favorite(b, r.param("ukey"), r.param("shopname"), r.param("goodid"));
            return Backend.code(f != null && b.list("favorites").remove(f) ? "1" : "0");
        });
        // The user's unused, unexpired coupons that fit the goods: its own, its shop's, or a general shop coupon.
        b.post("checkshopoupon", r -> b.coupons(r.param("ukey"), c -> String.valueOf(r.param("goodid")).equals(c.getString("goodid"))
                || "0".equals(c.getString("goodid")) && ("shop".equals(c.getString("type"))
                || String.valueOf(r.param("shopname")).equals(c.getString("shopname")))));
        // Stores a single-goods shop order, unpaid.
        b.post("postshoppingcar", r -> {
            JSONObject g = b.find("goods", "id", r.param("goodid"));
            if (r.user() == null || g == null) {
                return Backend.code("0");
            }
            JSONObject o = new JSONObject();
            o.put("userorder", b.newOrderNo());
            o.put("ukey", r.param("ukey"));
            o.put("type", "shop");
            o.put("state", "0");
            o.put("price", r.param("price3"));
            o.put("time", "" + System.currentTimeMillis());
            for (String k : new String[]{"shopkey", "shopname", "shoptype", "shoporder", "price1", "price2",
                    "ouponid", "username", "address", "pho", "num", "goodid", "spec"}) {
                o.put(k, r.param(k));
            }
            JSONObject item = new JSONObject();
            item.put("id", g.getString("id"));
            item.put("name", g.getString("name"));
            item.put("price", g.getString("price"));
            item.put("imgurl", g.getString("imgurl"));
            item.put("num", r.param("num"));
            item.put("spec", r.param("spec"));
            JSONArray goodlist = new JSONArray();
            goodlist.add(item);
            o.put("goodlist", goodlist);
            b.list("orders").add(o);
            JSONObject answer = new JSONObject();
            answer.put("userorder", o.getString("userorder"));
            return answer;
        });
        // Pays an unpaid order of the user from the balance; a short balance is refused.
        b.post("usemoneyshop", r -> b.payFromBalance(r.user(), r.param("userorder"), "ouponid"));
    }

    /** A copy of goods id with its shop's fields beside and its images as addresses, or null. */
    static JSONObject goods(Backend b, String id) {
        JSONObject g = b.find("goods", "id", id);
        if (g == null) {
            return null;
        }
        JSONObject o = new JSONObject();
        JSONObject shop = b.find("shops", "shopkey", g.getString("shopkey"));
        if (shop != null) {
            for (String k : new String[]{"shopname", "shoptype", "p1", "p2", "setprice", "distribution"}) {
                o.put(k, shop.get(k));
            }
        }
        o.putAll(g);
        StringBuilder urls = new StringBuilder();
        for (String name : String.valueOf(g.getString("imgurl")).split("#")) {
            urls.append(urls.length() == 0 ? "" : "#").append(b.imageAddress(name));
        }
        o.put("imgurl", urls.toString());
        return o;
    }

    static JSONObject favorite(Backend b, String ukey, String shopname, String goodid) {
        for (JSONObject f : b.all("favorites", "ukey", ukey)) {
            if (String.valueOf(goodid).equals(f.getString("goodid")) && String.valueOf(shopname).equals(f.getString("shopname"))) {
                return f;
            }
        }
        return null;
    }
}
