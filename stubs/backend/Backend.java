/*
 * Replacement backend: a small loopback stand-in for the app's own HTTP server, which cannot be had.
 * It answers the paths the app builds from http.Http_Url.Url (under /web/) and Http_Url.ImageUrl
 * (under /), computing every answer from its seed data (seed.json beside this file, kept in memory)
 * and the request. Run alone: java backend.Backend PORT (from the project's root).
 */
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;

import javax.imageio.ImageIO;

public class Backend {

    /** An answer to a request: a JSONObject/JSONArray (sent as JSON), a String or a byte[]. */
    public interface Endpoint {
        Object answer(Req r) throws Exception;
    }

    /** One request: its parameters (query and form merged) and the path after the registered name. */
    public class Req {
        public final Map<String, String> params = new HashMap<String, String>();
        public String path, rest;

        public String param(String name) {
            return params.get(name);
        }

        /** Every value of a repeated parameter (xUtils sends an array as "name[]=a&name[]=b"). */
        public List<String> params(String name) {
            List<String> v = lists.get(name);
            return v == null ? new ArrayList<String>() : v;
        }

        final Map<String, List<String>> lists = new HashMap<String, List<String>>();

        /** The user whose ukey the request carries, or null. */
        public JSONObject user() {
            return find("users", "ukey", param("ukey"));
        }
    }

    public final JSONObject data;
    /** The last SMS code sent to each phone. */
    public final Map<String, String> codes = new HashMap<String, String>();
    /** How many requests each path has had. */
    public final Map<String, Integer> hits = new HashMap<String, Integer>();
    private final Map<String, Endpoint> routes = new TreeMap<String, Endpoint>();
    private final HttpServer server;
    private final Random random = new Random();
    private int orderCount;

    private Backend(int port) throws IOException {
        data = JSON.parseObject(new String(Files.readAllBytes(new File("stubs/backend/seed.json").toPath()),
                StandardCharsets.UTF_8));
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
    }

    public static Backend start(int port) throws IOException {
        Backend b = new Backend(port);
        b.registerCommon();
        StartApi.register(b);
        CleanApi.register(b);
        ShopApi.register(b);
        GoodsApi.register(b);
        CartApi.register(b);
        OrderApi.register(b);
        PersonalApi.register(b);
        b.server.start();
        return b;
    }

    public static void main(String[] args) throws IOException {
        Backend b = start(Integer.parseInt(args[0]));
        System.out.println("Backend: Url=" + b.url() + " ImageUrl=" + b.imageUrl());
    }

