// Stand-in for the merchant API server: the endpoints, each answered from the live state.
package merchantstub;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.security.SecureRandom;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.regex.Pattern;

final class Api {
    /** Every served endpoint (ConstantValues path) with its HTTP method. */
    static final Map<String, String> METHODS = new LinkedHashMap<>();

    static {
        String p = "v1/merchant/";
        for (String ep : new String[]{"user/code", "user/refresh", "user/info", "banner/list", "pay/count", "pay/detail",
                "serial/accepted/list", "serial/valid/list", "serial/accepted", "order/pay/detail", "order/pay/count",
                "order/accepted/detail", "store/setting", "store/notice", "store/business/detail", "store/detail"}) {
            METHODS.put(p + ep, "GET");
        }
        for (String ep : new String[]{"user/login", "user/reset", "user/push/refresh", "business/apply",
                "store/setting/modify", "store/notice/modify"}) {
            METHODS.put(p + ep, "POST");
        }
    }

    private static final Pattern PHONE = Pattern.compile("1\\d{10}");
    private static final Pattern STAMP = Pattern.compile("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}");
    private static final Pattern CLOCK = Pattern.compile("([01]\\d|2[0-3]):[0-5]\\d:[0-5]\\d");
    private static final Pattern COUNT = Pattern.compile("\\d{1,4}");
    private static final String[] SWITCHES = {"orderSwitch", "boxOnly", "timeRangeSwitch", "peopleCountSwitch"};
    private static final String[] CLOCKS = {"timeRangeStart", "timeRangeEnd"};
    private static final String[] COUNTS = {"peopleCountLowerLimit", "peopleCountUpperLimit"};

    private final JSONObject state;
    private final String baseUrl;
    private final Random random = new SecureRandom();

    Api(JSONObject state, String baseUrl) {
        this.state = state;
        this.baseUrl = baseUrl;
    }

    String call(String ep, Map<String, String> p) {
        synchronized (state) {
            return answer(ep, p).toJSONString();
        }
    }

