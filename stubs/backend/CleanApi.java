/* Replacement backend (see Backend.java): cleaning bookings (coupons, orders, balance pay, free time slots). */
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.Calendar;

/**
 * Cleaning bookings: coupons for a cleaning type, the order itself, paying it from the balance, and
 * the free time slots. Data "cleaning" holds the slots (name → start time, as the calendar shows it)
 * and "perslot", how many bookings one slot takes.
 */
class CleanApi {

    static final String[] SLOTS = {"am", "zhong", "pm"};

    static void register(Backend b) {
        // The user's unused, unexpired coupons of this cleaning type ("day", "deep", "office", "bulter").
        b.post("checkoupon", r -> b.coupons(r.param("ukey"), c -> String.valueOf(r.param("type")).equals(c.getString("type"))));
        // Stores the cleaning order, unpaid; answers its number.
        b.post("sumorder", r -> {
            if (r.user() == null || r.param("price") == null) {
                return Backend.code("0");
            }
            JSONObject o = new JSONObject();
            o.put("userorder", b.newOrderNo());
            o.put("ukey", r.param("ukey"));
            o.put("type", "clean");
            o.put("state", "0");
            o.put("price", new BigDecimal(r.param("price")));
            o.put("created", "" + System.currentTimeMillis());
            for (String k : new String[]{"time", "choice", "month", "housetype", "address", "phone", "name",
                    "required", "towel", "oupon", "ordernum"}) {
                o.put(k, r.param(k));
            }
            b.list("orders").add(o);
            JSONObject answer = Backend.code("1");
            answer.put("userorder", o.getString("userorder"));
            return answer;
        });
        // Pays an unpaid cleaning order of the user from the balance; a short balance is refused.
        b.post("usemoney", r -> b.payFromBalance(r.user(), r.param("ordernum"), "oupon"));
        // Free places of each slot for today and the six days after: n1, n2, n3 ("0" = full).
        b.post("checksumtime", r -> {
            JSONArray a = new JSONArray();
            Calendar day = Calendar.getInstance();
            for (int i = 0; i < 7; i++) {
                JSONObject o = new JSONObject();
                for (int s = 0; s < SLOTS.length; s++) {
                    o.put("n" + (s + 1), "" + free(b, date(day), SLOTS[s]));
                }
                a.add(o);
                day.add(Calendar.DATE, 1);
            }
            return a;
        });
        // Each slot of the day given as time (yyyy-MM-d, as the calendar sends it): "full" or "1".
        b.post("checktime", r -> {
            JSONObject o = new JSONObject();
            for (String slot : SLOTS) {
                o.put(slot, free(b, String.valueOf(r.param("time")), slot) > 0 ? "1" : "full");
            }
            return o;
        });
    }

    /** The day as the calendar writes it: month zero-padded, day not, e.g. "2024-03-5". */
    static String date(Calendar c) {
        int m = c.get(Calendar.MONTH) + 1;
        return c.get(Calendar.YEAR) + "-" + (m < 10 ? "0" : "") + m + "-" + c.get(Calendar.DATE);
    }

    /** Places left in a slot of a day: perslot less the cleaning orders booked for "day/start...". */
    static int free(Backend b, String day, String slot) {
        JSONObject cleaning = b.data.getJSONObject("cleaning");
        String booked = day + "/" + cleaning.getJSONObject("slots").getString(slot);
        int n = cleaning.getIntValue("perslot");
        for (JSONObject o : b.all("orders", "type", "clean")) {
            if (String.valueOf(o.getString("time")).startsWith(booked)) {
                n--;
            }
        }
        return Math.max(n, 0);
    }
}