    public void stop() {
        server.stop(0);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** What Http_Url.Url points at. */
    public String url() {
        return imageUrl() + "web/";
    }

    /** What Http_Url.ImageUrl points at. */
    public String imageUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    /** Registers Url + name. */
    public void post(String name, Endpoint e) {
        routes.put("/web/" + name, e);
    }

    /** Registers ImageUrl + name. */
    public void image(String name, Endpoint e) {
        routes.put("/" + name, e);
    }

    /** The address of a placeholder image that this server serves. */
    public String imageAddress(String name) {
        return imageUrl() + "img/" + name + ".png";
    }

    public String newOrderNo() {
        return String.format("%d%04d", System.currentTimeMillis(), ++orderCount);
    }

    /** The array data[name], created if absent. */
    public JSONArray list(String name) {
        JSONArray a = data.getJSONArray(name);
        if (a == null) {
            a = new JSONArray();
            data.put(name, a);
        }
        return a;
    }

    /** The first entry of data[name] whose field equals value, or null. */
    public JSONObject find(String name, String field, String value) {
        for (JSONObject o : all(name, field, value)) {
            return o;
        }
        return null;
    }

    /** Every entry of data[name] whose field equals value. */
    public List<JSONObject> all(String name, String field, String value) {
        List<JSONObject> found = new ArrayList<JSONObject>();
        for (Object o : list(name)) {
            JSONObject j = (JSONObject) o;
            if (value != null && value.equals(j.getString(field))) {
                found.add(j);
            }
        }
        return found;
    }

    /** The user's unused, unexpired coupons that fit, each with its image's address. */
    JSONArray coupons(String ukey, java.util.function.Predicate<JSONObject> fits) {
        JSONArray a = new JSONArray();
        for (JSONObject c : all("coupons", "ukey", ukey)) {
            if (fits.test(c) && "0".equals(c.getString("state")) && c.getLongValue("date") > System.currentTimeMillis()) {
                JSONObject o = (JSONObject) c.clone();
                o.put("imgurl", imageAddress(c.getString("imgurl")));
                a.add(o);
            }
        }
        return a;
    }

    /**
     * Pays the user's unpaid orders of this number (one per shop) from the balance and marks the
     * coupons they used; refuses a short balance.
     */
    JSONObject payFromBalance(JSONObject user, String userorder, String couponField) {
        List<JSONObject> orders = all("orders", "userorder", userorder);
        BigDecimal price = BigDecimal.ZERO;
        for (JSONObject o : orders) {
            if (user == null || !user.getString("ukey").equals(o.getString("ukey")) || !"0".equals(o.getString("state"))) {
                return code("0");
            }
            price = price.add(o.getBigDecimal("price"));
        }
        BigDecimal account = orders.isEmpty() ? BigDecimal.ZERO : user.getBigDecimal("account");
        if (orders.isEmpty() || account.compareTo(price) < 0) {
            return code("0");
        }
        user.put("account", account.subtract(price));
        for (JSONObject o : orders) {
            o.put("state", "1");
            o.put("paytype", "余额支付");
            JSONObject c = find("coupons", "id", o.getString(couponField));
            if (c != null) {
                c.put("state", "1");
            }
        }
        return code("1");
    }

    public static JSONObject code(String code) {
        JSONObject o = new JSONObject();
        o.put("code", code);
        return o;
    }

    private void registerCommon() {
        post("verification", r -> {
            String phone = r.param("phone");
            if (phone == null || phone.isEmpty()) {
                return code("0");
            }
            String sms = String.format("%06d", random.nextInt(1000000));
            codes.put(phone, sms);
            System.out.println("Backend: SMS code for " + phone + " is " + sms);
            return code("1");
        });
        post("dologion", r -> {
            String phone = r.param("phone");
            if (phone == null || phone.isEmpty() || !String.valueOf(r.param("msg")).equals(codes.get(phone))) {
                return code("0");
            }
            codes.remove(phone);
            JSONObject user = find("users", "phone", phone);
            boolean first = user == null;
            if (first) {
                user = new JSONObject();
                user.put("phone", phone);
                user.put("account", 0);
                user.put("ukey", Integer.toHexString(random.nextInt()) + Long.toHexString(System.nanoTime()));
                list("users").add(user);
            }
            JSONObject o = code("1");
            o.put("ukey", user.getString("ukey"));
            // "0": coupons for new members are set up; state "0": this is a new member.
            o.put("new", data.getJSONObject("newmember").getJSONArray("coupons").isEmpty() ? "1" : "0");
            o.put("state", first ? "0" : "1");
            return o;
        });
        post("app", r -> {
            JSONObject o = new JSONObject();
            // "0": a newer version than the installed one is published.
            JSONObject app = data.getJSONObject("app");
            o.put("version", app.getIntValue("latest") > app.getIntValue("installed") ? "0" : "1");
            return o;
        });
        post("returnuser", r -> {
            JSONObject user = r.user();
            if (user == null) {
                return code("0");
            }
            JSONObject o = new JSONObject();
            o.put("account", user.getDouble("account"));
            o.put("imgicon", user.getString("imgicon") == null ? null : imageAddress(user.getString("imgicon")));
            return o;
        });
        post("returnaddress", r -> {
            JSONArray a = new JSONArray();
            if (r.user() != null) {
                a.addAll(all("addresses", "ukey", r.param("ukey")));
            }
            // No address at all is an empty body.
            return a.isEmpty() ? "" : a;
        });
        post("address", r -> {
            if (r.user() == null) {
                return code("0");
            }
            JSONObject a = new JSONObject();
            for (String f : new String[]{"ukey", "uname", "phone", "detail"}) {
                a.put(f, r.param(f));
            }
            list("addresses").add(a);
            return code("1");
        });
        post("reqalipayorder", r -> {
            List<JSONObject> orders = all("orders", "userorder", r.param("userorder"));
            if (orders.isEmpty()) {
                return "";
            }
            BigDecimal price = BigDecimal.ZERO;
            for (JSONObject o : orders) {
                price = price.add(o.getBigDecimal("price"));
            }
            // The order string that the Alipay SDK takes.
            return "out_trade_no=\"" + r.param("userorder") + "\"&subject=\"" + orders.get(0).getString("type")
                    + "\"&total_fee=\"" + price + "\"";
        });
        post("getapporder", r -> {
            String result = String.valueOf(r.param("result"));
            JSONObject pay = new JSONObject();
            pay.put("result", result);
            list("payresults").add(pay);
            // Only a paid result ("9000") whose result names the order marks it paid.
            java.util.regex.Matcher m = java.util.regex.Pattern
                    .compile("resultStatus=\\{9000\\}.*out_trade_no=\\\\?\"([^\"\\\\]+)").matcher(result);
            if (m.find()) {
                for (JSONObject order : all("orders", "userorder", m.group(1))) {
                    order.put("state", "1");
                }
            }
            return code("1");
        });
        image("img", r -> png(r.rest));
    }

    /** A one-colour placeholder image, its colour taken from its name. */
    static byte[] png(String name) throws IOException {
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((name.hashCode() & 0xff) / 255f, 0.5f, 0.9f);
        for (int y = 0; y < 64; y++) {
            for (int x = 0; x < 64; x++) {
                img.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        Req r = new Req();
        r.path = ex.getRequestURI().getPath();
        parse(ex.getRequestURI().getRawQuery(), r);
        try (InputStream in = ex.getRequestBody()) {
            byte[] body = readAll(in);
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            if (!type.startsWith("multipart")) {
                parse(new String(body, StandardCharsets.UTF_8), r);
            }
        }
        System.out.println("Backend: " + ex.getRequestMethod() + " " + r.path + " " + r.params);
        hits.merge(r.path, 1, Integer::sum);
        String best = null;
        for (String p : routes.keySet()) {
            if ((r.path.equals(p) || r.path.startsWith(p + "/")) && (best == null || p.length() > best.length())) {
                best = p;
            }
        }
        Endpoint e = best == null ? null : routes.get(best);
        r.rest = best == null || r.path.length() == best.length() ? "" : r.path.substring(best.length() + 1);
        byte[] out;
        String type = "application/json; charset=utf-8";
        int status = 200;
        try {
            Object a = e == null ? null : e.answer(r);
            if (a == null) {
                status = 404;
                out = new byte[0];
            } else if (a instanceof byte[]) {
                out = (byte[]) a;
                type = r.path.endsWith(".png") ? "image/png" : "application/octet-stream";
            } else {
                String s = a instanceof String ? (String) a : JSON.toJSONString(a);
                if (s.startsWith("<")) {
                    type = "text/html; charset=utf-8";
                }
                out = s.getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception x) {
            x.printStackTrace();
            status = 500;
            out = String.valueOf(x).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static void parse(String s, Req into) throws IOException {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) {
                String k = URLDecoder.decode(pair.substring(0, i), "UTF-8"), v = URLDecoder.decode(pair.substring(i + 1), "UTF-8");
                into.params.put(k, v);
                into.lists.computeIfAbsent(k, x -> new ArrayList<String>()).add(v);
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