    private JSONObject answer(String ep, Map<String, String> p) {
        switch (ep) {
            case "v1/merchant/user/code":
                return loginCode(p.get("phoneNumber"));
            case "v1/merchant/user/login":
                return login(p.get("phoneNumber"), p.get("passWord"));
            case "v1/merchant/user/reset":
                return reset(p.get("phoneNumber"), p.get("code"), p.get("newPassWord"));
            case "v1/merchant/business/apply":
                // Applying starts from the login screen, where the stored token may be blank or stale, so none is required.
                return apply(p);
            default:
                break;
        }
        String token = p.get("token");
        JSONObject tokens = state.getJSONObject("tokens");
        JSONObject account = token == null ? null : find(state.getJSONArray("accounts"), "userID", tokens.getString(token));
        if (account == null) {
            return fail(10000, "登录信息已过期，请重新登录");
        }
        String userID = account.getString("userID");
        String sid = account.getString("storeID");
        JSONObject store = state.getJSONObject("stores").getJSONObject(sid);
        LocalDateTime now = LocalDateTime.now().withNano(0);
        switch (ep) {
            case "v1/merchant/user/refresh": {
                String fresh = newToken(userID);
                tokens.remove(token);
                JSONObject pushIds = state.getJSONObject("pushIds");
                if (pushIds.containsKey(token)) {
                    pushIds.put(fresh, pushIds.remove(token));
                }
                return ok(obj("token", fresh));
            }
            case "v1/merchant/user/info":
                return ok(obj("mobile", account.getString("mobile"), "userID", userID,
                        "userName", account.getString("userName"), "storeID", sid));
            case "v1/merchant/user/push/refresh":
                state.getJSONObject("pushIds").put(token, p.getOrDefault("jPushId", ""));
                return done("更新成功");
            case "v1/merchant/banner/list":
                return ok(obj("my", img(state.getString("banner"))));
            case "v1/merchant/serial/valid/list":
            case "v1/merchant/serial/accepted/list": {
                List<JSONObject> rows = select("serials", sid, ep.contains("valid") ? "valid" : "accepted", null);
                List<JSONObject> out = new ArrayList<>();
                for (JSONObject s : rows) {
                    JSONObject v = s.clone();
                    long left = Duration.between(now, LocalDateTime.parse(s.getString("expireTime"), Seed.TIME)).getSeconds();
                    v.put("expire", String.valueOf(Math.max(0, left)));
                    out.add(v);
                }
                return ok(page(out, p));
            }
            case "v1/merchant/serial/accepted": {
                JSONObject s = find(state.getJSONArray("serials"), "serial", p.get("serial"));
                if (s == null || !sid.equals(s.getString("storeID")) || !"valid".equals(s.getString("status"))) {
                    return fail(1, "该订单不存在或已被接单");
                }
                s.put("status", "accepted");
                s.put("suid", userID);
                s.put("acceptedAt", Seed.fmt(now));
                return done("接单成功");
            }
            case "v1/merchant/order/accepted/detail":
            case "v1/merchant/order/pay/detail":
            case "v1/merchant/pay/detail": {
                String bad = checkRange(p);
                if (bad != null) {
                    return fail(1, bad);
                }
                boolean payments = ep.equals("v1/merchant/pay/detail");
                boolean paid = ep.equals("v1/merchant/order/pay/detail");
                String key = paid ? "pays.createAt" : "createAt";
                List<JSONObject> rows = select(payments ? "payments" : "orders", sid,
                        payments ? null : paid ? "paid" : "accepted", key);
                return ok(page(between(rows, key, p), p));
            }
            case "v1/merchant/pay/count":
                return ok(counts(select("payments", sid, null, null), "createAt", "payCount",
                        "dayPay", "currentMonthPay", "preMonthPay"));
            case "v1/merchant/order/pay/count":
                return ok(counts(select("orders", sid, "paid", null), "pays.createAt", null,
                        "dayCount", "currentMonthCount", "preMonthCount"));
            case "v1/merchant/store/setting": {
                JSONObject d = new JSONObject(true);
                d.put("sid", sid);
                d.putAll(store.getJSONObject("setting"));
                return ok(d);
            }
            case "v1/merchant/store/setting/modify":
                return modifySetting(store, p, now);
            case "v1/merchant/store/notice":
                return ok(store.getJSONObject("notice"));
            case "v1/merchant/store/notice/modify": {
                String text = p.get("newNotice");
                if (text == null || text.trim().isEmpty()) {
                    return fail(1, "公告内容不能为空");
                }
                JSONObject notice = store.getJSONObject("notice");
                notice.put("reviewNotice", text.trim());
                notice.put("review", "1");
                notice.put("reviewID", String.valueOf(nextId()));
                return done("提交成功");
            }
            case "v1/merchant/store/detail": {
                JSONObject d = new JSONObject(true);
                d.putAll(store);
                d.remove("notice");
                d.remove("setting");
                JSONObject business = state.getJSONObject("businesses").getJSONObject(store.getString("bid"));
                d.put("business", obj("merchantName", business.getString("merchantName")));
                d.put("pics", pics(store, "facade_pics", "in_store_pics"));
                return ok(d);
            }
            case "v1/merchant/store/business/detail": {
                JSONObject business = state.getJSONObject("businesses").getJSONObject(store.getString("bid"));
                JSONObject d = new JSONObject(true);
                d.putAll(business);
                d.put("pics", pics(business, "card_pics", "license_pics", "contract_pics"));
                return ok(d);
            }
            default:
                throw new IllegalArgumentException(ep);
        }
    }

