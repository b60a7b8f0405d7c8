/* Replacement backend (see Backend.java): the start of the app (home carousels, new-member coupon, shake prize, promo pages, the update file). */
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** Start and home tab: the home images, the new-member popup, the shake prize, promo pages, the APK. */
class StartApi {

    static void register(Backend b) {
        // Home carousels and bullets: each promo's image goes to its place ("home" banners, then
        // "advertisement"); banner n opens promo page n, advertisement i opens page i + 4.
        b.image("home", r -> {
            JSONObject o = new JSONObject();
            o.put("home", new JSONArray());
            o.put("advertisement", new JSONArray());
            for (Object p : b.list("promos")) {
                JSONObject promo = (JSONObject) p;
                o.getJSONArray(promo.getString("place")).add(b.imageAddress(promo.getString("img")));
            }
            JSONObject bullets = b.data.getJSONObject("bullets");
            for (String name : bullets.keySet()) {
                o.put(name, b.imageAddress(bullets.getString(name)));
            }
            return o;
        });
        // The popup image of the coupons set up for members.
        b.post("getnewphone", r -> {
            if (r.user() == null) {
                return Backend.code("0");
            }
            JSONObject o = Backend.code("1");
            o.put("img", b.imageAddress("coupon_" + String.join("_",
                    b.data.getJSONObject("newmember").getJSONArray("coupons").toJavaList(String.class))));
            return o;
        });
        // Shake prize: one per user, drawn in turn from the prizes; shaking again shows the same.
        b.post("getheikuai", r -> {
            JSONObject user = r.user();
            if (user == null) {
                return Backend.code("0");
            }
            if (user.getString("prize") == null) {
                JSONArray prizes = b.list("prizes");
                int drawn = 0;
                for (Object u : b.list("users")) {
                    drawn += ((JSONObject) u).containsKey("prize") ? 1 : 0;
                }
                user.put("prize", prizes.getString(drawn % prizes.size()));
            }
            JSONObject o = Backend.code("1");
            o.put("imgurl", b.imageAddress(user.getString("prize")));
            return o;
        });
        // Promo page N for the key: the promo's goods, with a button whose script sends that goods
        // to the app's bridge handler "CallHandlerID".
        b.post("webimge", r -> {
            String[] parts = r.rest.split("/");
            int n = Integer.parseInt(parts[0]);
            JSONArray promos = b.list("promos");
            if (n < 1 || n > promos.size()) {
                return null;
            }
            JSONObject promo = promos.getJSONObject(n - 1);
            JSONObject goods = b.find("goods", "id", promo.getString("goodid"));
            JSONObject shop = b.find("shops", "shopkey", goods.getString("shopkey"));
            JSONObject send = new JSONObject(true);
            send.put("shopname", shop.getString("shopname"));
            send.put("shoptype", goods.getString("shoptype") != null ? goods.getString("shoptype") : shop.getString("shoptype"));
            send.put("goodid", goods.getString("id"));
            JSONObject user = b.find("users", "ukey", parts.length > 1 ? parts[1] : null);
            return "<html><head><meta charset=\"utf-8\"><title>" + promo.getString("title") + "</title></head><body>"
                    + "<p>" + (user == null ? "欢迎" : "会员 " + user.getString("phone")) + "</p>"
                    + "<img src=\"" + b.imageAddress(promo.getString("img")) + "\" width=\"100%\">"
                    + "<h2>" + goods.getString("name") + " ￥" + goods.getString("price") + "</h2>"
                    + "<p>" + shop.getString("shopname") + "</p>"
                    + "<button onclick=\"buy()\">立即抢购</button>"
                    + "<script>var goods = " + send.toJSONString() + ";\n"
                    + "function buy() { location.href = 'yy://CallHandlerID/' + encodeURIComponent(JSON.stringify(goods)); }"
                    + "</script></body></html>";
        });
        // The published APK (a zip holding its version), at the address Http_Url.ApkUrl names.
        b.image("apk", r -> {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(out)) {
                zip.putNextEntry(new ZipEntry("version.txt"));
                zip.write(b.data.getJSONObject("app").getString("latest").getBytes(StandardCharsets.UTF_8));
            }
            return out.toByteArray();
        });
    }
}
