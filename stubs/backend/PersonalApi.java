/* Replacement backend (see Backend.java): the me tab and the personal centre. */
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;

class PersonalApi {

    static void register(Backend b) {
        // The user's unused, unexpired coupons, a bare array (the me tab counts it, mode 2 lists it).
        b.post("returnoupon", r -> b.coupons(r.param("ukey"), c -> true));
        // One line per order of the user: cleaning and recharge orders here, shop orders below.
        // No message at all is an empty body (the screen then shows its empty state).
        b.post("returnorderformmsg", r -> messages(b, r.param("ukey"), false));
        b.post("returnshopordermsg", r -> messages(b, r.param("ukey"), true));
        // The user's favourites grouped by shop, each goods with its shop's fields.
        b.post("dispalyfavorite", r -> {
            if (r.user() == null) {
                return "";
            }
            JSONArray groups = new JSONArray();
            for (JSONObject f : b.all("favorites", "ukey", r.param("ukey"))) {
                JSONObject g = GoodsApi.goods(b, f.getString("goodid"));
                if (g == null) {
                    continue;
                }
                g.put("imgurl", g.getString("imgurl").split("#")[0]);
                if (f.getString("shoptype") != null) {
                    g.put("shoptype", f.getString("shoptype"));
                }
                JSONObject group = null;
                for (Object o : groups) {
                    if (f.getString("shopname").equals(((JSONObject) o).getString("shopname"))) {
                        group = (JSONObject) o;
                    }
                }
                if (group == null) {
                    group = new JSONObject();
                    group.put("shopname", f.getString("shopname"));
                    group.put("list", new JSONArray());
                    groups.add(group);
                }
                group.getJSONArray("list").add(g);
            }
            JSONObject o = new JSONObject();
            o.put("goodlist", groups);
            return o;
        });
        b.post("addfeed", r -> {
            if (r.user() == null || isEmpty(r.param("information")) || isEmpty(r.param("email"))) {
                return Backend.code("0");
            }
            JSONObject f = new JSONObject();
            for (String k : new String[]{"ukey", "information", "email"}) {
                f.put(k, r.param(k));
            }
            f.put("time", "" + System.currentTimeMillis());
            b.list("feedback").add(f);
            return Backend.code("1");
        });
        // A recharge order, unpaid; the balance grows only once it is paid.
        b.post("postmoney", r -> {
            BigDecimal money;
            try {
                money = new BigDecimal(r.param("money"));
            } catch (RuntimeException e) {
                money = BigDecimal.ZERO;
            }
            if (r.user() == null || money.signum() <= 0) {
                return Backend.code("0");
            }
            JSONObject o = new JSONObject();
            o.put("userorder", b.newOrderNo());
            o.put("ukey", r.param("ukey"));
            o.put("type", "recharge");
            o.put("state", "0");
            o.put("price", money.toPlainString());
            o.put("time", "" + System.currentTimeMillis());
            b.list("orders").add(o);
            JSONObject answer = Backend.code("1");
            answer.put("userorder", o.getString("userorder"));
            return answer;
        });
        // The questions page, from the seed's "faq" entries.
        b.post("faq", r -> {
            StringBuilder s = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>常见问题</title></head><body>");
            for (Object o : b.list("faq")) {
                JSONObject q = (JSONObject) o;
                s.append("<h3>").append(q.getString("q")).append("</h3><p>").append(q.getString("a")).append("</p>");
            }
            return s.append("</body></html>").toString();
        });
    }

    static Object messages(Backend b, String ukey, boolean shop) {
        JSONArray a = new JSONArray();
        for (JSONObject o : b.all("orders", "ukey", ukey)) {
            String type = o.getString("type");
            if ("shop".equals(type) != shop) {
                continue;
            }
            String what = "shop".equals(type) ? "商城订单" : "recharge".equals(type) ? "充值订单" : "保洁订单";
            String state = o.getString("state");
            String stateText = "0".equals(state) ? "待支付" : "1".equals(state) ? "已支付" : "状态 " + state;
            a.add(what + " " + o.getString("userorder") + " " + stateText + " ￥" + o.getString("price"));
        }
        return a.isEmpty() ? "" : a;
    }

    static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
