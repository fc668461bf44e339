// Stand-in for the merchant API server: builds its state from /merchantstub/seed.json, dates relative to now.
package merchantstub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;

final class Seed {
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final DateTimeFormatter DAY = DateTimeFormatter.BASIC_ISO_DATE;

    private final JSONArray users;
    private final JSONArray dishes;
    private int nextId;

    private Seed(JSONObject seed) {
        users = seed.getJSONArray("users");
        dishes = seed.getJSONArray("dishes");
        nextId = seed.getIntValue("firstId");
    }

    static String fmt(LocalDateTime t) {
        return t.format(TIME);
    }

    static JSONObject load() {
        try (InputStream in = Seed.class.getResourceAsStream("/merchantstub/seed.json")) {
            if (in == null) {
                throw new IllegalStateException("/merchantstub/seed.json is not on the classpath");
            }
            JSONObject seed = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8), Feature.OrderedField);
            return new Seed(seed).build(seed, LocalDateTime.now().withNano(0));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private JSONObject build(JSONObject seed, LocalDateTime now) {
        LocalDate today = now.toLocalDate();
        JSONObject st = new JSONObject(true);
        st.put("accounts", seed.getJSONArray("accounts"));
        st.put("stores", byKey(seed.getJSONArray("stores"), "sid"));
        st.put("businesses", byKey(seed.getJSONArray("businesses"), "bid"));
        st.put("pictures", seed.getJSONObject("pictures"));
        st.put("banner", seed.getString("banner"));
        st.put("tokens", new JSONObject(true));
        st.put("codes", new JSONObject(true));
        st.put("pushIds", new JSONObject(true));
        st.put("applications", new JSONArray());

        JSONArray serials = new JSONArray();
        for (Object o : seed.getJSONArray("serials")) {
            JSONObject spec = (JSONObject) o;
            JSONObject s = row(spec, today.plusDays(spec.getIntValue("inDays")).atTime(LocalTime.parse(spec.getString("time"))));
            s.put("status", spec.getString("status"));
            s.put("suid", spec.containsKey("suid") ? spec.getString("suid") : "");
            s.put("expireTime", fmt(now.plusMinutes(spec.getIntValue("expireMinutes"))));
            serials.add(s);
        }
        st.put("serials", serials);

        JSONArray orders = new JSONArray();
        for (Object o : seed.getJSONArray("orders")) {
            JSONObject spec = (JSONObject) o;
            LocalDate day = today.minusDays(spec.getIntValue("daysAgo"));
            LocalDateTime created = min(day.atTime(LocalTime.parse(spec.getString("at"))), now);
            JSONObject r = order(spec, day.atTime(LocalTime.parse(spec.getString("time"))), created);
            r.put("status", "accepted");
            orders.add(r);
        }

        // Paid orders and their payments: rule.thisMonth of them spread from today back to the 1st,
        // rule.lastMonth over the whole previous month; today's never later than now.
        JSONObject rule = seed.getJSONObject("paid");
        JSONArray times = rule.getJSONArray("times");
        JSONArray amounts = rule.getJSONArray("amounts");
        JSONArray bills = rule.getJSONArray("bills");
        JSONArray payments = new JSONArray();
        int k = 0;
        for (int m = 0; m < 2; m++) {
            LocalDate first = today.withDayOfMonth(1).minusMonths(m);
            int days = m == 0 ? today.getDayOfMonth() : first.lengthOfMonth();
            int n = rule.getIntValue(m == 0 ? "thisMonth" : "lastMonth");
            for (int i = 0; i < n; i++, k++) {
                LocalDate day = m == 0 ? today.minusDays(i % days) : first.plusDays(days - 1 - i % days);
                LocalDateTime paidAt = min(day.atTime(LocalTime.parse(times.getString(k % times.size()))), now);
                JSONObject spec = new JSONObject();
                spec.put("storeID", rule.getString("storeID"));
                spec.put("suid", rule.getString("suid"));
                spec.put("user", k % users.size());
                spec.put("dish", k % dishes.size());
                spec.put("people", String.valueOf(2 + k % 7));
                spec.put("balcony", String.valueOf(1 + k % 3));
                spec.put("remark", "");
                JSONObject r = order(spec, paidAt.minusMinutes(90), paidAt.minusHours(5));
                r.put("status", "paid");
                int amount = amounts.getIntValue(k % amounts.size());
                JSONObject pays = new JSONObject(true);
                pays.put("payCount", amount);
                pays.put("createAt", fmt(paidAt));
                r.put("pays", pays);
                r.put("bill", bills.getJSONObject(k % bills.size()).clone());
                orders.add(r);

                JSONObject pay = new JSONObject(true);
                pay.put("id", String.valueOf(nextId++));
                pay.put("suid", r.getString("suid"));
                pay.put("orderID", r.getString("id"));
                pay.put("cuid", r.getString("cuid"));
                pay.put("payCount", amount);
                pay.put("createAt", fmt(paidAt));
                pay.put("orderNum", r.getString("orderNum"));
                pay.put("storeID", r.getString("storeID"));
                JSONObject cu = new JSONObject(true);
                cu.put("userName", r.getJSONObject("companyusers").getString("userName"));
                pay.put("companyusers", cu);
                payments.add(pay);
            }
        }
        st.put("orders", orders);
        st.put("payments", payments);
        st.put("nextId", nextId);
        return st;
    }

    private JSONObject order(JSONObject spec, LocalDateTime subscribe, LocalDateTime created) {
        JSONObject r = row(spec, subscribe);
        r.put("suid", spec.getString("suid"));
        r.put("orderNum", created.format(DAY) + r.getString("id"));
        r.put("createAt", fmt(created));
        return r;
    }

    /** The fields serials and orders share: ids, the user's requirements and the user. */
    private JSONObject row(JSONObject spec, LocalDateTime subscribe) {
        JSONObject user = users.getJSONObject(spec.getIntValue("user"));
        int id = nextId++;
        JSONObject r = new JSONObject(true);
        r.put("id", String.valueOf(id));
        r.put("serial", "SN" + subscribe.format(DAY) + id);
        r.put("cuid", user.getString("cuid"));
        r.put("companyID", user.getString("companyID"));
        r.put("storeID", spec.getString("storeID"));
        r.put("repastRequireID", String.valueOf(id + 500000));
        JSONObject req = new JSONObject(true);
        req.put("subscribePeople", spec.getString("people"));
        req.put("subscribeTime", fmt(subscribe));
        req.put("subscribeBalcony", spec.getString("balcony"));
        req.put("remark", spec.getString("remark"));
        req.put("dishName", dishes.getString(spec.getIntValue("dish")));
        r.put("requirements", req);
        JSONObject cu = new JSONObject(true);
        cu.put("userName", user.getString("userName"));
        cu.put("mobile", user.getString("mobile"));
        r.put("companyusers", cu);
        return r;
    }

    private static JSONObject byKey(JSONArray list, String key) {
        JSONObject map = new JSONObject(true);
        for (Object o : list) {
            map.put(((JSONObject) o).getString(key), o);
        }
        return map;
    }

    private static LocalDateTime min(LocalDateTime a, LocalDateTime b) {
        return a.isBefore(b) ? a : b;
    }
}
