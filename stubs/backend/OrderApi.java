/* Replacement backend (see Backend.java): the orders tab. It reads the orders of data "orders" as sumorder
 * (CleanApi), postshoppingcar (GoodsApi) and postshoppingcars (CartApi) store them. */
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

class OrderApi {

    static void register(Backend b) {
        // The user's orders of a type ("cleaning", "shop", or "literary": the beauty shops' ones) and state
        // ("0" unpaid, "1" paid, "5" done), under "order".
        b.post("returnshoppinglist", r -> {
            String type = String.valueOf(r.param("type"));
            JSONArray a = new JSONArray();
            for (JSONObject o : b.all("orders", "ukey", r.param("ukey"))) {
                if (r.user() == null || !String.valueOf(r.param("state")).equals(o.getString("state"))) {
                    continue;
                }
                if (type.equals("cleaning") && "clean".equals(o.getString("type"))) {
                    a.add(clean(o));
                } else if ("shop".equals(o.getString("type"))
                        && (type.equals("shop") || type.equals("literary") && "literary".equals(o.getString("shoptype")))) {
                    a.add(shop(b, o));
                }
            }
            JSONObject answer = new JSONObject();
            answer.put("order", a);
            return answer;
        });
        // Deletes the user's unpaid shop order(s) of a number to pay, sent as ordernum or as userorder.
        b.post("deleteshoporder", r -> {
            String number = r.param("userorder") != null ? r.param("userorder") : r.param("ordernum");
            boolean removed = false;
            for (JSONObject o : b.all("orders", "userorder", number)) {
                if ("shop".equals(o.getString("type")) && "0".equals(o.getString("state"))
                        && o.getString("ukey").equals(r.param("ukey"))) {
                    removed |= b.list("orders").remove(o);
                }
            }
            return Backend.code(removed ? "1" : "0");
        });
    }

    /** A cleaning order as the list reads it; its number is the one to pay it by. */
    static JSONObject clean(JSONObject o) {
        JSONObject c = new JSONObject();
        for (String k : new String[]{"housetype", "address", "month", "price", "time", "choice", "towel", "num"}) {
            c.put(k, o.get(k));
        }
        c.put("ordernum", o.getString("userorder"));
        return c;
    }

    /** A shop order as the list and the detail read it: its goods with their image addresses and state. */
    static JSONObject shop(Backend b, JSONObject o) {
        JSONObject s = new JSONObject();
        JSONObject shop = b.find("shops", "shopkey", o.getString("shopkey"));
        s.put("imgurl", shop == null ? null : b.imageAddress(shop.getString("img")));
        s.put("phone", o.getString("pho"));
        // The coupon's amount: "p2" for the shop list, "oupon" for the beauty shops' list.
        s.put("p2", o.getString("price2"));
        s.put("oupon", o.getString("price2"));
        for (String k : new String[]{"address", "price", "shopname", "userorder", "time", "username"}) {
            s.put(k, o.getString(k));
        }
        int count = 0;
        JSONArray goodlist = new JSONArray();
        for (Object x : o.getJSONArray("goodlist")) {
            JSONObject g = (JSONObject) x;
            JSONObject item = new JSONObject();
            for (String k : new String[]{"id", "num", "name", "price", "spec"}) {
                item.put(k, g.get(k));
            }
            item.put("imgurl", b.imageAddress(String.valueOf(g.getString("imgurl")).split("#")[0]));
            item.put("shopukey", o.getString("shopkey"));
            item.put("state", o.getString("state"));
            count += g.getIntValue("num");
            goodlist.add(item);
        }
        s.put("count", "" + count);
        s.put("goodlist", goodlist);
        return s;
    }
}