    private JSONObject loginCode(String phone) {
        if (phone == null || !PHONE.matcher(phone).matches()) {
            return fail(1, "请输入正确的手机号");
        }
        if (find(state.getJSONArray("accounts"), "mobile", phone) == null) {
            return fail(1, "该手机号未注册商户账号");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        state.getJSONObject("codes").put(phone, code);
        System.out.println("[merchantstub] 验证码 " + phone + ": " + code);
        return done("验证码已发送");
    }

    private JSONObject login(String phone, String password) {
        if (isBlank(phone) || isBlank(password)) {
            return fail(1, "请输入账号和密码");
        }
        JSONObject account = find(state.getJSONArray("accounts"), "mobile", phone);
        if (account == null) {
            return fail(1, "该账号不存在");
        }
        if (!password.equals(account.getString("password"))) {
            return fail(1, "密码错误");
        }
        JSONObject r = ok(obj("token", newToken(account.getString("userID"))));
        r.put("msg", "登录成功");
        return r;
    }

    private JSONObject reset(String phone, String code, String password) {
        if (isBlank(phone) || isBlank(code) || isBlank(password)) {
            return fail(1, "请填写手机号、验证码和新密码");
        }
        JSONObject account = find(state.getJSONArray("accounts"), "mobile", phone);
        if (account == null) {
            return fail(1, "该手机号未注册商户账号");
        }
        JSONObject codes = state.getJSONObject("codes");
        if (!code.equals(codes.getString(phone))) {
            return fail(1, "验证码错误");
        }
        codes.remove(phone);
        account.put("password", password);
        return done("修改成功");
    }

    private JSONObject apply(Map<String, String> p) {
        String mobile = p.get("mobile");
        if (isBlank(p.get("companyName")) || isBlank(p.get("name")) || isBlank(mobile)) {
            return fail(1, "请填写完整的申请信息");
        }
        if (!PHONE.matcher(mobile).matches()) {
            return fail(1, "请输入正确的手机号");
        }
        JSONObject a = obj("token", p.getOrDefault("token", ""), "mobile", mobile, "name", p.get("name"),
                "companyName", p.get("companyName"));
        a.put("createAt", Seed.fmt(LocalDateTime.now().withNano(0)));
        state.getJSONArray("applications").add(a);
        return done("提交成功");
    }

    private JSONObject modifySetting(JSONObject store, Map<String, String> p, LocalDateTime now) {
        JSONObject next = store.getJSONObject("setting").clone();
        for (String[] keys : new String[][]{SWITCHES, CLOCKS, COUNTS}) {
            for (String k : keys) {
                String v = p.get(k);
                if (isBlank(v)) {
                    continue;
                }
                v = v.trim();
                boolean good = keys == SWITCHES ? v.equals("0") || v.equals("1")
                        : (keys == CLOCKS ? CLOCK : COUNT).matcher(v).matches();
                if (!good) {
                    return fail(1, "参数错误：" + k);
                }
                next.put(k, v);
            }
        }
        if (Integer.parseInt(next.getString(COUNTS[0])) > Integer.parseInt(next.getString(COUNTS[1]))) {
            return fail(1, "人数下限不能大于上限");
        }
        next.put("updateAt", Seed.fmt(now));
        store.put("setting", next);
        return done("修改成功");
    }

    /** Rows of one state list for the store (and status), newest first by sortKey when given. */
    private List<JSONObject> select(String list, String sid, String status, String sortKey) {
        List<JSONObject> rows = new ArrayList<>();
        for (Object o : state.getJSONArray(list)) {
            JSONObject r = (JSONObject) o;
            if (sid.equals(r.getString("storeID")) && (status == null || status.equals(r.getString("status")))) {
                rows.add(r);
            }
        }
        if (sortKey != null) {
            rows.sort(Comparator.comparing((JSONObject r) -> at(r, sortKey)).reversed());
        }
        return rows;
    }

    private static String checkRange(Map<String, String> p) {
        for (String k : new String[]{"startTime", "endTime"}) {
            String v = p.get(k);
            if (!isBlank(v) && !STAMP.matcher(v.trim()).matches()) {
                return "时间格式错误，应为yyyy-MM-dd HH:mm:ss";
            }
        }
        return null;
    }

    private static List<JSONObject> between(List<JSONObject> rows, String key, Map<String, String> p) {
        String from = p.get("startTime");
        String to = p.get("endTime");
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject r : rows) {
            String t = at(r, key);
            if ((isBlank(from) || t.compareTo(from.trim()) >= 0) && (isBlank(to) || t.compareTo(to.trim()) <= 0)) {
                out.add(r);
            }
        }
        return out;
    }

    /** Today, this month and last month: row counts, or sums of amountKey. */
    private static JSONObject counts(List<JSONObject> rows, String timeKey, String amountKey, String... names) {
        LocalDate today = LocalDate.now();
        LocalDate month = today.withDayOfMonth(1);
        LocalDate[][] ranges = {{today, today.plusDays(1)}, {month, month.plusMonths(1)}, {month.minusMonths(1), month}};
        long[] sums = new long[3];
        for (JSONObject r : rows) {
            String t = at(r, timeKey);
            for (int i = 0; i < 3; i++) {
                if (t.compareTo(Seed.fmt(ranges[i][0].atStartOfDay())) >= 0 && t.compareTo(Seed.fmt(ranges[i][1].atStartOfDay())) < 0) {
                    sums[i] += amountKey == null ? 1 : r.getLongValue(amountKey);
                }
            }
        }
        return obj(names[0], sums[0], names[1], sums[1], names[2], sums[2]);
    }

    private static JSONObject page(List<JSONObject> rows, Map<String, String> p) {
        int page = Math.max(1, number(p.get("page"), 1));
        int per = Math.max(1, number(p.get("perPage"), 20));
        int from = (int) Math.min((long) (page - 1) * per, rows.size());
        JSONObject d = new JSONObject(true);
        d.put("current_page", page);
        d.put("per_page", per);
        d.put("total", rows.size());
        d.put("last_page", Math.max(1, (rows.size() + per - 1) / per));
        d.put("data", new JSONArray(new ArrayList<>(rows.subList(from, Math.min(from + per, rows.size())))));
        return d;
    }

    private JSONArray pics(JSONObject owner, String... lists) {
        JSONObject names = state.getJSONObject("pictures");
        JSONArray out = new JSONArray();
        for (String list : lists) {
            for (Object id : owner.getJSONArray(list)) {
                out.add(obj("id", id, "url", img(names.getString((String) id))));
            }
        }
        return out;
    }

    private String img(String name) {
        return baseUrl + "img/" + name + ".png";
    }

    private String newToken(String userID) {
        String token = UUID.randomUUID().toString().replace("-", "");
        state.getJSONObject("tokens").put(token, userID);
        return token;
    }

    private int nextId() {
        int id = state.getIntValue("nextId");
        state.put("nextId", id + 1);
        return id;
    }

    private static String at(JSONObject r, String key) {
        int dot = key.indexOf('.');
        return dot < 0 ? r.getString(key) : r.getJSONObject(key.substring(0, dot)).getString(key.substring(dot + 1));
    }

    private static JSONObject find(JSONArray list, String key, String value) {
        for (Object o : list) {
            if (value != null && value.equals(((JSONObject) o).getString(key))) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    private static int number(String s, int dflt) {
        try {
            return s == null ? dflt : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return dflt;
        }
    }

    private static boolean isBlank(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static JSONObject obj(Object... kv) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < kv.length; i += 2) {
            o.put((String) kv[i], kv[i + 1]);
        }
        return o;
    }

    private static JSONObject ok(Object data) {
        return obj("code", 0, "msg", "成功", "data", data);
    }

    private static JSONObject done(String msg) {
        return obj("code", 0, "msg", msg);
    }

    private static JSONObject fail(int code, String msg) {
        return obj("code", code, "msg", msg);
    }
}
